// Stand-in for the outside torn framework: a table model of a list's objects and a column model's values.
// A row's cells are computed once per change of the list, as it changes: not while the table paints, where an
// error dialog that a cell shows could not be drawn.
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
        rows = read();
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
        rows = read();
        fireTableDataChanged();
    }

    private Object[][] read() {
        Object[][] read = new Object[list.getSize()][];
        for (int row = 0; row < read.length; row++) {
            read[row] = new Object[getColumnCount()];
            for (int c = 0; c < read[row].length; c++) {
                read[row][c] = columns.getValue(list.getObjectAt(row), c);
            }
        }
        return read;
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
        return rows[row][column];
    }
}
