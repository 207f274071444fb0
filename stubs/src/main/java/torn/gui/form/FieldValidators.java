// Stand-in for the outside torn framework: common field validators.
package torn.gui.form;

public class FieldValidators {
    /** Fails when the field is empty (null), naming it by its label. */
    public static FieldValidator notNull() {
        return f -> {
            if (f.getValue() == null)
                throw new FieldValidationException("The field \"" + f.getLabel() + "\" must be filled in.");
        };
    }
}
