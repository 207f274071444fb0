/*
 * Exercises the Designer history tab, the second tab of the main window. The table stays empty
 * until Apply. Apply then shows the matching history entries newest first, narrowed by the
 * selected users, the selected patch and a time range. showObjectHistory switches the tab to one
 * object's entries. keys() and row() read back the listed entry keys and each row's rendered cell
 * texts, always on the event thread. Each test opens a fresh Program and disposes its frame
 * afterwards.
 */
package solvitix.modules.projects;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static palio.test.Gui.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.*;

import org.junit.*;

import palio.application.util.BOLikeContext;
import palio.services.designer.PalioMetaData;
import palio.test.Dialogs;
import solvitix.Program;
import torn.gui.TimestampField;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.swing.ObjectTableModel;

/** The Designer history tab of the program's window. */
public class DesignerHistoryTest
{
  private Program program;
  private JComponent tab;
  private JTable table;

  @Before
  public void open () throws Exception
  {
    program = new Program ();
    edt (() ->
    {
      // The content pane is a tabbed pane, and the history tab is found by its position, index 1.
      tab = (JComponent) ((JTabbedPane) program.frame.getContentPane ()).getComponentAt (1);
      table = find (tab, JTable.class, t -> true);
    });
  }

  @After
  public void close () throws Exception
  {
    edt (program.frame::dispose);
  }

  @Test
  public void applyShowsAllButTagsAndMediaNewestFirst () throws Exception
  {
    // Nothing is listed before Apply.
    assertEquals ("", keys ());
    click ("Apply");
    // Entries 7 and 8 of the data are left out, and the rest come newest first.
    assertEquals (" 10 9 6 5 4 3 2 1", keys ());
    assertEquals ("2026-07-02 15:30:00|Update|designer-users#1|anowak|release-1.1|anowak", row (0));
    assertEquals ("2026-06-03 08:30:00|Delete|designer-users-roles#3:1|designer-users-roles#3:1|release-1.1|pwisniewski", row (2));
    Path data = Files.createTempFile ("data", ".txt");
    data.toFile ().deleteOnExit ();
    // Appends entry 11, an insert of patch 1 by user 3 with no date, which shows as an empty first
    // cell.
    Files.writeString (data, Files.readString (Path.of ("../stubs/designer-data.txt"))
      + "designer-history | 11 | operationType=insert | objectPool=patches | objectID=1 | user=3\n");
    program.store.load (data.toFile (), PalioMetaData.getInstance ()::getPool);
    // Reloading the store changes nothing until Refresh.
    assertEquals (" 10 9 6 5 4 3 2 1", keys ());
    click ("Refresh");
    assertEquals (" 11 10 9 6 5 4 3 2 1", keys ());
    assertEquals ("|Insert|patches#1|release-1.0||mzielinska", row (0));
  }

  @Test
  public void filtersNarrowAndCombine () throws Exception
  {
    // The users list is found by its first item, user 1. Selecting its second and third items
    // keeps entries 9, 6, 5 and 4.
    edt (() -> list (id ("designer-users", "1")).setSelectedIndices (new int[] {1, 2}));
    click ("Apply");
    assertEquals (" 9 6 5 4", keys ());
    // The patch list, found by patch 1, with its second item selected.
    edt (() -> list (id ("patches", "1")).setSelectedIndex (1));
    click ("Apply");
    assertEquals (" 9 6 5", keys ());
    edt (() ->
    {
      TimestampField from = find (tab, TimestampField.class, f -> true);
      // from is the first TimestampField and to is any other one; this range leaves entries 6 and
      // 5.
      from.setText ("2026-04-02 00:00:00");
      find (tab, TimestampField.class, f -> f != from).setText ("2026-06-30 23:59:59");
    });
    click ("Apply");
    assertEquals (" 6 5", keys ());
    // Clicking both "Only the selected" toggles drops those two filters and leaves the dates,
    // which lets entry 4 back in.
    click ("Only the selected users");
    click ("Only the selected patch");
    click ("Apply");
    assertEquals (" 6 5 4", keys ());
  }

  @Test (timeout = 60000)
  public void unresolvableObjectShowsItsErrorOnce () throws Exception
  {
    click ("Apply");
    // Shown as the list changes (the tab is hidden), not while the table paints.
    CompletableFuture< Void > answered = Dialogs.answer ("OK", "OK", "OK", "OK");
    edt (() ->
    {
      BOLikeContext context = new BOLikeContext (program.store);
      // One entry names a pool that does not exist, and the other gives designer-users the key x.
      for (String[] entry : new String[][] {{"no-such-pool", "1"}, {"designer-users", "x"}})
      {
        OmeaObject o = context.create (PalioMetaData.designerHistory ());
        o.setAttribute ("operationType", "update");
        o.setAttribute ("objectPool", entry[0]);
        o.setAttribute ("objectID", entry[1]);
      }
      // Committed through a second context over the same store, creating entries 11 and 12, which
      // the open table picks up.
      context.commitChanges ();
    });
    answered.get (20, SECONDS);
    // Object and view: two errors an entry, no more when painted.
    assertEquals (" 12 11 10 9 6 5 4 3 2 1", keys ());
    // An entry that cannot be resolved shows only its operation.
    assertEquals ("|Update||||", row (0));
    assertEquals ("|Update||||", row (1));
    // Shows the tab and paints the table at once, so rendering runs; the row must still read the
    // same afterwards.
    edt (() -> ((JTabbedPane) program.frame.getContentPane ()).setSelectedIndex (1));
    edt (() -> table.paintImmediately (table.getVisibleRect ()));
    assertEquals ("|Update||||", row (0));
  }

  @Test
  public void showObjectHistory () throws Exception
  {
    edt (() ->
    {
      // Selects user 1 and sets only a from date, which together leave entry 10.
      list (id ("designer-users", "1")).setSelectedIndex (0);
      find (tab, TimestampField.class, f -> true).setText ("2026-06-01 00:00:00");
    });
    click ("Apply");
    assertEquals (" 10", keys ());
    // showObjectHistory replaces the user filter, so user 3's entries 5 and 2 are listed.
    edt (() -> program.session.palio ().designerHistory.showObjectHistory (id ("designer-users", "3")));
    assertEquals (" 5 2", keys ());
    edt (() -> program.session.palio ().designerHistory.showObjectHistory (id ("designer-users-roles", "3:1")));
    assertEquals (" 6", keys ());
    Object[] shown = new Object[2];
    edt (() ->
    {
      shown[0] = list ("Date").getSelectedValue ();
      // The Date list switched to Object and a visible label naming the object show that the tab
      // is now in object mode.
      shown[1] = find (tab, JLabel.class, l -> "Object: designer-users-roles 3:1".equals (l.getText ())).isVisible ();
    });
    assertArrayEquals (new Object[] {"Object", true}, shown);
  }

  private static OmeaObjectId id (String pool, String key)
  {
    return PalioMetaData.getInstance ().getPool (pool).parseId (key);
  }

  private JList< ? > list (Object first)
  {
    // Finds the non-empty list whose first item equals the given value.
    return find (tab, JList.class, l -> l.getModel ().getSize () > 0 && first.equals (l.getModel ().getElementAt (0)));
  }

  private void click (String text) throws Exception
  {
    // doClick runs on the event thread, so the click's work is done when this returns.
    edt (() -> find (tab, AbstractButton.class, b -> text.equals (b.getText ())).doClick ());
  }

  /** The shown entries' keys. */
  private String keys () throws Exception
  {
    StringBuilder s = new StringBuilder ();
    edt (() ->
    {
      for (int r = 0; r < table.getRowCount (); r++)
        s.append (' ').append (((OmeaObjectId) ((ObjectTableModel< ? >) table.getModel ()).getObjectAt (r)).getKey ());
    });
    return s.toString ();
  }

  /** The row as drawn. */
  private String row (int r) throws Exception
  {
    StringBuilder s = new StringBuilder ();
    edt (() ->
    {
      for (int c = 0; c < table.getColumnCount (); c++)
        s.append (c > 0 ? "|" : "")
          .append (((JLabel) table.prepareRenderer (table.getCellRenderer (r, c), r, c)).getText ());
    });
    return s.toString ();
  }
}
