/*
 * Holds one BOLikeContext over the store and builds each designer type with this environment,
 * through which the types reach that context. It also offers one table renderer, built lazily and
 * reused. The renderer shows an object id through the list presentation of the type whose pool it
 * belongs to.
 */
package solvitix.types.palio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import solvitix.modules.projects.DesignerHistory;

import palio.application.util.BOLikeContext;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.store.MemoryStore;

/**
 * The types of the designer database, over one shared context.
 */
public class PalioEnvironment
{
  private final BOLikeContext sharedLocalContext;
  public final DesignerUsers designerUsers;
  public final DesignerRoles designerRoles;
  public final Patches patches;
  public final DesignerHistory designerHistory;
  public final PalioTypes types;
  private TableCellRenderer globalTableRenderer;

  public PalioEnvironment (MemoryStore store)
  {
    // The context is assigned before the types are built, so it is already set when they receive
    // this environment.
    sharedLocalContext = new BOLikeContext (store);
    designerUsers = new DesignerUsers (this);
    designerRoles = new DesignerRoles (this);
    patches = new Patches (this);
    designerHistory = new DesignerHistory (this);
    types = new PalioTypes (this);
  }

  public BOLikeContext sharedLocalContext ()
  {
    return sharedLocalContext;
  }

  /**
   * A renderer that draws any object id with the presentation of its pool's type, and other values as they are.
   */
  public TableCellRenderer cachedGlobalTableRenderer ()
  {
    // The renderer is built on the first call, and every later call returns the same one.
    if (globalTableRenderer == null)
      globalTableRenderer = new DefaultTableCellRenderer ()
      {
        public Component getTableCellRendererComponent (JTable table, Object value, boolean selected, boolean focus, int row, int column)
        {
          // Only the users, roles and patches pools are checked, and pools are compared by
          // identity.
          if (value instanceof OmeaObjectId)
            for (PalioType type : new PalioType[] { designerUsers, designerRoles, patches })
              if (type.pool () == ((OmeaObjectId) value).getPool ())
              {
                // The id is replaced by its presented text, and then rendered like any other
                // value.
                value = type.cachedPresentationForList ().getText ((OmeaObjectId) value);
                break;
              }
          // Ids from other pools, and all non-id values, reach the default rendering unchanged.
          return super.getTableCellRendererComponent (table, value, selected, focus, row, column);
        }
      };
    return globalTableRenderer;
  }
}
