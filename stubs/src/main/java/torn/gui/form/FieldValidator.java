// Stand-in for the outside torn framework: checks the value of a form field.
package torn.gui.form;

public interface FieldValidator {
    void validate(FormField field) throws FieldValidationException;
}
