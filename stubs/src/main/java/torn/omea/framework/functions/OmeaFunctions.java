// Stand-in for the outside torn framework: the functions that queries and columns are built of.
package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaPool;

public class OmeaFunctions {
    public static Attribute attribute(OmeaPool pool, String name) {
        return new Attribute(pool, name);
    }

    /** The same value for every object. */
    public static OmeaFunctionModel fixed(Object value) {
        return (context, id, tracer) -> value;
    }
}
