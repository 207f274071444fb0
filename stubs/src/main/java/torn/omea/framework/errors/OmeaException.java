// Stand-in for the outside torn framework: the store's checked error.
package torn.omea.framework.errors;

public class OmeaException extends Exception {
    public OmeaException(String message) {
        super(message);
    }
}
