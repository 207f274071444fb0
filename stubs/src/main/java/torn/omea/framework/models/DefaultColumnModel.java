// Stand-in for the outside torn framework: named columns, each a function of the row's object; failures are reported.
package torn.omea.framework.models;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.table.TableCellRenderer;

import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferModel;

public class DefaultColumnModel<T> implements ObjectTransferModel {
    private final List<String> names = new ArrayList<>();
    private final List<ObjectFunctionModel<T, ?>> functions = new ArrayList<>();
    private final List<TableCellRenderer> renderers = new ArrayList<>();
    private final List<Consumer<Throwable>> errorListeners = new CopyOnWriteArrayList<>();

    /** The space of the rows' objects; not used by the stand-in. */
    public DefaultColumnModel(Object space) {
    }

    public void add(String name, ObjectFunctionModel<T, ?> f) {
        add(name, f, null);
    }

    public void add(String name, ObjectFunctionModel<T, ?> f, TableCellRenderer renderer) {
        names.add(name);
        functions.add(f);
        renderers.add(renderer);
    }

    public int getColumnCount() {
        return names.size();
    }

    public String getColumnName(int column) {
        return names.get(column);
    }

    /** The column's renderer; null: the table's default. */
    public TableCellRenderer getRenderer(int column) {
        return renderers.get(column);
    }

    /** The column's value of the object; null when it can't be had (the error goes to the transfer listeners). */
    public Object getValue(T object, int column) {
        try {
            return functions.get(column).getResult(object);
        } catch (Exception e) {
            for (Consumer<Throwable> l : errorListeners) {
                l.accept(e);
            }
            return null;
        }
    }

    public void addTransferErrorListener(Consumer<Throwable> listener) {
        errorListeners.add(listener);
    }
}
