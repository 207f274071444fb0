package solvitix.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import solvitix.modules.DesignerUsersManager;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.config.Configuration;
import palio.services.designer.PalioMetaData;

import torn.omea.framework.store.MemoryStore;

/**
 * The start: loads the designer database from the file named on the command line and opens the main window.
 */
public class Main
{
  public static void main (String[] args) throws Exception
  {
    // Exactly one argument; otherwise the exit status is 2.
    if (args.length != 1)
    {
      System.err.println ("usage: solvitix.main.Main <designer data file>");
      System.exit (2);
    }
    final MemoryStore store = new MemoryStore ();
    // Pool names in the file are resolved through PalioMetaData; loading finishes before any
    // window is built.
    store.load (new File (args[0]), PalioMetaData.getInstance ()::getPool);
    // The window is built on the event thread.
    SwingUtilities.invokeLater (new Runnable ()
    {
      public void run ()
      {
        // Set here rather than in open, so other callers of open choose their own close behaviour.
        open (new Session (store)).setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
      }
    });
  }

  /**
   * Opens the main window with the Designer users module and the Designer history; its bounds are kept in solvitix.xml.
   */
  public static JFrame open (Session session)
  {
    DesignerUsersManager users = new DesignerUsersManager (session);
    JTabbedPane tabs = new JTabbedPane ();
    tabs.addTab (users.getTitle (), users.createContentPane ());
    tabs.addTab (Language.getText ("designer-history.title"), session.palio ().designerHistory.createSelector ().getPane ());
    JFrame frame = new JFrame (Language.getText ("main.title"));
    frame.setContentPane (tabs);
    final Configuration configuration = new Configuration ("solvitix.xml");
    // Restores the bounds stored under "main-window" and keeps them updated as the frame moves.
    configuration.connect (frame, "main-window");
    frame.addWindowListener (new WindowAdapter ()
    {
      public void windowClosing (WindowEvent e)
      {
        // Window listeners run before the default close operation, so the save happens before
        // EXIT_ON_CLOSE ends the program.
        configuration.save ();
      }
    });
    frame.setVisible (true);
    // Called after the frame is shown.
    users.requestFocus ();
    return frame;
  }
}
