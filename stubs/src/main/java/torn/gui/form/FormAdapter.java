// Stand-in for the outside torn framework: a FormListener doing nothing.
package torn.gui.form;

public class FormAdapter implements FormListener {
    public void fieldAdded(FormEvent e) {
    }

    public void dataChanged(FormEvent e) {
    }
}
