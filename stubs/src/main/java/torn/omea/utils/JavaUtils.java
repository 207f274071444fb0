// Stand-in for the outside torn framework: small string helpers.
package torn.omea.utils;

public final class JavaUtils {
    private JavaUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Null and "" count as the same (no password). */
    public static boolean comparePasswords(String a, String b) {
        return isEmpty(a) ? isEmpty(b) : a.equals(b);
    }
}
