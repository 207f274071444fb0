/*
 * Checks that closing the main window saves its bounds. The test moves and resizes the frame and
 * sends it a closing event. It then reads solvitix.xml back and expects the same four numbers.
 */
package solvitix.main;

import static org.junit.Assert.assertEquals;
import static palio.test.Gui.edt;

import java.awt.event.WindowEvent;

import org.junit.Test;

import palio.application.config.Configuration;
import solvitix.Program;

public class MainTest
{
  @Test
  public void windowBoundsAreSavedWhenItCloses () throws Exception
  {
    Program p = new Program ();
    edt (() -> p.frame.setBounds (50, 60, 700, 500));
    Thread.sleep (500); // the window's move and resize events arrive later on the event thread
    edt (() -> p.frame.dispatchEvent (new WindowEvent (p.frame, WindowEvent.WINDOW_CLOSING)));
    // Each missing key reads as 0, so an unsaved bound makes the comparison fail rather than pass.
    Configuration saved = new Configuration ("solvitix.xml");
    assertEquals ("50 60 700 500", saved.getInt ("main-window.left", 0) + " " + saved.getInt ("main-window.top", 0) + " "
      + saved.getInt ("main-window.width", 0) + " " + saved.getInt ("main-window.height", 0));
    p.frame.dispose ();
  }
}
