// Stand-in for the outside torn framework: a form field as its validators see it.
package torn.gui.form;

public interface FormField {
    String getId();

    String getLabel();

    Object getValue();
}
