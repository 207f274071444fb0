/*
 * Shows the Designer change history as a filterable table. createSelector builds a filter pane
 * with four filters: date, user, patch and changed object. It also builds a result set that starts
 * empty and is refiltered whenever the filters change. Every query is combined with a fixed
 * condition that hides rows from two pools. Each history row stores a pool name and an id string,
 * and a local function turns these back into the id of the changed object so it can be shown as a
 * column. showObjectHistory relies on the filter fields set by createSelector, and it does nothing
 * before createSelector has run.
 */
package solvitix.modules.projects;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solvitix.gui.MenuFactory;
import solvitix.types.palio.DesignerUsers;
import solvitix.types.palio.PalioEnvironment;
import solvitix.types.palio.PalioType;
import solvitix.util.Language;

import palio.application.filters.Filter;
import palio.application.filters.FilterPane;
import palio.application.filters.ReferenceFilter;
import palio.application.filters.TimestampFilter;
import palio.application.gui.CommonTable;
import palio.application.gui.ObjectTransferBorder;
import palio.application.gui.Swing;
import palio.application.util.ActionBuilder;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;
import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.Query;
import torn.omea.framework.core.std.PairPool;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.errors.OmeaObjectDoesNotExistException;
import torn.omea.framework.errors.OmeaObjectUnavailableException;
import torn.omea.framework.functions.AccessionTracer;
import torn.omea.framework.functions.Attribute;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.functions.OmeaIdFunction;
import torn.omea.framework.models.DefaultColumnModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.ComponentFactory;
import torn.omea.gui.functions.OmeaPoolFunctionGenerator;
import torn.omea.gui.functions.StaticFunction;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.presentation.AbstractPresentation;
import torn.omea.gui.models.presentation.ObjectPresentation;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.TableSelector;
import torn.omea.gui.swing.SwingFactory;
import torn.omea.gui.swing.SwingModels;

/**
 * Informacje o modyfikacjach wykonywanych przez Designer.
 *
 */
public class DesignerHistory extends PalioType
{
  public DesignerHistory (PalioEnvironment env)
  {  super (env, "designer-history");  }

  /**
   * Returns no presentation for either the tree or the flat form.
   */
  public AbstractPresentation< OmeaObjectId > createPresentation (boolean tree)
  {  return null;  }

  /**
   * Builds a filter on the "user" reference from a multi-select list of all Designer users.
   */
  private Filter createUserFilter ()
  {
    DesignerUsers users = environment().designerUsers;
    ObjectPresentation< OmeaObjectId > usersPresentation = users.cachedPresentationForList();
    JList jList = SwingFactory.createList (users.getList(), usersPresentation);
    ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels (new ObjectTransferModel[] {
      users.getList(),
      (ObjectTransferModel) usersPresentation,
    });
    ListSelector< OmeaObjectId > selector = new ListSelector (
      jList,
      new ObjectTransferBorder (new JScrollPane (jList), allTransfers),
      users.getList(),
      environment().designerUsers.all()
    );
    Messages.showTransferErrors (selector.getPane(), allTransfers);
    // With auto selection off and multiple selection on, the filter starts with no user chosen and
    // can match several users at once.
    selector.setAutoSelectionEnabled (false);
    selector.setMultipleSelectionEnabled (true);
    return new ReferenceFilter (
      pool(),
      "user",
      Language.getText("designer-history.user"),
      Language.getText("designer-history.only-users"),
      selector
    );
  }

  public Selector createSelector()
  {
    final Attribute omea_objectPool = OmeaFunctions.attribute (pool(), "objectPool");

    objectSelectionFilter = new ObjectHistoryFilter (environment(),
                                                     Language.getText("designer-history.object"));
    // Filters in order: operationDate, user, patch, and the object filter that showObjectHistory
    // drives.
    allFilters = new FilterPane (new Filter[]{ new TimestampFilter (pool(), "operationDate", null,
                                                                 Language.getText("designer-history.operationDate")),
                                            createUserFilter (),
                                            new ReferenceFilter (pool(), "patch",
                                                                 Language.getText("designer-history.patch"),
                                                                 Language.getText("designer-history.only-patches"),
                                                                 environment().patches.createSelector(false)),
                                            objectSelectionFilter });

    allFilters.getLeftPane().setBorder (new TitledBorder (CommonsLanguage.getText("filters")));

    // Rows whose objectPool is "object tags" or "media contents" are always excluded, whatever the
    // user filters select.
    final Query staticPartOfQuery = Queries.and (Queries.not (Queries.isEqual (omea_objectPool, OmeaFunctions.fixed ("object tags"))),
                                                 Queries.not (Queries.isEqual (omea_objectPool, OmeaFunctions.fixed ("media contents"))));
    // The set starts from Queries.none, so the table stays empty until the first filter change
    // installs a real query.
    final SimpleSetModel items = new SimpleSetModel (context(), Queries.none (pool()),
                                                     500, true, false);
    allFilters.addChangeListener (new ChangeListener() {
      public void stateChanged (ChangeEvent e)
      {
        Query query = allFilters.getQuery();
        // When no filter is active, getQuery returns null and only the fixed exclusion applies.
        items.setFilter (query != null ? Queries.and (staticPartOfQuery, query)
                                       : staticPartOfQuery);
      }
    });
    DefaultColumnModel< OmeaObjectId > content = new DefaultColumnModel (Spaces.omeaPool (pool()));
    OmeaPoolFunctionGenerator generator = new OmeaPoolFunctionGenerator (pool(), context());

    final OmeaFunctionModel omea_objectID   = OmeaFunctions.attribute (pool(), "objectID");

    content.add (Language.getText("designer-history.operationDate"), attribute ("operationDate"));
    final ObjectFunctionModel< OmeaObjectId, String > operationTypeModel =
      attribute ("operationType", String.class);
    // The stored operation type is shown through a text key built from it, for example a value "x"
    // is looked up as "designer-history.operationType-x".
    content.add (Language.getText("designer-history.operationType"),
      new StaticFunction< OmeaObjectId, String > (Spaces.omeaPool (pool()), Spaces.string())
      {
        public String getResult (OmeaObjectId object) throws ResultUnavailableException
        {
          return Language.getText("designer-history.operationType-"+operationTypeModel.getResult (object));
        }
      });

    // Maps a history row to the id of the object it describes, using the row's objectPool name and
    // its objectID string.
    class RedirectedObject implements OmeaIdFunction
    {
      public Class getResultClass() {  return OmeaObjectId.class;  }

      /**
       * Builds the pool's key by calling the key class's constructor that takes a String, for
       * example a Long key class turns "42" into 42.
       */
      private OmeaObjectId idForPool (SimplePool pool, String id)
        throws Throwable
      {
        return pool.getObjectId (pool.getKeyClass().getConstructor (new Class[]{String.class})
                                     .newInstance (new Object[]{id}));
      }

      public Object getCachedResult (OmeaContext context, OmeaObjectId id, AccessionTracer tracer)
        throws OmeaObjectUnavailableException, OmeaObjectDoesNotExistException
      {
        // Both attributes are read through the cached path with the caller's context and tracer.
        String pool = (String) omea_objectPool.getCachedResult (context, id, tracer);
        String ID = (String) omea_objectID.getCachedResult (context, id, tracer);

        OmeaPool omeaPool = PalioMetaData.getInstance().getPool (pool);
        // A simple pool takes the whole objectID string as its key.
        if (omeaPool instanceof SimplePool)
        {
          try
          {
            return idForPool ((SimplePool) omeaPool, ID);
          }
          catch (Throwable e)
          {
            Messages.showErrorMessage (e);
            return null;
          }
        }
        // Any other pool is treated as a pair pool whose id is "left:right", for example "12:34"
        // gives 12 for the left pool and 34 for the right pool.
        String[] IDs = ID.split (":");
        try
        {
          return ((PairPool) omeaPool).getObjectId (idForPool ((SimplePool)((PairPool) omeaPool).getLeftPool(), IDs[0]),
                                                    idForPool ((SimplePool)((PairPool) omeaPool).getRightPool(), IDs[1]));
        }
        catch (Throwable throwable)
        {
          Messages.showErrorMessage (throwable);
          return null;
        }
      }

      /**
       * Only the cached lookup above is supported, and every other lookup or update throws.
       */
      public Object getResult (OmeaContext context, OmeaObjectId id, AccessionTracer tracer) throws OmeaException
      {  
        throw new UnsupportedOperationException();
      }

      public boolean canBeUpdated()
      {
        // The column is read-only, matching updateResult, which throws.
        return false;
      }

      public Object getCachedResult (OmeaContext context, OmeaObjectId id) throws OmeaObjectUnavailableException
      {
        throw new UnsupportedOperationException();
      }

      public Object getResult (OmeaContext context, OmeaObjectId id) throws OmeaException
      { throw new UnsupportedOperationException(); }

      public void updateResult (OmeaContext context, OmeaObjectId id, Object value) throws OmeaException
      { throw new UnsupportedOperationException(); }

      public String toString()
      {  throw new UnsupportedOperationException();  }

      public OmeaPool getPool()
      {  return PalioMetaData.designerHistory();  }

      public OmeaPool getResultPool()
      {  throw new UnsupportedOperationException();  }
    }
    // The same object column feeds both the "object" column and the "view" column, and the second
    // one is drawn with the global table renderer.
    ObjectFunctionModel< OmeaObjectId, Object > objectFunctionModel = generator.convert (new RedirectedObject());
    content.add (Language.getText("designer-history.object"), objectFunctionModel);
    content.add (Language.getText("designer-history.view"), objectFunctionModel, environment().cachedGlobalTableRenderer());
    content.add (Language.getText("designer-history.patch"), reference ("patch"), environment().cachedGlobalTableRenderer());
    content.add (Language.getText("designer-history.user"), reference ("user"), environment().cachedGlobalTableRenderer());

    // Rows are ordered by their Long key in descending order.
    SetBasedListModel< OmeaObjectId > list = new SetBasedListModel (items, key (Long.class),
                                                                    Comparators.default_descending);
    CommonTable table = new CommonTable (SwingModels.createSortableTable (list, content));
    ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels (new ObjectTransferModel[] { content, list });
    ObjectTransferBorder pane = new ObjectTransferBorder (new JScrollPane (table), allTransfers);
    TableSelector< OmeaObjectId > selector = new TableSelector (table, pane, list, items);
    Messages.showTransferErrors (selector.getPane(), allTransfers);
    // Adds a small top menu whose single action refreshes the items set.
    Selector< OmeaObjectId > menuSelector = MenuFactory.appendSmallTopMenu (
      selector,
      Language.getText("designer-history.title"),
      null,
      new Object[] {
        ActionBuilder.defaultRefreshAction (items),
      }
    );

    // The filters are placed above the table in a vertical split, and this split becomes the
    // selector's pane.
    return ComponentFactory.replaceSelectorPane (menuSelector, Swing.splitVertical (allFilters.getPane(),
                                                                          menuSelector.getPane()));
  }

  /**
   * Both fields stay null until createSelector runs, which is why showObjectHistory checks them.
   */
  private FilterPane allFilters = null;
  private ObjectHistoryFilter objectSelectionFilter = null;

  /**
   * Narrows the table to the history of one object by resetting the filters and turning on only
   * the object filter.
   */
  public void showObjectHistory (OmeaObjectId id)
  {
    // Wyczysc wszystkie filtry
    if (allFilters != null)
      allFilters.clear();

    // Ustaw obiekt w filtrze obiektow
    if (objectSelectionFilter != null)
      objectSelectionFilter.setObject (id);

    // The object is set after clearing so that clear does not wipe it, and flush then applies the
    // new filter state.
    if (allFilters != null)
    {
      allFilters.setActiveFilter (objectSelectionFilter);
      allFilters.flush();
    }
  }
}
