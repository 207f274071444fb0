/*
 * A filter that holds one object and matches the designer history entries of that object. The
 * entries are compared on their objectPool and objectID attributes, and both are compared as
 * strings. A label shows the chosen object, and clearing the filter drops both the object and the
 * label text.
 */
package solvitix.modules.projects;

import javax.swing.JComponent;
import javax.swing.JLabel;

import solvitix.types.palio.PalioEnvironment;

import palio.application.filters.Filter;
import palio.application.util.CommonsLanguage;
import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.Query;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.queries.Queries;

/**
 * Set while an object is given: the history entries of that object.
 */
public class ObjectHistoryFilter implements Filter
{
  private final String name;
  private final JLabel label = new JLabel();
  private OmeaObjectId object = null;

  public ObjectHistoryFilter (PalioEnvironment env, String name)
  {
    this.name = name;
    // Top alignment keeps the text at the top when the label is given more height.
    label.setVerticalAlignment (JLabel.TOP);
  }

  public void setObject (OmeaObjectId id)
  {
    object = id;
    // The label reads the localized "object" text, then the pool name and the key, for example
    // "...: things 42"; a null id empties it.
    label.setText (id == null ? "" : CommonsLanguage.getText ("filters.object") + ": " + id.getPool().getName() + " " + id.getKey());
  }

  public String getName()
  {  return name;  }

  public JComponent getPane()
  {  return label;  }

  public Query getQuery()
  {
    // While no object is set, the filter gives no query.
    if (object == null)
      return null;
    // A pair's key is already "left:right", as the history stores it.
    SimplePool history = PalioMetaData.designerHistory();
    // The key is turned into a string, so a key of 42 matches an objectID of "42".
    return Queries.and (Queries.isEqual (OmeaFunctions.attribute (history, "objectPool"), OmeaFunctions.fixed (object.getPool().getName())),
                        Queries.isEqual (OmeaFunctions.attribute (history, "objectID"), OmeaFunctions.fixed (String.valueOf (object.getKey()))));
  }

  /**
   * Resets the object and the label through the same path as setObject.
   */
  public void clear()
  {  setObject (null);  }
}
