/*
 * Drives the Designer users module through Swing as a user would. It checks the table, the editor,
 * the role and user lists, and the password and create dialogs against the in-memory store. Each
 * test starts a fresh Program in the English locale and takes the window's first table. Afterwards
 * it disposes every window. The helpers find fields by their label text and read or set them on
 * the event thread. They press buttons later so the test can poll for the modal dialog a press may
 * open.
 */
package solvitix.modules;

import static org.junit.Assert.*;
import static palio.test.Gui.*;

import java.awt.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import javax.swing.*;
import javax.swing.text.JTextComponent;
import org.junit.*;
import palio.services.designer.PalioMetaData;
import palio.test.Dialogs;
import solvitix.Program;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;

/** The Designer users module in the window that Main opens, over stubs/designer-data.txt. */
public class DesignerUsersManagerTest
{
  /**
   * Both are made fresh for each test; table is the first JTable found in the main window.
   */
  private Program p;
  private JTable table;

  @Before
  public void setUp () throws Exception
  {
    // Set before the window is built, so labels and messages come out as the English strings
    // asserted below.
    Locale.setDefault (Locale.ENGLISH);
    p = new Program ();
    table = find (p.frame, JTable.class, t -> true);
  }

  @After
  public void tearDown () throws Exception
  {
    // Disposes any dialog a failed test left open, as well as the frame.
    edt (() -> Arrays.stream (Window.getWindows ()).forEach (Window::dispose));
  }

  @Test
  public void tableListsUsersByLoginAndRefreshRereads () throws Exception
  {
    String names = "";
    for (int c = 0; c < table.getColumnCount (); c++)
      names += table.getColumnName (c) + ",";
    // The loop leaves a comma after every name, the last included.
    assertEquals ("Login,First name,Last name,Created,Locked,", names);
    // Rows come ordered by login.
    assertEquals (List.of ("anowak", "mzielinska", "pwisniewski"), column (0));
    Date created = new java.text.SimpleDateFormat ("yyyy-MM-dd HH:mm").parse ("2026-03-15 14:00");
    // Row 1 is the second login. Its created and locked cells come back as a Date and a Boolean,
    // not as text.
    assertEquals (List.of ("mzielinska", "Maria", "Zielinska", created, true),
      List.of (table.getValueAt (1, 0), table.getValueAt (1, 1), table.getValueAt (1, 2),
        table.getValueAt (1, 3), table.getValueAt (1, 4)));
    Path data = Files.createTempFile ("data", ".txt");
    data.toFile ().deleteOnExit ();
    // Renaming pwisniewski to apiotr moves that user from third place to second in login order,
    // which shows whether the table was read again.
    Files.writeString (data, Files.readString (Path.of ("../stubs/designer-data.txt"))
      .replace ("login=pwisniewski", "login=apiotr"));
    p.store.load (data.toFile (), PalioMetaData.getInstance ()::getPool);
    // Loading the store alone leaves the table as it was.
    assertEquals (List.of ("anowak", "mzielinska", "pwisniewski"), column (0));
    press (p.frame, "Refresh");
    // This empty task is queued after the invokeLater press, so the click has been handled before
    // the check.
    edt (() -> { });
    assertEquals (List.of ("anowak", "apiotr", "mzielinska"), column (0));
  }

  @Test
  public void editorShowsAndSavesTheSelectedUser () throws Exception
  {
    // Row 0 is anowak.
    select (0);
    assertEquals (List.of ("anowak", "Anna", "Nowak", "Administrator of the designer"),
      List.of (text (p.frame, "Login"), text (p.frame, "First name"), text (p.frame, "Last name"),
        text (p.frame, "Description")));
    assertFalse (((JCheckBox) field (p.frame, "Locked")).isSelected ());
    type (p.frame, "First name", "Anka");
    press (p.frame, "Save");
    edt (() -> { });
    // user(1) is the row-0 user; the edit must reach both the store and the table cell.
    assertEquals ("Anka", p.store.read (user (1)).get ("firstName"));
    assertEquals ("Anka", table.getValueAt (0, 1));
  }

  @Test
  public void rolesAndUsersListFollowTheSelection () throws Exception
  {
    // The first JList found is taken as the roles list, and any other one as the users list.
    JList< ? > roles = find (p.frame, JList.class, l -> true);
    JList< ? > users = find (p.frame, JList.class, l -> l != roles);
    select (0);
    SimplePool pool = (SimplePool) PalioMetaData.getInstance ().getPool ("designer-roles");
    // anowak holds roles 1 and 2 of designer-roles.
    assertEquals (List.of (pool.getObjectId (1L), pool.getObjectId (2L)), items (roles));
    assertEquals (user (1), users.getSelectedValue ());
    // Picking user 3 in the users list must move the table selection, the roles list and the
    // editor to that user.
    edt (() -> users.setSelectedValue (user (3), true));
    assertEquals ("mzielinska", table.getValueAt (table.getSelectedRow (), 0));
    assertEquals (List.of (), items (roles));
    assertEquals ("mzielinska", text (p.frame, "Login"));
    assertTrue (((JCheckBox) field (p.frame, "Locked")).isSelected ());
  }

  @Test
  public void changePasswordNeedsAUserMatchingFieldsAndConfirmsAnEmptyOne () throws Exception
  {
    // Disabled while no table row is selected.
    AbstractButton change = button (p.frame, "Change password");
    assertFalse (change.isEnabled ());
    // Row 2 holds user(2), whose stored password starts as secret.
    select (2);
    assertTrue (change.isEnabled ());
    press (p.frame, "Change password");
    JDialog d = dialog ("Change the user's password");
    assertTrue (field (d, "New password") instanceof JPasswordField && field (d, "Repeat password") instanceof JPasswordField);
    type (d, "New password", "new1");
    type (d, "Repeat password", "new2");
    // Different passwords give an Error dialog; closing it returns to the password dialog.
    press (d, "OK");
    press (dialog ("Error"), "OK");
    type (d, "New password", "");
    type (d, "Repeat password", "");
    press (d, "OK");
    // Declining the question about an empty password keeps the dialog open and leaves the stored
    // password unchanged.
    Dialogs.answer ("No").get ();
    edt (() -> { });
    assertTrue (d.isShowing ());
    assertEquals ("secret", p.store.read (user (2)).get ("password"));
    type (d, "New password", "new1");
    type (d, "Repeat password", "new1");
    // Matching passwords close the dialog and store the new value.
    press (d, "OK");
    edt (() -> { });
    assertFalse (d.isShowing ());
    assertEquals ("new1", p.store.read (user (2)).get ("password"));
  }

  @Test
  public void addProposesLoginChecksFieldsAndCreatesTheUser () throws Exception
  {
    press (p.frame, "Add");
    JDialog d = dialog ("Create user");
    type (d, "First name", "Jan");
    type (d, "Last name", "Kowalski");
    // Login is proposed from the first initial and the last name, so Jan Kowalski gives jkowalski.
    assertEquals ("jkowalski", text (d, "Login"));
    // Once Login is typed by hand, a later change to the last name no longer replaces it.
    type (d, "Login", "jan");
    type (d, "Last name", "Kowal");
    assertEquals ("jan", text (d, "Login"));
    // With First name emptied, OK fails with a message that names the field.
    type (d, "First name", "");
    press (d, "OK");
    JDialog error = dialog ("Error");
    assertEquals ("The field \"First name\" must be filled in.", find (error, JOptionPane.class, o -> true).getMessage ());
    press (error, "OK");
    type (d, "First name", "Jan");
    // A password with no matching repeat is refused with an error.
    type (d, "New password", "a");
    press (d, "OK");
    press (dialog ("Error"), "OK");
    type (d, "New password", "");
    // Taken before OK, so the stored creation time can be checked as no earlier than this.
    long before = System.currentTimeMillis ();
    press (d, "OK");
    // Answering Yes accepts creating the user without a password, which is stored as null.
    Dialogs.answer ("Yes").get ();
    edt (() -> { });
    assertFalse (d.isShowing ());
    // The test expects the new user at key 4.
    Map< String, Object > u = p.store.read (user (4));
    assertEquals (Arrays.asList ("jan", "Jan", "Kowal", null, false), Arrays.asList (u.get ("login"), u.get ("firstName"),
      u.get ("lastName"), u.get ("password"), u.get ("locked")));
    assertTrue (((Date) u.get ("createDate")).getTime () >= before);
    // The created user becomes the table's selected row.
    assertEquals ("jan", table.getValueAt (table.getSelectedRow (), 0));
  }

  private static OmeaObjectId user (long key)
  {
    // The id of the designer users object with this numeric key.
    return PalioMetaData.designerUsers ().getObjectId (key);
  }

  private List< Object > column (int c)
  {
    List< Object > v = new ArrayList<> ();
    for (int r = 0; r < table.getRowCount (); r++)
      v.add (table.getValueAt (r, c));
    return v;
  }

  private static List< Object > items (JList< ? > list)
  {
    List< Object > v = new ArrayList<> ();
    for (int i = 0; i < list.getModel ().getSize (); i++)
      v.add (list.getModel ().getElementAt (i));
    return v;
  }

  private void select (int row) throws Exception
  {
    edt (() -> table.setRowSelectionInterval (row, row));
  }

  private static Component field (Container c, String label)
  {
    // Finds the label with exactly this text and returns the component it labels, so each field
    // must be registered with setLabelFor.
    return find (c, JLabel.class, l -> label.equals (l.getText ())).getLabelFor ();
  }

  private static String text (Container c, String label)
  {
    return ((JTextComponent) field (c, label)).getText ();
  }

  private static void type (Container c, String label, String text) throws Exception
  {
    // setText replaces the whole text in one step.
    edt (() -> ((JTextComponent) field (c, label)).setText (text));
  }

  /** Presses the button later on the event thread: it may open a modal dialog. */
  private static void press (Container c, String text)
  {
    // Returns at once. A test then waits with dialog() for any modal dialog, or with an empty edt
    // task for the click's work.
    SwingUtilities.invokeLater (button (c, text)::doClick);
  }

  private static AbstractButton button (Container c, String text)
  {
    return find (c, AbstractButton.class, b -> text.equals (b.getText ()));
  }

  private static JDialog dialog (String title) throws Exception
  {
    // Polls every 50 ms, up to 200 times, so for about ten seconds. It looks for a showing JDialog
    // with exactly this title and fails with an AssertionError when none appears.
    for (int i = 0; i < 200; i++, Thread.sleep (50))
      for (Window w : Window.getWindows ())
        if (w instanceof JDialog && w.isShowing () && title.equals (((JDialog) w).getTitle ()))
          return (JDialog) w;
    throw new AssertionError ("no dialog " + title);
  }
}
