// Stand-in for the outside torn framework: a context that keeps changes until they are committed.
package torn.omea.framework.core;

import torn.omea.framework.errors.OmeaException;

public interface EditableContext extends OmeaContext {
    /** The object, whose setAttribute keeps the value as a pending change. */
    OmeaObject getEditable(OmeaObjectId id) throws OmeaException;
}
