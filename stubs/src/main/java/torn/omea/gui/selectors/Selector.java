// Stand-in for the outside torn framework: a component that shows objects and lets the user select them.
package torn.omea.gui.selectors;

import java.util.List;

import javax.swing.JComponent;

import torn.util.VetoException;

public interface Selector<T> {
    /** The whole pane to put in a window. */
    JComponent getPane();

    /** The component that takes the focus. */
    JComponent getControl();

    /** The selected item (the first one when several are selected), or null. */
    T getSelectedItem();

    /** All selected items, in list order. */
    List<T> getSelectedItems();

    /** Selects the item (null: none); vetoable listeners may refuse. Selecting the selected item fires nothing. */
    void setSelectedItem(T item) throws VetoException;

    void addObjectSelectionListener(SelectedObjectListener listener);

    void removeObjectSelectionListener(SelectedObjectListener listener);

    void addVetoableObjectSelectionListener(VetoableSelectedObjectListener listener);

    void removeVetoableObjectSelectionListener(VetoableSelectedObjectListener listener);
}
