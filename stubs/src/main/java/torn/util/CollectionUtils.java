// Stand-in for the outside torn framework: array helpers.
package torn.util;

import java.util.Arrays;

public class CollectionUtils {
    /** The elements of a followed by those of b. */
    public static Object[] join(Object[] a, Object[] b) {
        Object[] r = Arrays.copyOf(a, a.length + b.length, Object[].class);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
