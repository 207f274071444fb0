// Stand-in for the outside torn framework: a value of an object can't be read.
package torn.omea.framework.errors;

public class OmeaObjectUnavailableException extends OmeaException {
    public OmeaObjectUnavailableException(String message) {
        super(message);
    }
}
