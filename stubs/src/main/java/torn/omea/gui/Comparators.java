// Stand-in for the outside torn framework: orders of Comparable values, nulls first in ascending order.
package torn.omea.gui;

import java.util.Comparator;

public class Comparators {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Comparator<Object> default_ascending = (a, b) ->
            a == b ? 0 : a == null ? -1 : b == null ? 1 : ((Comparable) a).compareTo(b);
    public static final Comparator<Object> default_descending = default_ascending.reversed();
}
