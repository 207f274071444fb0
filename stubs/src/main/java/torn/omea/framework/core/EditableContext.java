// Stand-in for the outside torn framework: a context that keeps changes until they are committed.
package torn.omea.framework.core;

import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;

public interface EditableContext extends OmeaContext {
    /** The object, whose setAttribute keeps the value as a pending change. */
    OmeaObject getEditable(OmeaObjectId id) throws OmeaException;

    /** A new object with the next free key, written by the next commit. */
    OmeaObject create(SimplePool pool) throws OmeaException;

    void commitChanges() throws OmeaException;

    void cancelChanges();

    boolean isCommiting();

    void addEditableContextListener(EditableContextListener listener);

    void removeEditableContextListener(EditableContextListener listener);
}
