// Stand-in for the outside torn framework: queries over one pool's objects.
package torn.omea.framework.queries;

import java.util.Collection;
import java.util.Objects;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.Query;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.Attribute;
import torn.omea.framework.functions.OmeaFunctionModel;

public class Queries {
    private interface Condition {
        boolean test(OmeaContext context, OmeaObjectId id) throws OmeaException;
    }

    private static Query query(OmeaPool pool, Condition condition) {
        return new Query() {
            public OmeaPool getPool() {
                return pool;
            }

            public boolean accepts(OmeaContext context, OmeaObjectId id) throws OmeaException {
                return condition.test(context, id);
            }
        };
    }

    public static Query none(OmeaPool pool) {
        return query(pool, (context, id) -> false);
    }

    public static Query and(Query first, Query second) {
        return query(first.getPool(), (context, id) -> first.accepts(context, id) && second.accepts(context, id));
    }

    public static Query not(Query query) {
        return query(query.getPool(), (context, id) -> !query.accepts(context, id));
    }

    /** The pool of an equality is the pool of the first function that is an attribute. */
    public static Query isEqual(OmeaFunctionModel first, OmeaFunctionModel second) {
        return query(poolOf(first, second), (context, id) -> Objects.equals(
                first.getCachedResult(context, id, null), second.getCachedResult(context, id, null)));
    }

    /** The function's value is one of the given values. */
    public static Query isIn(OmeaFunctionModel function, Collection<?> values) {
        return query(poolOf(function, function), (context, id) -> values.contains(function.getCachedResult(context, id, null)));
    }

    /** The function's value, a Comparable, lies between the two bounds; a null bound is open, a null value is outside. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Query isBetween(OmeaFunctionModel function, Comparable from, Comparable to) {
        return query(poolOf(function, function), (context, id) -> {
            Object value = function.getCachedResult(context, id, null);
            return value != null && (from == null || from.compareTo(value) <= 0) && (to == null || to.compareTo(value) >= 0);
        });
    }

    private static OmeaPool poolOf(OmeaFunctionModel first, OmeaFunctionModel second) {
        for (OmeaFunctionModel function : new OmeaFunctionModel[]{first, second}) {
            if (function instanceof Attribute) {
                return ((Attribute) function).getPool();
            }
        }
        throw new IllegalArgumentException("no attribute in the query");
    }
}
