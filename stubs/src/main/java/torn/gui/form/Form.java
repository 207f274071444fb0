// Stand-in for the outside torn framework: a set of named fields shown in one pane.
package torn.gui.form;

import java.util.Collection;

import javax.swing.JComponent;

import torn.util.ValidationException;

public interface Form {
    /** The pane showing the fields (the same one each time). */
    JComponent getPane();

    void setEnabled(boolean enabled);

    void addFormListener(FormListener listener);

    /** Empties every field and fires one dataChanged for FormEvent.ALL_FIELDS. */
    void clear();

    /** The field ids, in the order they were added. */
    Collection<String> getFields();

    Object getField(String id);

    void setField(String id, Object value);

    /** Runs the field validators; throws the first failure. */
    void validateContents() throws ValidationException;
}
