package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.gui.form.Form;
import torn.util.ValidationException;

/**
 * A modal dialog around a form, with OK and Cancel. OK validates the form and runs performAction,
 * closing when it returns true; Cancel closes. The form is cleared each time the dialog opens.
 * Subclasses call setupFrame() once, after setting things up.
 */
public abstract class StandardFormFrame extends JDialog {
    private Form form;

    /** @param width not used: the dialog takes the form's preferred size */
    public StandardFormFrame(String title, int width) {
        // With a null owner the dialog has no parent window. Because it is modal, setVisible(true)
        // blocks until the dialog closes.
        super((Frame) null, title, true);
    }

    protected abstract Form createForm();

    /** @return true when done (the dialog closes), false to stay open */
    protected abstract boolean performAction();

    public Form getForm() {
        return form;
    }

    /** Nothing to keep: the callers place the dialog themselves (GUIUtils.centerOn). */
    public void setParentFrameFromComponent(Component component) {
    }

    /** Creates the form and puts it above the OK and Cancel buttons. */
    public void setupFrame() {
        // setupFrame must run before the dialog is first shown, because setVisible uses the form.
        form = createForm();
        JButton ok = new JButton(CommonsLanguage.getText("generics.ok"));
        JButton cancel = new JButton(CommonsLanguage.getText("generics.cancel"));
        ok.addActionListener(e -> ok());
        cancel.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel pane = new JPanel(new BorderLayout(0, 6));
        pane.setBorder(Borders.empty6Pixels);
        pane.add(form.getPane());
        pane.add(buttons, BorderLayout.SOUTH);
        setContentPane(pane);
        // Pressing Enter presses OK.
        getRootPane().setDefaultButton(ok);
    }

    private void ok() {
        try {
            form.validateContents();
        } catch (ValidationException ex) {
            Messages.showErrorMessage(ex);
            return;
        }
        // When performAction returns false, the dialog stays open with the entered values.
        if (performAction())
            setVisible(false);
    }

    public void setVisible(boolean visible) {
        // The form is cleared only when going from hidden to shown, so a repeated setVisible(true)
        // keeps the input.
        if (visible && !isVisible())
            form.clear();
        super.setVisible(visible);
    }
}
