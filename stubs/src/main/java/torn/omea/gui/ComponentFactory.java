// Stand-in for the outside torn framework: helpers that build components around selectors.
package torn.omea.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.VetoableSelectedObjectListener;
import torn.util.VetoException;

public class ComponentFactory {
    /** The same selector with another pane (which should hold the selector's own). */
    public static <T> Selector<T> replaceSelectorPane(Selector<T> selector, Component pane) {
        JComponent p;
        if (pane instanceof JComponent) {
            p = (JComponent) pane;
        } else {
            p = new JPanel(new BorderLayout());
            p.add(pane);
        }
        return new Selector<T>() {
            public JComponent getPane() {
                return p;
            }

            public JComponent getControl() {
                return selector.getControl();
            }

            public T getSelectedItem() {
                return selector.getSelectedItem();
            }

            public List<T> getSelectedItems() {
                return selector.getSelectedItems();
            }

            public void setSelectedItem(T item) throws VetoException {
                selector.setSelectedItem(item);
            }

            public void addObjectSelectionListener(SelectedObjectListener l) {
                selector.addObjectSelectionListener(l);
            }

            public void removeObjectSelectionListener(SelectedObjectListener l) {
                selector.removeObjectSelectionListener(l);
            }

            public void addVetoableObjectSelectionListener(VetoableSelectedObjectListener l) {
                selector.addVetoableObjectSelectionListener(l);
            }

            public void removeVetoableObjectSelectionListener(VetoableSelectedObjectListener l) {
                selector.removeVetoableObjectSelectionListener(l);
            }
        };
    }
}
