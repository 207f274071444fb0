// Stand-in for the outside torn framework: tells which field of a form changed and whether the user did it.
package torn.gui.form;

import java.util.EventObject;

public class FormEvent extends EventObject {
    /** The field id of an event concerning every field. */
    public static final String ALL_FIELDS = "*";

    private final Object fieldId;
    private final boolean userAction;

    public FormEvent(Form source, Object fieldId, boolean userAction) {
        super(source);
        this.fieldId = fieldId;
        this.userAction = userAction;
    }

    public Object getFieldId() {
        return fieldId;
    }

    public boolean isUserAction() {
        return userAction;
    }
}
