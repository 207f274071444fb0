/*
 * Builds the Swing screen for managing Designer users. A table of users on the left drives an
 * editor form, a role pane and a types pane stacked on the right. The constructor must create the
 * user selector first, because the role pane and the editor are both built from it. Two modal
 * dialogs reuse one shared password block, which has two masked fields and a matching check. One
 * dialog changes the password of the user shown in the editor. The other creates a user, fills in
 * a suggested login, then reloads the user set and selects the new row.
 */
package solvitix.modules;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JViewport;

import solvitix.gui.GenericComponents;
import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.types.palio.DesignerUsers;
import solvitix.util.Language;

import palio.application.editors.Editors;
import palio.application.gui.StandardFormFrame;
import palio.application.util.ActionBuilder;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;
import palio.services.designer.PalioMetaData;

import torn.dynamic.Factory;
import torn.dynamic.MethodInvocation;
import torn.gui.GUIUtils;
import torn.gui.GenericAction;
import torn.gui.form.FieldValidationException;
import torn.gui.form.FieldValidator;
import torn.gui.form.FieldValidators;
import torn.gui.form.Form;
import torn.gui.form.FormAdapter;
import torn.gui.form.FormEvent;
import torn.gui.form.FormField;
import torn.gui.form.StandardForm;
import torn.gui.frame.WindowPopupManager;
import torn.gui.frame.WindowPopupProxy;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.models.DefaultColumnModel;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.selectors.Selector;
import torn.omea.utils.JavaUtils;
import torn.util.Property;
import torn.util.ResourceManager;
import torn.util.VetoException;

/**
 * Modul do zarzadzania uzytkownikami Designera.
 *
 */
public class DesignerUsersManager extends Module
{
  public DesignerUsersManager(Session project)
  {
    // Field initializers such as action_changePassword run after this super call and before the
    // lines below, so createViewForm already sees a non-null action.
    super (project, "DS_USERS_MANAGER", Language.getText("users.module-title"));
    // The user selector is built before the other two because roleSelector and userEditor both
    // take it as input.
    userSelector = createUserSelector ();
    roleSelector = project.palio().designerRoles.createSelectionPane (userSelector);
    userEditor = createViewForm ();
  }

  public Container createContentPane ()
  {
    JPanel pane = GUIUtils.createVerticalPanel();
    // Linking the editor to the selector here makes the form show whichever user row is selected.
    Editors.connectSelectorToEditor (userEditor, userSelector);
    pane.add (userEditor.getPane());
    pane.add (roleSelector.getPane());
    pane.add (session.palio().types.createSelectorForDesignerUsers(userSelector).getPane());

    // The user list takes the left side of the split, and the editor, role pane and types pane sit
    // stacked on the right.
    return new JSplitPane (JSplitPane.HORIZONTAL_SPLIT, userSelector.getPane(), pane);
  }

  public void requestFocus ()
  {
    userSelector.getControl().requestFocus();
  }

  private Selector< OmeaObjectId > createUserSelector()
  {
    DesignerUsers designerUsers = session.palio().designerUsers;

    // Each add below registers one table column as a label paired with the designerUsers attribute
    // that fills it.
    DefaultColumnModel< OmeaObjectId > content = new DefaultColumnModel (designerUsers.space());
    content.add (Language.getText("users.login"), designerUsers.attribute("login"));
    content.add (Language.getText("users.first-name"), designerUsers.attribute("firstName"));
    content.add (Language.getText("users.last-name"), designerUsers.attribute("lastName"));
    content.add (CommonsLanguage.getText("generics.creation-date"), designerUsers.attribute("createDate"));
    content.add (Language.getText("users.locked"), designerUsers.attribute("locked"));

    // createItem is passed by name as a string, so that string must stay in step with the public
    // method createItem below.
    return GenericComponents.createGenericTableSelectionPane (session,
      session.palio(),
      Language.getText("users.module-title"),
      designerUsers.all(),
      content,
      designerUsers.attribute("login"),
      new MethodInvocation (this, "createItem"),
      false
    );
  }

  private Editor createViewForm()
  {
    // viewForm is kept in a field because PasswordChangeFrame later reads the login of the
    // displayed user from it.
    viewForm = new StandardForm ();
    viewForm.addStringField ("login", Language.getText("users.login"), 32);
    viewForm.addStringField ("firstName", Language.getText("users.first-name"));
    viewForm.addStringField ("lastName", Language.getText("users.last-name"));
    viewForm.addYesNoField ("locked", Language.getText("users.locked"));
    viewForm.addTextAreaField ("description", CommonsLanguage.getText("generics.description"), 3, 1024);

    // The change-password action stays disabled until a row is selected in userSelector.
    ActionBuilder.enableWhenItemSelected(userSelector, action_changePassword);

    return Editors.createDefaultEntityEditor (session.palio().sharedLocalContext(),
      userSelector,
      Editors.createFormEditorModule (Language.getText("users.details"), session.palio().sharedLocalContext(), viewForm),
      new Action[] {
        action_changePassword,
      }
    );
  }

  /**
   * The action calls changePassword by name, which opens the shared password dialog.
   */
  private final Action action_changePassword = new GenericAction (Language.getText("users.change-password"),
    new Property (Action.SMALL_ICON, ResourceManager.getIcon ("cool/key.gif")),
    new MethodInvocation (this, "changePassword")
  );

  /**
   * Shared by both dialogs, so creating a user and changing a password ask for the password and
   * check it the same way.
   */
  private static void insertPasswordParts (final StandardForm form)
  {
    // Both password fields are added with width 1 and mask what is typed.
    form.addPasswordField ("password", CommonsLanguage.getText("password.new"), 1);
    form.addPasswordField ("password_repeat", CommonsLanguage.getText("password.repetition"), 1);
    // The validator is attached to the first field but reads both fields, so a mismatch is
    // reported on "password" whichever field was edited.
    form.addFieldValidator ("password", new FieldValidator()
    {
      public void validate (FormField field) throws FieldValidationException
      {
        String first = (String) form.getField ("password");
        String second = (String) form.getField ("password_repeat");
        if (!JavaUtils.comparePasswords (first, second))
          throw new FieldValidationException (CommonsLanguage.getText("password.wrong-repetition"));
      }
    });
  }

  /**
   * The factory runs only when the proxy first needs a window, by which point the constructor has
   * already set userEditor.
   */
  private final WindowPopupProxy passwordChangeFrameProxy = WindowPopupManager.reuseOneWindow( new Factory() {
    public Object createObject() { return new PasswordChangeFrame (userEditor.getPane()); }
  });

  public void changePassword ()
  {
    passwordChangeFrameProxy.popupWindow();
  }

  /**
   * Okno dialogowe zmiany hasla.
   */
  private class PasswordChangeFrame extends StandardFormFrame
  {
    /**
     * Modal dialog that sets a new password for the user currently shown in viewForm.
     */
    public PasswordChangeFrame (Component parent)
    {
      super (Language.getText("users.change-password-for-user"), 75);
      setModal (true);
      setParentFrameFromComponent (parent);
      setupFrame();
      // pack runs before centering so that the dialog's final size is used when computing its
      // position.
      pack();

      // When the parent is the content of a scroll pane, the dialog is centred on the visible
      // viewport rather than on the whole scrolled component.
      if (parent.getParent() instanceof JViewport)
        parent = parent.getParent();
      GUIUtils.centerOn (this, parent);
    }

    protected Form createForm ()
    {
      StandardForm form = new StandardForm ();
      insertPasswordParts (form);
      return form;
    }

    protected boolean performAction ()
    {
      try
      {
        // The login comes from the editor's form, not from this dialog, so the change applies to
        // whichever user the editor is displaying.
        String login = (String) viewForm.getField ("login");
        String password = (String) getForm().getField ("password");

        // When the entered password compares equal to null, the user must confirm an empty
        // password, and declining returns false without changing anything.
        if (JavaUtils.comparePasswords (password, null))
        {
          if (!Messages.confirm (getForm().getPane(), Language.getText("users.no-password-confirm")))
            return false;
        }

        // The middle argument is passed as null, so no current password is supplied.
        session.changeUserPassword (login, null, password);
        return true;
      }
      catch (OmeaException ex)
      {
        // A failed change is reported in a message box, and the method returns false.
        Messages.showErrorMessage (ex);
        return false;
      }
    }
  }

//--------------------------------------------------------------------------------------------------------------------

  private final WindowPopupProxy createUserFrameProxy = WindowPopupManager.reuseOneWindow( new Factory() {
    // Parented to the user table, so the create dialog is centred over the list it will update.
    public Object createObject() { return new CreateUserFrame (userSelector.getPane()); }
  });

  public Object createItem()
  {
    createUserFrameProxy.popupWindow();
    // The new user is not returned here: the dialog's performAction selects it in the selector
    // itself.
    return null;  //  Nie jest znany obiekt
  }

  private class CreateUserFrame extends StandardFormFrame
  {
    /**
     * Same construction order as PasswordChangeFrame: modal, sized by pack, then centred on the
     * viewport when the parent is inside a scroll pane.
     */
    public CreateUserFrame (Component parent)
    {
      super (Language.getText("users.creation"), 75);
      setModal (true);
      setParentFrameFromComponent (parent);
      setupFrame();
      pack();
      if (parent.getParent() instanceof JViewport)
        parent = parent.getParent();
      GUIUtils.centerOn (this, parent);
    }

    protected Form createForm ()
    {
      final StandardForm form = new StandardForm ();
      form.addStringField ("firstName", Language.getText("users.first-name"));
      form.addStringField ("lastName", Language.getText("users.last-name"));
      form.addStringField ("login", Language.getText("users.login"));
      form.addTextAreaField ("description", CommonsLanguage.getText("generics.description"), 3);

      // Suggests a login from the name fields until the user types into the login field.
      form.addFormListener (new FormAdapter() {
        // Switched on when the whole form is loaded, and switched off once the user edits login.
        private boolean autocompletion;

        // Only a non-empty String counts as filled, so null or "" adds nothing to the suggested
        // login.
        private boolean isFilled (String fieldId)
        {
          Object v = form.getField (fieldId);
          return (v instanceof String) && (((String) v).length() > 0);
        }

        public void dataChanged (FormEvent e)
        {
          Object changedField = e.getFieldId();

          // An ALL_FIELDS event means the whole form was set at once, which re-enables suggestion.
          if (FormEvent.ALL_FIELDS.equals (changedField))
          {
            autocompletion = true;
            return;
          }
          else if (!e.isUserAction())
            return;

          // A manual edit of login stops later name edits from overwriting it.
          if ("login".equals (changedField))
            autocompletion = false;

          if (!autocompletion)
            return;

          if (!"firstName".equals (changedField) && !"lastName".equals (changedField))
            return;

          // For example, first name "Anna" and last name "Nowak" give "a" + "nowak" = "anowak".
          // With only the last name filled, the login is just that name in lower case.
          StringBuffer buffer = new StringBuffer (16);
          if (isFilled ("firstName"))
            buffer.append (Character.toLowerCase (((String) form.getField("firstName")).charAt (0)));
          if (isFilled ("lastName"))
            buffer.append (((String) form.getField("lastName")).toLowerCase());

          form.setField ("login", buffer.toString());
        }
      });

      // The password fields are added after the name fields, so they appear below them in the
      // dialog.
      DesignerUsersManager.insertPasswordParts (form);
      // Login and both names are required, while the description and the password may stay empty.
      form.addFieldValidator ("login", FieldValidators.notNull());
      form.addFieldValidator ("firstName", FieldValidators.notNull());
      form.addFieldValidator ("lastName", FieldValidators.notNull());

      return form;
    }

    protected boolean performAction ()
    {
      try
      {
        Form form = getForm();
        String login = (String) form.getField ("login");
        String firstName = (String) form.getField ("firstName");
        String lastName = (String) form.getField ("lastName");
        String password = (String) form.getField ("password");
        String description = (String) form.getField ("description");

        // An empty password needs the same confirmation as in the password dialog.
        if (JavaUtils.comparePasswords (password, null))
        {
          if (!Messages.confirm (form.getPane(), Language.getText("users.no-password-confirm")))
            return false;
        }

        Long id = session.createDesignerUser (login, firstName, lastName, password, description);
        try
        {
          // The user set is reloaded so that the new row exists in the selector before it is
          // selected.
          session.palio().designerUsers.all().resetAll();
          userSelector.setSelectedItem (PalioMetaData.designerUsers().getObjectId (id));
        }
        catch (VetoException ex)
        {  /* ignorowane */  }

        return true;
      }
      catch (OmeaException ex)
      {
        Messages.showErrorMessage (ex);
        return false;
      }
    }
  }

  private final Selector< OmeaObjectId > userSelector;
  private final Selector roleSelector;
  private final Editor userEditor;
  /**
   * Not final because it is assigned inside createViewForm rather than directly in the
   * constructor.
   */
  private StandardForm viewForm;
}
