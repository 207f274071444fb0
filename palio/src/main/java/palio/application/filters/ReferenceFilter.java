/*
 * Puts a checkbox above a selector's pane. While the box is checked, the query asks that the
 * attribute be one of the items selected in the selector. Choosing an item checks the box on its
 * own, but clearing the selection leaves the box as it is, so the user unchecks it to drop the
 * condition. clear resets both.
 */
package palio.application.filters;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.Query;
import torn.omea.framework.functions.Attribute;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.selectors.Selector;
import torn.util.VetoException;

/** Set while its box is checked: the attribute is one of the items selected in the selector. */
public class ReferenceFilter implements Filter {
    private final Attribute attribute;
    private final String name;
    private final Selector<?> selector;
    private final JCheckBox only;
    private final JPanel pane = new JPanel(new BorderLayout(4, 4));

    public ReferenceFilter(OmeaPool pool, String attribute, String name, String onlyLabel, Selector<?> selector) {
        // The attribute name is resolved against the pool once, here, not on each query.
        this.attribute = OmeaFunctions.attribute(pool, attribute);
        this.name = name;
        this.selector = selector;
        only = new JCheckBox(onlyLabel);
        // Only a non-null new item checks the box; going back to no selection does not uncheck it.
        selector.addObjectSelectionListener((oldItem, newItem) -> {
            if (newItem != null) {
                only.setSelected(true);
            }
        });
        pane.add(only, BorderLayout.NORTH);
        pane.add(selector.getPane(), BorderLayout.CENTER);
    }

    public String getName() {
        return name;
    }

    public JComponent getPane() {
        return pane;
    }

    public Query getQuery() {
        // Builds a fresh list of the items selected right now. With the box checked and nothing
        // selected, this gives isIn with an empty list, not null.
        return only.isSelected() ? Queries.isIn(attribute, new ArrayList<>(selector.getSelectedItems())) : null;
    }

    public void clear() {
        // The selector may refuse to clear. The box is unchecked either way, so afterwards
        // getQuery returns null.
        try {
            selector.setSelectedItem(null);
        } catch (VetoException e) {
            // the selection stays; the filter is off anyway
        }
        only.setSelected(false);
    }
}
