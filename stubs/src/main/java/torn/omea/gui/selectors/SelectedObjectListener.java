// Stand-in for the outside torn framework: told after a selector's selection changed.
package torn.omea.gui.selectors;

public interface SelectedObjectListener {
    void selectedObjectChanged(Object oldItem, Object newItem);
}
