// Stand-in for the outside torn framework: a form field whose value does not pass a check.
package torn.gui.form;

import torn.util.ValidationException;

public class FieldValidationException extends ValidationException {
    public FieldValidationException(String message) {
        super(message);
    }
}
