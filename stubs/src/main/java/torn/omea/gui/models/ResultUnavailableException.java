// Stand-in for the outside torn framework: a function's result can't be had.
package torn.omea.gui.models;

public class ResultUnavailableException extends Exception {
    public ResultUnavailableException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
