// Stand-in for the outside torn framework: a view of the store.
package torn.omea.framework.core;

import java.util.List;

import torn.omea.framework.errors.OmeaObjectDoesNotExistException;

public interface OmeaContext {
    OmeaObject get(OmeaObjectId id) throws OmeaObjectDoesNotExistException;

    /** The ids of the pool's objects, in the order of their keys. */
    List<OmeaObjectId> getObjectIds(OmeaPool pool);

    void addContextListener(ContextListener listener);

    void removeContextListener(ContextListener listener);
}
