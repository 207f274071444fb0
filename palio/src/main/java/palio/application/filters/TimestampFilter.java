/*
 * Has a from field and a to field for timestamps and builds a between condition on one attribute
 * from them. The query is null only when both fields are empty; when just one is filled, the other
 * bound reaches Queries.isBetween as null. clear empties both fields, which switches the filter
 * off.
 */
package palio.application.filters;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import palio.application.util.CommonsLanguage;
import torn.gui.TimestampField;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.Query;
import torn.omea.framework.functions.Attribute;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.queries.Queries;

/** Set while either date is filled: the attribute lies between the two (an empty one is open). */
public class TimestampFilter implements Filter {
    private final Attribute attribute;
    private final String name;
    private final TimestampField from = new TimestampField();
    private final TimestampField to = new TimestampField();
    private final JPanel pane = new JPanel(new BorderLayout());

    /** The description is not shown (its only caller passes none). */
    public TimestampFilter(OmeaPool pool, String attribute, String description, String name) {
        this.attribute = OmeaFunctions.attribute(pool, attribute);
        this.name = name;
        JPanel top = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        String[] labels = {"filters.from", "filters.to"};
        TimestampField[] fields = {from, to};
        // Row i holds label i and then field i, since gridx stays relative. weightx 0 keeps the
        // label at its own width, and 1 gives the spare width to the field.
        for (int i = 0; i < 2; i++) {
            c.gridy = i;
            c.weightx = 0;
            top.add(new JLabel(CommonsLanguage.getText(labels[i])), c);
            c.weightx = 1;
            top.add(fields[i], c);
        }
        // At NORTH of a BorderLayout the grid keeps its preferred height and sits at the top,
        // whatever the size of the pane.
        pane.add(top, BorderLayout.NORTH);
    }

    public String getName() {
        return name;
    }

    public JComponent getPane() {
        return pane;
    }

    public Query getQuery() {
        // Example: from filled and to empty gives isBetween(attribute, from, null); both empty
        // gives null.
        Date f = from.getDate(), t = to.getDate();
        return f == null && t == null ? null : Queries.isBetween(attribute, f, t);
    }

    public void clear() {
        from.setDate(null);
        to.setDate(null);
    }
}
