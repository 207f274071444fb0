// Stand-in for the outside torn framework: a change that a listener refuses.
package torn.util;

public class VetoException extends Exception {
    public VetoException() {
    }
}
