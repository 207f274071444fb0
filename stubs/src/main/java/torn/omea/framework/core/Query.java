// Stand-in for the outside torn framework: a condition on the objects of one pool.
package torn.omea.framework.core;

import torn.omea.framework.errors.OmeaException;

public interface Query {
    OmeaPool getPool();

    boolean accepts(OmeaContext context, OmeaObjectId id) throws OmeaException;
}
