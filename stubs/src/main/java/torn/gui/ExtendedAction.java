// Stand-in for the outside torn framework: an action built with a name and extra properties.
package torn.gui;

import javax.swing.AbstractAction;

import torn.util.Property;

public abstract class ExtendedAction extends AbstractAction {
    public ExtendedAction(String name, Property... properties) {
        super(name);
        for (Property p : properties)
            putValue(p.getKey(), p.getValue());
    }
}
