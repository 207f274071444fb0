/*
 * Tests Configuration against files in a temporary folder that the palio.home property points to.
 * Covers typed values set by dotted paths and the events they fire, a save-and-reread round trip,
 * and text that does not parse. Also covers the dialogs offered when the file cannot be read or
 * written, which palio.test.Dialogs answers from another thread.
 */
package palio.application.config;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import palio.application.config.Configuration.Element;
import palio.test.Dialogs;

public class ConfigurationTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Before
    public void setHome() {
        // Set before each test, so every Configuration reads and writes in that test's own folder.
        System.setProperty("palio.home", home.getRoot().getPath());
    }

    @Test
    public void typedValuesByPathListenersAndSave() throws Exception {
        Configuration c = new Configuration("t.xml");
        List<String> heard = new ArrayList<>();
        // A listener on "a" hears changes of a and its descendants; the "other" key set later must
        // not reach it.
        c.addSettingsListener("a", new ConfigurationListener() {
            public void contentChanged(Element e) {
                heard.add(e.toString());
            }

            public void childAdded(Element parent, Element child) {
                heard.add("+" + child);
            }

            public void childRemoved(Element parent, Element child) {
            }
        });
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 07:08:09");
        c.setString("a.text", "hello");
        c.setBoolean("a.b.yes", true);
        c.setInt("a.b.n", 42);
        c.setDate("a.date", date);
        c.getAnyElement("a").addElement("new");
        c.setString("other", "not heard");
        // An element prints as its dotted path from "configuration". Creating a.b on the way to a
        // value fires no childAdded, only the leaf's content change; addElement fires the "+"
        // entry.
        assertEquals(Arrays.asList("configuration.a.text", "configuration.a.b.yes", "configuration.a.b.n",
                "configuration.a.date", "+configuration.a.new"), heard);
        c.save();
        Configuration read = new Configuration("t.xml");
        assertEquals("hello", read.getString("a.text", null));
        assertTrue(read.getBoolean("a.b.yes", false));
        assertEquals(42, read.getInt("a.b.n", 0));
        assertEquals(date, read.getDate("a.date", null));
        assertEquals(7, read.getInt("a.missing", 7));
        // Setting null and saving removes the value, so a fresh read falls back to the default.
        read.setString("a.text", null);
        read.save();
        assertNull(new Configuration("t.xml").getString("a.text", null));
    }

    @Test
    public void unparseableValueGivesDefaultAndClearsText() {
        Configuration c = new Configuration("u.xml");
        c.setString("n", "abc");
        c.setString("b", "yes");
        // "abc" is not an int and "yes" is not a boolean, so the defaults 5 and true come back.
        assertEquals(5, c.getInt("n", 5));
        assertTrue(c.getBoolean("b", true));
        // Both texts are gone after the failed parse: n gives its default "cleared" and b its
        // default "".
        assertEquals("cleared", c.getString("n", "cleared") + c.getString("b", ""));
    }

    @Test
    public void unreadableFileOffersTryAgainAndLoadDefault() throws Exception {
        Files.writeString(new File(home.getRoot(), "bad.xml").toPath(), "<configuration><a>1</a>");
        // The answers are set up before the constructor because it blocks in the dialog. "Try
        // again" fails again on the truncated file, and "Load default" then leaves an empty root.
        var answers = Dialogs.answer("Try again", "Load default");
        Configuration c = new Configuration("bad.xml");
        answers.get(20, TimeUnit.SECONDS);
        assertEquals(0, c.getRoot().nodeCount());
    }

    @Test
    public void unwritableFileOffersSaveLater() throws Exception {
        Configuration c = new Configuration("w.xml");
        c.setInt("n", 1);
        File file = new File(home.getRoot(), "w.xml");
        // A directory in the file's place makes the write fail.
        file.mkdir();
        Thread saving = new Thread(c::save); // off the event thread, as the timer saves
        saving.start();
        // After "Try again" the write fails once more, so the dialog is shown a second time.
        Dialogs.answer("Try again").get(20, TimeUnit.SECONDS);
        // Runs a setting on a third thread while the saving thread waits on the repeated dialog.
        FutureTask<Void> setting = new FutureTask<>(() -> c.setInt("m", 2), null);
        new Thread(setting).start();
        try {
            setting.get(5, TimeUnit.SECONDS); // the dialog shown again does not keep the lock
        } finally {
            // Answering in finally lets the saving thread end even when the check above fails, and
            // join waits for it.
            Dialogs.answer("Save later").get(20, TimeUnit.SECONDS);
            saving.join();
        }
        // Removing the directory makes the file writable again.
        file.delete();
        c.save(); // still pending after "Save later": written once the file can be
        Configuration read = new Configuration("w.xml");
        // The file holds both values: the one set before the failed save and the one set while the
        // dialog was open.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(read.getInt("n", 0), read.getInt("m", 0)));
    }
}
