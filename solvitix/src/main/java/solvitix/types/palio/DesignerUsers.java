/*
 * Type for the "designer-users" pool, shown to users by login.
 */
package solvitix.types.palio;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.models.presentation.AbstractPresentation;

/**
 * The designer users.
 */
public class DesignerUsers extends PalioType
{
  public DesignerUsers (PalioEnvironment env)
  {
    super (env, "designer-users");
  }

  /** Shows the user's login. */
  public AbstractPresentation< OmeaObjectId > createPresentation (boolean tree)
  {
    return new AbstractPresentation< OmeaObjectId > ()
    {
      protected String present (OmeaObjectId object) throws Exception
      {
        // The login is read from the shared context each time an object is presented, and cast to
        // String.
        return (String) context ().get (object).getAttribute ("login");
      }
    };
  }
}
