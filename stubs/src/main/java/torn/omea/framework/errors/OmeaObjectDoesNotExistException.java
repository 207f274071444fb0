// Stand-in for the outside torn framework: the object asked for is not in the store.
package torn.omea.framework.errors;

import torn.omea.framework.core.OmeaObjectId;

public class OmeaObjectDoesNotExistException extends OmeaException {
    public OmeaObjectDoesNotExistException(OmeaObjectId id) {
        super("object does not exist: " + id);
    }
}
