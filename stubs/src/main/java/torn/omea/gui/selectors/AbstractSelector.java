// Stand-in for the outside torn framework: the selection logic shared by the list and table selectors.
// A change (by the user or setSelectedItem) asks the vetoable listeners first: a veto keeps the old selection
// (the component is set back without events). Then the listeners are told (old, new). Selecting what is
// selected fires nothing. When the list changes, the selected items stay selected, without events, while
// they are in it; the ones that are gone are dropped and the listeners told.
package torn.omea.gui.selectors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import torn.omea.gui.models.lists.SetBasedListModel;
import torn.util.VetoException;

public abstract class AbstractSelector<T> implements Selector<T> {
    private final JComponent control, pane;
    private final ListSelectionModel selection;
    private final SetBasedListModel<T> model;
    private final List<SelectedObjectListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VetoableSelectedObjectListener> vetoables = new CopyOnWriteArrayList<>();
    private List<T> selected = new ArrayList<>();
    private boolean quiet, auto;

    protected AbstractSelector(JComponent control, Component pane, ListSelectionModel selection, SetBasedListModel<T> model) {
        this.control = control;
        this.selection = selection;
        this.model = model;
        if (pane instanceof JComponent) {
            this.pane = (JComponent) pane;
        } else {
            this.pane = new JPanel(new BorderLayout());
            this.pane.add(pane);
        }
        selection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        show(false);
        selection.addListSelectionListener(e -> {
            if (!quiet && !e.getValueIsAdjusting()) {
                List<T> shown = new ArrayList<>();
                for (int i = Math.max(selection.getMinSelectionIndex(), 0); i <= selection.getMaxSelectionIndex() && i < model.getSize(); i++) {
                    if (selection.isSelectedIndex(i)) {
                        shown.add(model.getObjectAt(i));
                    }
                }
                change(shown, false);
            }
        });
    }

    /** Scrolls the component to show the row. */
    protected abstract void reveal(int index);

    /** To be called when the list changed: update runs without selection events, then the selection is kept. */
    protected void listChanged(Runnable update) {
        boolean was = quiet;
        quiet = true;
        try {
            update.run();
        } finally {
            quiet = was;
        }
        List<T> old = selected;
        selected = inList(old);
        show(false);
        if (selected.size() != old.size()) {
            fire(old, selected);
        }
        if (auto && selected.isEmpty() && model.getSize() > 0) {
            change(List.of(model.getObjectAt(0)), false);
        }
    }

    /** The items that are in the list, in list order. */
    private List<T> inList(Collection<T> items) {
        Set<T> set = new HashSet<>(items);
        List<T> r = new ArrayList<>();
        for (int i = 0; i < model.getSize() && r.size() < set.size(); i++) {
            if (set.contains(model.getObjectAt(i))) {
                r.add(model.getObjectAt(i));
            }
        }
        return r;
    }

    /** Shows the selection in the component, without events. */
    private void show(boolean scroll) {
        boolean was = quiet;
        quiet = true;
        try {
            selection.clearSelection();
            for (T o : selected) {
                int i = model.indexOf(o);
                if (i >= 0) {
                    selection.addSelectionInterval(i, i);
                    if (scroll) {
                        reveal(i);
                    }
                }
            }
        } finally {
            quiet = was;
        }
    }

    /** Returns false when vetoed (the component shows the old selection again). */
    private boolean change(List<T> items, boolean scroll) {
        items = inList(items);
        if (items.equals(selected)) {
            show(scroll);
            return true;
        }
        try {
            for (VetoableSelectedObjectListener l : vetoables) {
                l.selectedObjectWillChange(first(selected), first(items));
            }
        } catch (VetoException e) {
            show(false);
            return false;
        }
        List<T> old = selected;
        selected = inList(items);
        show(scroll);
        if (!old.equals(selected)) {
            fire(old, selected);
        }
        return true;
    }

    private void fire(List<T> old, List<T> now) {
        for (SelectedObjectListener l : listeners) {
            l.selectedObjectChanged(first(old), first(now));
        }
    }

    private T first(List<T> items) {
        return items.isEmpty() ? null : items.get(0);
    }

    /** When on, the first item gets selected whenever nothing is. */
    public void setAutoSelectionEnabled(boolean enabled) {
        auto = enabled;
        listChanged(() -> { });
    }

    public void setMultipleSelectionEnabled(boolean enabled) {
        selection.setSelectionMode(enabled ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    }

    public JComponent getPane() {
        return pane;
    }

    public JComponent getControl() {
        return control;
    }

    public T getSelectedItem() {
        return first(selected);
    }

    public List<T> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    public void setSelectedItem(T item) throws VetoException {
        if (!change(item == null ? List.of() : List.of(item), true)) {
            throw new VetoException();
        }
    }

    public void addObjectSelectionListener(SelectedObjectListener listener) {
        listeners.add(listener);
    }

    public void removeObjectSelectionListener(SelectedObjectListener listener) {
        listeners.remove(listener);
    }

    public void addVetoableObjectSelectionListener(VetoableSelectedObjectListener listener) {
        vetoables.add(listener);
    }

    public void removeVetoableObjectSelectionListener(VetoableSelectedObjectListener listener) {
        vetoables.remove(listener);
    }
}
