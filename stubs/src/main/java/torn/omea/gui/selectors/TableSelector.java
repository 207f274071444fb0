// Stand-in for the outside torn framework: a selector over a JTable whose rows are a list model's objects.
package torn.omea.gui.selectors;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.ObjectSetModel;

public class TableSelector<T> extends AbstractSelector<T> {
    private final JTable table;

    /** Row i of the table is the model's object i; the pane is what getPane returns. */
    public TableSelector(JTable table, Component pane, SetBasedListModel<T> model, ObjectSetModel<T> set) {
        super(table, pane, table.getSelectionModel(), model);
        this.table = table;
        // The table hears of its model's changes through the selector, so that the selection it drops
        // on a data change is put back without events.
        TableModel m = table.getModel();
        m.removeTableModelListener(table);
        m.addTableModelListener(e -> listChanged(() -> table.tableChanged(e)));
    }

    protected void reveal(int index) {
        table.scrollRectToVisible(table.getCellRect(index, 0, true));
    }
}
