/*
 * Builds the application for tests. It points palio.home at a new temporary folder, loads an
 * in-memory store from the shared data file and makes a session over it. It then opens the main
 * window on the event thread.
 */
package solvitix;

import static palio.test.Gui.edt;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;

import palio.services.designer.PalioMetaData;
import solvitix.main.Main;
import solvitix.project.Session;
import torn.omea.framework.store.MemoryStore;

/** The program as Main starts it, over stubs/designer-data.txt. */
public class Program
{
  public final MemoryStore store = new MemoryStore ();
  public final Session session;
  public JFrame frame;

  public Program () throws Exception
  {
    // Set first, so each run starts with a fresh, empty palio.home.
    System.setProperty ("palio.home", Files.createTempDirectory ("palio").toString ());
    store.load (new File ("../stubs/designer-data.txt"), PalioMetaData.getInstance ()::getPool);
    session = new Session (store);
    edt (() -> frame = Main.open (session));
  }
}
