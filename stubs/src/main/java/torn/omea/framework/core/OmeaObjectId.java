// Stand-in for the outside torn framework: the id of an object, a pool and a key.
// Pools hand out one instance a key, so ids may be compared by reference.
package torn.omea.framework.core;

public final class OmeaObjectId {
    private final OmeaPool pool;
    private final Object key;

    OmeaObjectId(OmeaPool pool, Object key) {
        this.pool = pool;
        this.key = key;
    }

    public OmeaPool getPool() {
        return pool;
    }

    /** A simple pool's key, or "left:right" for a pair pool. */
    public Object getKey() {
        return key;
    }

    public String toString() {
        return pool.getName() + "#" + key;
    }
}
