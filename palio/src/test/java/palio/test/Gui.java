package palio.test;

import java.awt.*;
import java.util.function.Predicate;
import javax.swing.SwingUtilities;

/** Finds components and runs code on the event thread; shared by the palio and solvitix tests. */
public final class Gui {
    /** Code for the event thread, which may throw. */
    public interface Job {
        void run() throws Exception;
    }

    /** The first component of the type under root that passes the test, depth first; fails when there is none. */
    public static <T> T find(Container root, Class<T> type, Predicate<T> test) {
        T found = search(root, type, test);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " found");
        }
        return found;
    }

    /** As find, but null when there is none. */
    static <T> T search(Container root, Class<T> type, Predicate<T> test) {
        for (Component child : root.getComponents()) {
            // A child is tested before its descendants, so a matching container wins over matches
            // inside it.
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            // Depth first: a child's whole subtree is searched before its next sibling.
            T found = child instanceof Container ? search((Container) child, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the job on the event thread and waits for it; what it throws is thrown here. */
    public static void edt(Job job) throws Exception {
        Exception[] e = {null};
        // Must not be called on the event thread itself, where invokeAndWait throws an Error.
        SwingUtilities.invokeAndWait(() -> {
            try {
                job.run();
            } catch (Exception x) {
                // Only Exceptions are carried back this way.
                e[0] = x;
            }
        });
        if (e[0] != null) {
            // Rethrown on the calling thread, so a failed check inside the job fails the test.
            throw e[0];
        }
    }
}
