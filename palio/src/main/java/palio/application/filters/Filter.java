package palio.application.filters;

import javax.swing.JComponent;

import torn.omea.framework.core.Query;

/** One condition of a FilterPane. */
public interface Filter {
    String getName();

    JComponent getPane();

    /** The condition, or null while the filter is not set. */
    Query getQuery();

    /**
     * Implementations reset their inputs, so that getQuery returns null afterwards.
     */
    void clear();
}
