// Stand-in for the outside torn framework: the value of one attribute of a pool's objects.
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaObjectDoesNotExistException;

public class Attribute implements OmeaIdFunction {
    private final OmeaPool pool;
    private final String name;

    public Attribute(OmeaPool pool, String name) {
        this.pool = pool;
        this.name = name;
    }

    public OmeaPool getPool() {
        return pool;
    }

    public Object getCachedResult(OmeaContext context, OmeaObjectId id, AccessionTracer tracer)
            throws OmeaObjectDoesNotExistException {
        return context.get(id).getAttribute(name);
    }

    public String toString() {
        return pool + "." + name;
    }
}
