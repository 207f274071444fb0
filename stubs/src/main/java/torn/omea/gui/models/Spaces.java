// Stand-in for the outside torn framework: descriptors of the kinds of objects that functions take and give.
package torn.omea.gui.models;

import torn.omea.framework.core.OmeaPool;

public class Spaces {
    /** The space of a pool's object ids: the pool itself. */
    public static Object omeaPool(OmeaPool pool) {
        return pool;
    }

    public static Object string() {
        return String.class;
    }
}
