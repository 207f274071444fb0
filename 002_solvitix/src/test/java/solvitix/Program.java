package solvitix;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import palio.services.designer.PalioMetaData;
import solvitix.main.Main;
import solvitix.project.Session;
import torn.omea.framework.store.MemoryStore;

/** The program as Main starts it, over stubs/designer-data.txt, with a finder for its components. */
public class Program {
    public final MemoryStore store = new MemoryStore();
    public final Session session;
    public JFrame frame;

    public Program() throws Exception {
        System.setProperty("palio.home", Files.createTempDirectory("palio").toString());
        store.load(new File("../stubs/designer-data.txt"), PalioMetaData.getInstance()::getPool);
        session = new Session(store);
        SwingUtilities.invokeAndWait(() -> frame = Main.open(session));
    }

    /** The first component of the type under root that passes the test, depth first; fails when there is none. */
    public static <T> T find(Container root, Class<T> type, Predicate<T> test) {
        T found = search(root, type, test);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " found");
        }
        return found;
    }

    private static <T> T search(Container root, Class<T> type, Predicate<T> test) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            T found = child instanceof Container ? search((Container) child, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
