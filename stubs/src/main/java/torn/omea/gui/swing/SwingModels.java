// Stand-in for the outside torn framework: Swing models over object models.
package torn.omea.gui.swing;

import javax.swing.table.TableModel;

import torn.omea.framework.models.DefaultColumnModel;
import torn.omea.gui.models.lists.SetBasedListModel;

public class SwingModels {
    /** A table of the list's objects (rows, in list order) and the columns' values. */
    public static <T> TableModel createSortableTable(SetBasedListModel<T> list, DefaultColumnModel<T> columns) {
        return new ObjectTableModel<>(list, columns);
    }
}
