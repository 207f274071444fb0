package solvitix.main;

import java.awt.Container;

import solvitix.project.Session;

/**
 * A part of the program shown in a tab of the main window.
 */
public abstract class Module
{
  protected final Session session;
  private final String title;

  public Module (Session session, String id, String title)
  {
    this.session = session;
    this.title = title;
  }

  public String getTitle ()
  {
    return title;
  }

  /**
   * Builds the pane shown in the module's tab.
   */
  public abstract Container createContentPane ();

  /**
   * Called by Main after the window is visible.
   */
  public abstract void requestFocus ();
}
