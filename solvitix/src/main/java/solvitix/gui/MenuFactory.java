package solvitix.gui;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import torn.omea.gui.ComponentFactory;
import torn.omea.gui.selectors.Selector;

/**
 * Menus put beside selectors.
 */
public class MenuFactory
{
  /**
   * Puts a small bar over the selector's pane: the title, then a button for each action ("-" a separator).
   * @return the same selector with the new pane
   */
  public static < T > Selector< T > appendSmallTopMenu (Selector< T > selector, String title, Icon icon, Object[] items)
  {
    JToolBar bar = new JToolBar ();
    // Not floatable, so the bar cannot be dragged off the pane.
    bar.setFloatable (false);
    bar.add (new JLabel (title, icon, JLabel.LEFT));
    bar.addSeparator ();
    // Any item that is not an Action becomes a separator, not only "-".
    for (Object item : items)
      if (item instanceof Action)
        bar.add ((Action) item);
      else
        bar.addSeparator ();
    JPanel pane = new JPanel (new BorderLayout ());
    pane.add (bar, BorderLayout.NORTH);
    pane.add (selector.getPane (), BorderLayout.CENTER);
    // The selector keeps its control and models; only its pane becomes the panel with the bar.
    return ComponentFactory.replaceSelectorPane (selector, pane);
  }
}
