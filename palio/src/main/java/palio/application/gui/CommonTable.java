package palio.application.gui;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import torn.omea.gui.swing.ObjectTableModel;

/**
 * The application's table: the columns of an ObjectTableModel get their own renderers; other cells are
 * drawn by the class of their value (dates as yyyy-MM-dd HH:mm:ss, yes/no as a check box).
 */
public class CommonTable extends JTable {
    public CommonTable(TableModel model) {
        super(model);
        setDefaultRenderer(Date.class, new DefaultTableCellRenderer() {
            protected void setValue(Object value) {
                // A fresh SimpleDateFormat is made each time, since that class keeps mutable
                // state.
                setText(value == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value));
            }
        });
    }

    /**
     * This runs again whenever the model's columns change. View columns may be reordered, so
     * renderers are looked up by model index.
     */
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        if (getModel() instanceof ObjectTableModel) {
            ObjectTableModel<?> model = (ObjectTableModel<?>) getModel();
            for (int i = 0; i < getColumnCount(); i++) {
                getColumnModel().getColumn(i).setCellRenderer(model.getRenderer(getColumnModel().getColumn(i).getModelIndex()));
            }
        }
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = getColumnModel().getColumn(column).getCellRenderer();
        Object value = getValueAt(row, column);
        // A column's own renderer wins. Otherwise the renderer is picked by the value's runtime
        // class rather than the column class, and a null value falls back to JTable's choice.
        return renderer != null || value == null ? super.getCellRenderer(row, column) : getDefaultRenderer(value.getClass());
    }
}
