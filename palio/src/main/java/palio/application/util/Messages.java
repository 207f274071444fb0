/*
 * Shows JOptionPane dialogs through onEventThread, which runs a dialog at once when already on the
 * event thread and otherwise waits in invokeAndWait for its answer. The option and confirm methods
 * return that answer. Error dialogs show the exception's message, or its class name when the
 * message is null or empty. showTransferErrors instead queues each error with invokeLater and
 * keeps a flag so a second dialog does not open over the first.
 */
package palio.application.util;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.function.IntSupplier;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import torn.omea.gui.models.ObjectTransferModel;

/** Dialogs; they are shown on the event thread, and a call from another thread waits for the answer. */
public final class Messages {
    private Messages() {
    }

    /** @return the index of the chosen option, or -1 when the dialog is closed */
    public static int showOptionDialog(Component parent, String message, String title, Object[] options) {
        // options needs at least one entry, since the first is the preselected one.
        return onEventThread(() -> JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]));
    }

    /** @return JOptionPane's answer (YES_OPTION, NO_OPTION, CANCEL_OPTION, CLOSED_OPTION...) */
    public static int showOptionDialog(Component parent, String message, String title, int optionType) {
        return onEventThread(() -> JOptionPane.showConfirmDialog(parent, message, title, optionType));
    }

    public static void showErrorMessage(Throwable t) {
        showError(null, t);
    }

    public static boolean confirm(Component parent, String message) {
        return showOptionDialog(parent, message, CommonsLanguage.getText("messages.confirm-title"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** Shows the model's transfer errors over the component, one dialog at a time (errors meanwhile are dropped). */
    public static void showTransferErrors(Component component, ObjectTransferModel model) {
        // A one-slot array lets the lambda change the flag, which is only touched on the event
        // thread. A modal dialog runs a nested event loop, so a later queued error can run while
        // the first dialog is open; it then finds the flag true and is dropped.
        boolean[] showing = {false};
        model.addTransferErrorListener(t -> SwingUtilities.invokeLater(() -> {
            if (!showing[0]) {
                showing[0] = true;
                try {
                    showError(component, t);
                } finally {
                    showing[0] = false;
                }
            }
        }));
    }

    private static void showError(Component parent, Throwable t) {
        String message = t.getMessage();
        String text = message == null || message.isEmpty() ? t.getClass().getName() : message;
        onEventThread(() -> {
            JOptionPane.showMessageDialog(parent, text, CommonsLanguage.getText("messages.error-title"),
                    JOptionPane.ERROR_MESSAGE);
            return 0;
        });
    }

    private static int onEventThread(IntSupplier dialog) {
        if (SwingUtilities.isEventDispatchThread()) {
            return dialog.getAsInt();
        }
        // Starts as CLOSED_OPTION, which is what the caller gets if the wait is interrupted before
        // the dialog answers.
        int[] answer = {JOptionPane.CLOSED_OPTION};
        try {
            SwingUtilities.invokeAndWait(() -> answer[0] = dialog.getAsInt());
        } catch (InterruptedException e) {
            // Restores the interrupt status so the caller can still see it.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // An unchecked exception from the dialog code is rethrown as it is; anything else is
            // wrapped in a RuntimeException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        }
        return answer[0];
    }
}
