// Stand-in for the outside torn framework: asked before a selector's selection changes; a veto keeps the old one.
package torn.omea.gui.selectors;

import torn.util.VetoException;

public interface VetoableSelectedObjectListener {
    void selectedObjectWillChange(Object oldItem, Object newItem) throws VetoException;
}
