/*
 * Type for the "designer-roles" pool. Its selection pane lists, by name, the roles of whichever
 * user a master selector has selected. A listener on the master swaps the set's filter on each
 * change of selection. Membership of a role is decided by looking up the user–role pair in the
 * "designer-users-roles" pair pool of the context.
 */
package solvitix.types.palio;

import javax.swing.JList;
import javax.swing.JScrollPane;

import solvitix.gui.MenuFactory;
import solvitix.util.Language;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.Query;
import torn.omea.framework.core.std.PairPool;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.swing.SwingFactory;

/**
 * The roles of the designer users.
 */
public class DesignerRoles extends PalioType
{
  public DesignerRoles (PalioEnvironment env)
  {
    super (env, "designer-roles");
  }

  /**
   * A list of the roles of the user selected in master, following its selection.
   */
  public Selector< OmeaObjectId > createSelectionPane (final Selector< OmeaObjectId > master)
  {
    // The first filter comes from the master's current selection, so the list is right before any
    // selection event.
    final SimpleSetModel roles = new SimpleSetModel (context (), rolesOf (master.getSelectedItem ()), 500, true, false);
    master.addObjectSelectionListener (new SelectedObjectListener ()
    {
      public void selectedObjectChanged (Object oldItem, Object newItem)
      {
        // Replacing the filter re-queries the same set, and the list and selector built on it
        // follow.
        roles.setFilter (rolesOf ((OmeaObjectId) newItem));
      }
    });
    // The roles are listed by name in ascending order.
    SetBasedListModel< OmeaObjectId > list = new SetBasedListModel (roles, attribute ("name"), Comparators.default_ascending);
    JList jList = SwingFactory.createList (list, cachedPresentationForList ());
    ListSelector< OmeaObjectId > selector = new ListSelector (jList, new JScrollPane (jList), list, roles);
    // The bar holds only the title, with no actions.
    return MenuFactory.appendSmallTopMenu (selector, Language.getText ("roles.title"), null, new Object[0]);
  }

  /** The roles that the pair pool of users' roles gives the user; none without a user. */
  private Query rolesOf (final OmeaObjectId user)
  {
    if (user == null)
      return Queries.none (pool ());
    // The pair pool is looked up from the metadata on each call, and cast to PairPool.
    final PairPool usersRoles = (PairPool) PalioMetaData.getInstance ().getPool ("designer-users-roles");
    return new Query ()
    {
      public OmeaPool getPool ()
      {
        return pool ();
      }

      public boolean accepts (OmeaContext context, OmeaObjectId role)
      {
        // A role is accepted when the context holds the pair of this user and that role; for user
        // 7 and role 3 it checks for the pair id of (7, 3). All of the pair pool's ids are fetched
        // once for each role tested.
        return context.getObjectIds (usersRoles).contains (usersRoles.getObjectId (user, role));
      }
    };
  }
}
