/*
 * Wraps one named pool of the designer metadata as a type. The pool is looked up by name on every
 * call. From it the class builds attribute and key functions over object ids. It also builds, on
 * first use, a live set of all objects, a list of that set ordered by key and a presentation, then
 * keeps them. createSelector joins these: the kept list feeds a JList, and the list model and
 * presentation together make the transfer model. Each instance makes its set, list and list
 * presentation once, and every selector it creates shares them.
 */
package solvitix.types.palio;

import javax.swing.JList;
import javax.swing.JScrollPane;

import palio.application.gui.ObjectTransferBorder;
import palio.application.util.BOLikeContext;
import palio.application.util.Messages;
import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.functions.OmeaPoolFunctionGenerator;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.presentation.AbstractPresentation;
import torn.omea.gui.models.presentation.ObjectPresentation;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.ListSelector;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.swing.SwingFactory;

/**
 * A type of object of the designer database: its pool, functions, lists, presentations and selectors.
 */
public class PalioType
{
  /**
   * Its shared local context is the one through which the functions, the set and the presentations
   * here read objects.
   */
  private final PalioEnvironment env;
  /**
   * Looked up in PalioMetaData each time pool() runs, so no pool reference is kept here.
   */
  private final String name;
  /**
   * These three stay null until all(), getList() and cachedPresentationForList() first build them,
   * and are reused after that.
   */
  private SimpleSetModel all;
  private SetBasedListModel< OmeaObjectId > list;
  private ObjectPresentation< OmeaObjectId > presentationForList;

  public PalioType (PalioEnvironment env, String name)
  {
    this.env = env;
    this.name = name;
  }

  public PalioEnvironment environment ()
  {
    return env;
  }

  /** The pool of the same name. */
  public OmeaPool pool ()
  {
    // The metadata singleton is asked again on every call, and the result is not kept.
    return PalioMetaData.getInstance ().getPool (name);
  }

  public BOLikeContext context ()
  {
    return env.sharedLocalContext ();
  }

  public Object space ()
  {
    return Spaces.omeaPool (pool ());
  }

  public ObjectFunctionModel< OmeaObjectId, Object > attribute (String attribute)
  {
    // Builds a generic attribute function on the pool and converts it into a model that reads
    // objects through the shared context.
    return new OmeaPoolFunctionGenerator (pool (), context ()).convert (OmeaFunctions.attribute (pool (), attribute));
  }

  @SuppressWarnings ("unchecked")
  public < T > ObjectFunctionModel< OmeaObjectId, T > attribute (String attribute, Class< T > resultClass)
  {
    // The cast goes through a wildcard type because Java will not cast directly between the two
    // generic types. resultClass only fixes T, and nothing checks the values against it.
    return (ObjectFunctionModel< OmeaObjectId, T >) (ObjectFunctionModel< OmeaObjectId, ? >) attribute (attribute);
  }

  /** An attribute whose values are ids of another pool's objects. */
  public ObjectFunctionModel< OmeaObjectId, OmeaObjectId > reference (String attribute)
  {
    return attribute (attribute, OmeaObjectId.class);
  }

  /** The key of the object. */
  public < T > ObjectFunctionModel< OmeaObjectId, T > key (final Class< T > keyClass)
  {
    return new ObjectFunctionModel< OmeaObjectId, T > ()
    {
      public T getResult (OmeaObjectId object)
      {
        // Class.cast throws ClassCastException when the key is not a keyClass instance; a null key
        // passes as null.
        return keyClass.cast (object.getKey ());
      }
    };
  }

  /** The set of all objects of the pool, following commits. */
  public SimpleSetModel all ()
  {
    // The set's query matches every object, as the negation of the query that matches none.
    if (all == null)
      all = new SimpleSetModel (context (), Queries.not (Queries.none (pool ())), 500, true, false);
    return all;
  }

  /** All objects, ordered by key. */
  public SetBasedListModel< OmeaObjectId > getList ()
  {
    // Orders the members of the one kept all() set by their keys, compared as Comparable,
    // ascending.
    if (list == null)
      list = new SetBasedListModel (all (), key (Comparable.class), Comparators.default_ascending);
    return list;
  }

  public ObjectPresentation< OmeaObjectId > cachedPresentationForList ()
  {
    // The kept presentation is always built with tree false.
    if (presentationForList == null)
      presentationForList = createPresentation (false);
    return presentationForList;
  }

  /** Shows the object's name, or its key when the pool has no name. */
  public AbstractPresentation< OmeaObjectId > createPresentation (boolean tree)
  {
    // Checked once when the presentation is made, not for each object. A pool with a name
    // attribute shows that name, read through the shared context; otherwise the key shows as text,
    // so key 7 shows "7".
    final boolean named = pool ().isAttribute ("name");
    return new AbstractPresentation< OmeaObjectId > ()
    {
      protected String present (OmeaObjectId object) throws Exception
      {
        return named ? (String) context ().get (object).getAttribute ("name") : String.valueOf (object.getKey ());
      }
    };
  }

  /** A list selector of all objects. */
  public Selector createSelector (boolean tree)
  {
    // Uses the kept presentation so all selectors share one; the same object also serves as a
    // transfer model just below.
    ObjectPresentation< OmeaObjectId > presentation = cachedPresentationForList ();
    JList jList = SwingFactory.createList (getList (), presentation);
    // The list model and the presentation together form the transfer model that the border uses
    // and whose errors are reported.
    ObjectTransferModel transfers = OmeaModels.compoundTransferModels (new ObjectTransferModel[] {
      getList (),
      (ObjectTransferModel) presentation,
    });
    ListSelector< OmeaObjectId > selector = new ListSelector (jList, new ObjectTransferBorder (new JScrollPane (jList), transfers),
                                                             getList (), all ());
    // Errors from the compound transfer model are shown on the selector's pane.
    Messages.showTransferErrors (selector.getPane (), transfers);
    return selector;
  }

  public Selector createSelector ()
  {
    // Defaults to tree false.
    return createSelector (false);
  }
}
