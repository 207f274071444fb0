// Stand-in for the outside torn framework: the objects of a set as a list ordered by a key; follows the set.
package torn.omea.gui.models.lists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractListModel;

import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.sets.ObjectSetModel;

public class SetBasedListModel<T> extends AbstractListModel<T> implements ObjectTransferModel {
    private final ObjectSetModel<T> set;
    private final ObjectFunctionModel<T, ?> key;
    private final Comparator<Object> comparator;
    private final List<Consumer<Throwable>> errorListeners = new CopyOnWriteArrayList<>();
    private List<T> items = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public SetBasedListModel(ObjectSetModel<T> set, ObjectFunctionModel<T, ?> key, Comparator comparator) {
        this.set = set;
        this.key = key;
        this.comparator = comparator;
        read();
        set.addChangeListener(e -> read());
    }

    private void read() {
        Map<T, Object> keys = new HashMap<>();
        for (T o : set.getObjects()) {
            try {
                keys.put(o, key.getResult(o));
            } catch (Exception e) {
                keys.put(o, null);
                for (Consumer<Throwable> l : errorListeners) {
                    l.accept(e);
                }
            }
        }
        List<T> sorted = new ArrayList<>(set.getObjects());
        sorted.sort((a, b) -> comparator.compare(keys.get(a), keys.get(b)));
        int n = Math.max(items.size(), sorted.size());
        items = sorted;
        fireContentsChanged(this, 0, Math.max(n - 1, 0));
    }

    public int getSize() {
        return items.size();
    }

    public T getElementAt(int index) {
        return items.get(index);
    }

    public T getObjectAt(int index) {
        return items.get(index);
    }

    public int indexOf(T object) {
        return items.indexOf(object);
    }

    public void addTransferErrorListener(Consumer<Throwable> listener) {
        errorListeners.add(listener);
    }
}
