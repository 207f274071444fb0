// Stand-in for the outside torn framework: data that does not pass its checks.
package torn.util;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
