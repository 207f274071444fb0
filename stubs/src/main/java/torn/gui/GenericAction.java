// Stand-in for the outside torn framework: an action that runs a method invocation.
package torn.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import torn.dynamic.MethodInvocation;
import torn.util.Property;

public class GenericAction extends AbstractAction {
    private final MethodInvocation invocation;

    public GenericAction(String name, Property property, MethodInvocation invocation) {
        super(name);
        if (property != null)
            putValue(property.getKey(), property.getValue());
        this.invocation = invocation;
    }

    public void actionPerformed(ActionEvent e) {
        invocation.invoke();
    }
}
