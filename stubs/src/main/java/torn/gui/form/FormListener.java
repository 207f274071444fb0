// Stand-in for the outside torn framework: listens to a form's fields.
package torn.gui.form;

public interface FormListener {
    void fieldAdded(FormEvent e);

    void dataChanged(FormEvent e);
}
