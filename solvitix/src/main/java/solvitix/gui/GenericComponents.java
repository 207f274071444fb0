/*
 * Builds a selection pane for a set of objects. The pane is a sortable table with the given
 * columns, listed in the ascending order of a key attribute, with object transfer drawn from both
 * the columns and the list. Transfer errors are shown on the pane. A small top bar holds Add and
 * Refresh. Add runs a supplied invocation and selects what it returns.
 */
package solvitix.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;

import solvitix.project.Session;
import solvitix.types.palio.PalioEnvironment;

import palio.application.gui.CommonTable;
import palio.application.gui.ObjectTransferBorder;
import palio.application.util.ActionBuilder;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.dynamic.MethodInvocation;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.models.DefaultColumnModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.TableSelector;
import torn.omea.gui.swing.SwingModels;
import torn.util.VetoException;

/**
 * Components that the modules share.
 */
public class GenericComponents
{
  /**
   * A table of the set's objects ordered by the key attribute, under a small menu with add and refresh.
   * Add runs createInvocation and selects the object it returns, if any.
   */
  public static Selector< OmeaObjectId > createGenericTableSelectionPane (Session session, PalioEnvironment env, String title,
    SimpleSetModel set, DefaultColumnModel< OmeaObjectId > columns, ObjectFunctionModel< OmeaObjectId, ? > keyAttribute,
    final MethodInvocation createInvocation, boolean multipleSelection)
  {
    // The list model decides the row order from keyAttribute, and the table sorts on top of it.
    SetBasedListModel< OmeaObjectId > list = new SetBasedListModel (set, keyAttribute, Comparators.default_ascending);
    CommonTable table = new CommonTable (SwingModels.createSortableTable (list, columns));
    // Combining the two models lets a transfer be handled by the columns or by the list.
    ObjectTransferModel transfers = OmeaModels.compoundTransferModels (new ObjectTransferModel[] { columns, list });
    final TableSelector< OmeaObjectId > selector = new TableSelector (table, new ObjectTransferBorder (new JScrollPane (table), transfers),
                                                                     list, set);
    selector.setMultipleSelectionEnabled (multipleSelection);
    // Errors from either transfer model are reported on the selector's pane.
    Messages.showTransferErrors (selector.getPane (), transfers);
    AbstractAction add = new AbstractAction (CommonsLanguage.getText ("actions.add"))
    {
      public void actionPerformed (ActionEvent e)
      {
        // The invocation is run outside the try, so only a VetoException from selecting is caught,
        // and anything thrown by the invocation reaches the caller.
        Object created = createInvocation.invoke ();
        try
        {
          // A null result means nothing was created, and the selection is left alone.
          if (created != null)
            selector.setSelectedItem ((OmeaObjectId) created);
        }
        catch (VetoException ex)
        {  /* the selection stays */  }
      }
    };
    // The bar gets no icon and no separators between Add and Refresh, and Refresh reloads the same
    // set that the table shows.
    return MenuFactory.appendSmallTopMenu (selector, title, null, new Object[] { add, ActionBuilder.defaultRefreshAction (set) });
  }
}
