// Stand-in for the outside torn framework: an editor of the object that a selector selects.
package torn.omea.gui.editors;

import java.awt.Component;

import torn.util.VetoException;

public interface Editor {
    Component getPane();

    void startEditing(Object item);

    void stopEditing();

    /** Called before the edited item is left; a veto keeps it. */
    void cancelEditing() throws VetoException;
}
