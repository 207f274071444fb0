package palio.test;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import javax.swing.*;

/** Answers dialogs from another thread: waits for a showing JDialog and clicks the button with the given text. */
public final class Dialogs {
    /** Answers the next dialogs, one text each, in order; the future fails when a button is not found in 10 s. */
    public static CompletableFuture<Void> answer(String... texts) {
        // Runs off the event thread so it can wait while a modal dialog holds the test thread or
        // the event thread.
        return CompletableFuture.runAsync(() -> {
            for (String text : texts) {
                click(text);
            }
        });
    }

    private static void click(String text) {
        // 200 tries 50 ms apart: about 10 seconds.
        for (int i = 0; i < 200; i++) {
            AbstractButton[] b = {null};
            try {
                // The search and the click happen on the event thread; the first showing dialog
                // with the button is used.
                Gui.edt(() -> {
                    for (Window w : Window.getWindows()) {
                        if (b[0] == null && w instanceof JDialog && w.isShowing()) {
                            b[0] = Gui.search(w, AbstractButton.class, x -> text.equals(x.getText()));
                        }
                    }
                    if (b[0] != null) {
                        b[0].doClick();
                    }
                });
                if (b[0] != null) {
                    return;
                }
                Thread.sleep(50);
            } catch (Exception e) {
                // An interrupt or a failure on the event thread ends the future with this
                // exception.
                throw new IllegalStateException(e);
            }
        }
        // Only this button fails; answers after it are never tried.
        throw new AssertionError("no dialog with the button " + text);
    }
}
