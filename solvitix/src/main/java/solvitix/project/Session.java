/*
 * Holds one PalioEnvironment built over the store and exposes it. It also writes designer users
 * through that environment's shared context. Each write commits at once, and on an OmeaException
 * it cancels the pending changes before rethrowing, so the failed changes do not stay in the
 * shared context.
 */
package solvitix.project;

import java.util.Date;

import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Language;

import palio.application.util.BOLikeContext;
import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.store.MemoryStore;
import torn.omea.utils.JavaUtils;

/**
 * The work of one user of the program over the designer database.
 */
public class Session
{
  private final PalioEnvironment palio;

  public Session (MemoryStore store)
  {
    palio = new PalioEnvironment (store);
  }

  public PalioEnvironment palio ()
  {
    return palio;
  }

  /**
   * Creates a designer user, created now and not locked.
   * @return the key of the new user
   */
  public Long createDesignerUser (String login, String firstName, String lastName, String password, String description)
    throws OmeaException
  {
    // The environment hands out the same context every time, so changes left pending here would be
    // seen, and later committed, by other users of it.
    BOLikeContext context = palio.sharedLocalContext ();
    try
    {
      OmeaObject user = context.create (PalioMetaData.designerUsers ());
      user.setAttribute ("login", login);
      user.setAttribute ("firstName", firstName);
      user.setAttribute ("lastName", lastName);
      user.setAttribute ("password", password);
      user.setAttribute ("description", description);
      user.setAttribute ("createDate", new Date ());
      user.setAttribute ("locked", Boolean.FALSE);
      context.commitChanges ();
      // The new user's key is read after the commit and cast to Long, which throws
      // ClassCastException if the key is of another class.
      return (Long) user.getId ().getKey ();
    }
    catch (OmeaException ex)
    {
      // The cancel drops the half-built user before the error goes on.
      context.cancelChanges ();
      throw ex;
    }
  }

  /**
   * Sets the password of the user with the login; a null old password is not checked.
   */
  public void changeUserPassword (String login, String oldPassword, String newPassword) throws OmeaException
  {
    BOLikeContext context = palio.sharedLocalContext ();
    // The users are scanned in order, and the first one whose login matches is changed.
    for (OmeaObjectId id : context.getObjectIds (PalioMetaData.designerUsers ()))
    {
      OmeaObject user = context.getEditable (id);
      // A null login never matches, so it always ends in the unknown-login exception.
      if (login != null && login.equals (user.getAttribute ("login")))
      {
        // A wrong old password throws before anything is set, so nothing needs cancelling.
        if (oldPassword != null && !JavaUtils.comparePasswords (oldPassword, (String) user.getAttribute ("password")))
          throw new OmeaException (Language.getText ("users.wrong-password"));
        try
        {
          user.setAttribute ("password", newPassword);
          context.commitChanges ();
          return;
        }
        catch (OmeaException ex)
        {
          context.cancelChanges ();
          throw ex;
        }
      }
    }
    // This is reached only when no user has the login; the login is appended as given, and a null
    // login is shown as "null".
    throw new OmeaException (Language.getText ("users.unknown-login") + " " + login);
  }
}
