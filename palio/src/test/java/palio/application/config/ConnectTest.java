/*
 * Tests how Configuration.connect ties a value in the configuration to a component, both ways: a
 * plain Control through a format handler, a DateField, and a JFrame's bounds. Each test builds a
 * fresh Configuration in setUp, after palio.home has been pointed at a temporary folder. The tests
 * write values with setters, connect, and then check both directions: configuration changes reach
 * the component, and component changes are stored back.
 */
package palio.application.config;

import static org.junit.Assert.*;
import static palio.test.Gui.edt;

import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import javax.swing.JFrame;
import javax.swing.event.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import palio.application.config.gui.Control;
import torn.gui.DateField;
import torn.util.FormatHandlers;

public class ConnectTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private Configuration c;

    @Before
    public void setUp() {
        // The property is set before c is built, so that the Configuration sees the temporary
        // folder as palio.home.
        System.setProperty("palio.home", home.getRoot().getPath());
        c = new Configuration("c.xml");
    }

    @Test
    public void controlFollowsAndIsFollowed() {
        // Single-element arrays let the anonymous Control write state that the test reads back,
        // since a local captured by an inner class must be effectively final.
        Object[] value = {null};
        int[] sets = {0};
        ChangeListener[] listener = {null};
        Control v = new Control() {
            public Object getValue() {
                return value[0];
            }

            public void setValue(Object o) {
                sets[0]++;
                value[0] = o;
            }

            public void addChangeListener(ChangeListener l) {
                listener[0] = l;
            }
        };
        c.setInt("n", 3);
        // Connecting pushes the stored 3 into the control at once, which is the first of the
        // counted setValue calls.
        c.connect(v, "n", FormatHandlers.integerFormatHandler(), 0);
        assertEquals(3, value[0]);
        c.setInt("n", 4);
        assertEquals(4, value[0]);
        value[0] = 5;
        // Firing the captured listener stands in for a user edit of the control.
        listener[0].stateChanged(new ChangeEvent(v));
        assertEquals(5, c.getInt("n", 0));
        // The two sets are the one made by connect and the one made by setInt to 4; the control's
        // own change to 5 adds none.
        assertEquals("the control's own change does not come back", 2, sets[0]);
        // A value the integer handler cannot read makes the control show the default 0.
        c.setString("n", "x");
        assertEquals(0, value[0]);
    }

    @Test
    public void dateFieldShowsStoresAndClearsTheDate() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        DateField d = new DateField();
        c.setString("d", "2024-05-06");
        c.connect(d, "d", null);
        assertEquals(day.parse("2024-05-06"), d.getDate());
        d.setDate(day.parse("2024-06-07"));
        // A date from the field is stored with its time of day, in the form "yyyy-MM-dd HH:mm:ss".
        assertEquals("2024-06-07 00:00:00", c.getString("d", null));
        d.setDate(null);
        assertNull(c.getString("d", null));
    }

    @Test
    public void windowBoundsAreRestoredAndStored() throws Exception {
        c.setString("w.left", "10");
        c.setString("w.top", "20");
        c.setString("w.width", "300");
        c.setString("w.height", "200");
        JFrame frame = new JFrame();
        try {
            c.connect(frame, "w");
            // Stored bounds are relative to the screen's origin, so the expected rectangle is
            // offset by s.x and s.y.
            Rectangle s = frame.getGraphicsConfiguration().getBounds();
            assertEquals(new Rectangle(s.x + 10, s.y + 20, 300, 200), frame.getBounds());
            frame.setBounds(s.x + 30, s.y + 40, 320, 210);
            // The empty job waits until the event thread has handled every event queued before it,
            // including the frame's move and resize, so the new bounds are stored before they are
            // read.
            edt(() -> { });
            assertEquals("30 40 320 210", c.getString("w.left", "") + " " + c.getString("w.top", "") + " "
                    + c.getString("w.width", "") + " " + c.getString("w.height", ""));
        } finally {
            // The frame is disposed even when an assertion fails.
            frame.dispose();
        }
    }
}
