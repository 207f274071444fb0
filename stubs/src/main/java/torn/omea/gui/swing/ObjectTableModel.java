// Stand-in for the outside torn framework: a table model of a list's objects and a column model's values.
// A row's cells are computed once per change of the list, when first shown.
package torn.omea.gui.swing;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import torn.omea.framework.models.DefaultColumnModel;
import torn.omea.gui.models.lists.SetBasedListModel;

public class ObjectTableModel<T> extends AbstractTableModel {
    private final SetBasedListModel<T> list;
    private final DefaultColumnModel<T> columns;
    private Object[][] rows;

    ObjectTableModel(SetBasedListModel<T> list, DefaultColumnModel<T> columns) {
        this.list = list;
        this.columns = columns;
        rows = new Object[list.getSize()][];
        list.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                changed();
            }

            public void intervalRemoved(ListDataEvent e) {
                changed();
            }

            public void contentsChanged(ListDataEvent e) {
                changed();
            }
        });
    }

    private void changed() {
        rows = new Object[list.getSize()][];
        fireTableDataChanged();
    }

    public T getObjectAt(int row) {
        return list.getObjectAt(row);
    }

    /** The column's own renderer, or null for the table's default. */
    public TableCellRenderer getRenderer(int column) {
        return columns.getRenderer(column);
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return columns.getColumnCount();
    }

    public String getColumnName(int column) {
        return columns.getColumnName(column);
    }

    public Object getValueAt(int row, int column) {
        if (rows[row] == null) {
            T object = list.getObjectAt(row);
            rows[row] = new Object[getColumnCount()];
            for (int c = 0; c < rows[row].length; c++) {
                rows[row][c] = columns.getValue(object, c);
            }
        }
        return rows[row][column];
    }
}
