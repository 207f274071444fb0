/*
 * Builds Swing editors for Omea objects and connects them to selectors. Form modules copy an
 * object from an EditableContext into a Form and write it back. The entity editor puts a
 * save/cancel button bar above one or more modules and tracks a modified flag from their change
 * events. On save it runs every module's validate and then save, followed by a single commit.
 * connectSelectorToEditor sends selection changes to startEditing or stopEditing, and
 * cancelEditing can veto a pending change. synchronizeSelector mirrors selections between two
 * selectors and uses a shared lock reference so a change is not echoed back.
 */
package palio.application.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import palio.application.gui.Borders;
import palio.application.util.BOLikeContext;
import palio.application.util.CommonsLanguage;
import palio.application.util.DataTransfer;
import palio.application.util.Messages;
import palio.application.util.Utils;

import torn.gui.ButtonPane;
import torn.gui.ExtendedAction;
import torn.gui.GUIUtils;
import torn.gui.SlidePane;
import torn.gui.form.Form;
import torn.gui.form.FormEvent;
import torn.gui.form.FormListener;
import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.EditableContext;
import torn.omea.framework.core.EditableContextListener;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.transaction.TransactionNotice;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.VetoableSelectedObjectListener;
import torn.util.CollectionUtils;
import torn.util.Disposable;
import torn.util.Property;
import torn.util.ResourceManager;
import torn.util.ValidationException;
import torn.util.VetoException;

/**
 * A collection of various helper methods useful for creating typical editors.
 */
public class Editors {
    /**
     * Equivalent to calling {@link #createFormEditorModule(String, EditableContext, Form, Component) createFormEditorModule(name, context, form, null)}
     * @see #createFormEditorModule(String, EditableContext, Form, Component)
     */
    public static EditorModule createFormEditorModule(String name, EditableContext context, Form form) {
        return createFormEditorModule(name, context, form, null);
    }

    /**
     * Creates an editor module using a GUI form for its data
     * @param name the name of the module
     * @param context the omea context used to retrieve and save data
     * @param form the form used to display data
     * @param additionalPane a component added to the editor panel after <code>form</code>'s one (can be null)
     * @return a new module
     */
    public static EditorModule createFormEditorModule (final String name, final EditableContext context, final Form form, final Component additionalPane) {
        // The 4-pixel empty border goes on the form's own pane, whether or not that pane ends up
        // wrapped in a panel.
        form.getPane().setBorder(Borders.empty4Pixels);

        final JComponent pane;
        // With no extra component, the form pane is the editor pane itself. Otherwise the form, a
        // 2-pixel rigid strut and the extra component are stacked vertically in a new panel.
        if (additionalPane == null)
            pane = form.getPane();
        else {
            JPanel panel = GUIUtils.createVerticalPanel();
            panel.add(form.getPane());
            panel.add(Utils.createRigidVerticalStrut(2));
            panel.add(additionalPane);
            pane = panel;
        }


        // Captures form, context and pane from the enclosing call, so each call yields one module
        // bound to that form and context.
        class FormEditorModule extends AbstractEditorModule implements FormListener {
            FormEditorModule (String name) {
                super (name);
                // The form stays read-only until setContent enables it. Registering as a
                // FormListener turns every dataChanged into a content-change event for the owning
                // editor.
                form.setEnabled(false);
                form.addFormListener(this);
            }

            public Component getPane () {return pane;}

            public void clearContent () {
                // Disabling before clearing leaves the form both empty and read-only until the
                // next setContent.
                form.setEnabled(false);
                form.clear();
            }

            public void setContent (Object contentId) throws VetoException {
                try {
                    form.setEnabled(true);
                    // The id field is filled only when the form declares one. The object fetched
                    // from the context by that id is then copied into the form. The cast requires
                    // contentId to be an OmeaObjectId.
                    if (form.getFields().contains("id"))
                        form.setField("id", contentId);
                    DataTransfer.importDataFromObject(form, context.get((OmeaObjectId)contentId));
                } catch (OmeaException ex) {
                    throw new VetoException();
                }
            }

            public void validate (Object contentId) throws ValidationException {
                // Validation is left entirely to the form; contentId plays no part.
                form.validateContents();
            }

            public void save (Object contentId) throws VetoException {
                try {
                    // Changes are written to the context's editable object. DefaultEditor.save
                    // afterwards commits or cancels the whole context.
                    OmeaObject object = context.getEditable ((OmeaObjectId)contentId);
                    // The timestamp is set only on pools that declare lastUpdated. It is set
                    // before the export, so a form field of the same name would overwrite it.
                    if (object.getPool().isAttribute("lastUpdated"))
                        object.setAttribute("lastUpdated", new Date());
                    DataTransfer.exportDataToObject(object, form);
                } catch (OmeaException ex) {
                    // Unlike setContent, a save failure is shown to the user first, then turned
                    // into a veto that makes DefaultEditor.save cancel the context changes.
                    Messages.showErrorMessage(ex);
                    throw new VetoException();
                }
            }

            public void fieldAdded (FormEvent e) {
            }

            public void dataChanged (FormEvent e) {
                // Every form edit is forwarded as a content change. DefaultEditor.stateChanged
                // turns it into the modified flag unless the editor is loading data itself.
                fireContentChanged();
            }
        }
        return new FormEditorModule(name);
    }

    /**
     * Simplified version of {@link #createDefaultEntityEditor(BOLikeContext, Selector, EditorModule[], Component, Action[]) the other method}.
     * Calling this method is equivalent to
     * <br><code>Editors.createDefaultEntityEditor(context, selector, new EditorModule[]{module}, module.getPane(), null);</code>
     */
    public static Editor createDefaultEntityEditor (final BOLikeContext context, final Selector selector, final EditorModule module) {
        // The module's pane is used directly as the editor pane, with no tabs.
        return createDefaultEntityEditor (context, selector, new EditorModule[]{module}, module.getPane(), null);
    }
    /**
     * Simplified version of {@link #createDefaultEntityEditor(BOLikeContext, Selector, EditorModule[], Component, Action[]) the other method}.
     * Calling this method is equivalent to
     * <br><code>Editors.createDefaultEntityEditor(context, selector, new EditorModule[]{module}, module.getPane(), actions);</code>
     */
    public static Editor createDefaultEntityEditor (final BOLikeContext context, final Selector selector, final EditorModule module, Action[] actions) {
        return createDefaultEntityEditor (context, selector, new EditorModule[]{module}, module.getPane(), actions);
    }


    /**
     * Creates an entity editor which displays modules inside a single tabbed panel.
     */
    public static Editor createDefaultTabbedEntityEditor (final BOLikeContext context, final Selector selector, EditorModule[] modules) {
        // Each module becomes one tab, titled with its name and added in array order. All modules
        // still receive every load, validate and save call, whichever tab is visible.
        final JTabbedPane tabbedPane = new JTabbedPane();
        for (int i=0;  i<modules.length;  i++)
            tabbedPane.addTab(modules[i].getName(), modules[i].getPane());

        return createDefaultEntityEditor (context, selector, modules, tabbedPane, null);
    }


    private static Editor createDefaultEntityEditor (final BOLikeContext context, final Selector selector, final EditorModule[] modules, final Component editorPane, Action[] actions) {
        // editedItem is the id on display. modified drives the enabled state of save and cancel.
        // mutating hides module events while the editor loads or clears content. listening records
        // whether this is registered as a context listener. masterDirty is true only while save
        // runs.
        class DefaultEditor implements Editor, ChangeListener, EditableContextListener, ContextListener, Disposable {
            /**
             * Bound to Ctrl+S. Validation runs first, so a validation failure stops before any
             * module writes. The veto ends here, and the editor stays modified.
             */
            final Action save = new ExtendedAction(CommonsLanguage.getText("editors.save"),
                                                   new Property(AbstractAction.SHORT_DESCRIPTION, CommonsLanguage.getText("editors.save-description")),
                                                   new Property(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK)),
                                                   new Property(AbstractAction.SMALL_ICON, ResourceManager.getIcon("small/save.gif"))) {
                public void actionPerformed (ActionEvent e) {
                    try {
                        DefaultEditor.this.validate();
                        DefaultEditor.this.save();
                    } catch (VetoException vex) {
                    }
                }
            };
            final Action cancel = new ExtendedAction(CommonsLanguage.getText("editors.cancel"),
                                                     new Property(AbstractAction.SHORT_DESCRIPTION, CommonsLanguage.getText("editors.cancel-description")),
                                                     new Property(AbstractAction.SMALL_ICON, ResourceManager.getIcon("actions/undo.gif"))) {
                public void actionPerformed (ActionEvent e) {
                    // Reloads the edited object into the modules, replacing unsaved edits.
                    DefaultEditor.this.cancel();
                }
            };

            final JPanel pane = new JPanel(new BorderLayout());
            boolean modified = false;
            boolean mutating = false;
            boolean listening = false;

            OmeaObjectId editedItem = null;

            private boolean masterDirty = false;

            DefaultEditor (Action[] actions) {
                // Both actions start disabled; afterwards setModified toggles them together.
                save.setEnabled(false);
                cancel.setEnabled(false);

                // Caller actions are appended after save, cancel and a "-" entry.
                ButtonPane buttonBar = GUIUtils.createButtonBar (0, 0, true, null,
                        actions == null
                            ? new Object[]{save, cancel}
                            : CollectionUtils.join(new Object[]{save, cancel, "-"}, actions));
                buttonBar.setButtonMargin(new Insets(6,1,6,1));
                buttonBar.setMinimumButtonWidth(70);
                buttonBar.setAllButtonsHaveEqualSize(true);
                buttonBar.setBorder(Borders.empty6Pixels);

                pane.add (new SlidePane(buttonBar), BorderLayout.NORTH);
                pane.add (editorPane, BorderLayout.CENTER);

                // The context listener is registered from construction, so listening starts true.
                // Only updateContainerListeningTo and dispose take it off again.
                for (int i=0;  i<modules.length;  i++)
                    modules[i].addContentChangeListener(this);
                context.addContextListener(this);
                listening = true;
                context.addEditableContextListener(this);
            }

            public void startEditing (Object item) {
                // Requests that arrive while the context is committing are ignored, leaving the
                // current item and the modules unchanged.
                if (context.isCommiting())
                    return;

                // Any item that is not an OmeaObjectId, including null, clears the editor.
                if (item instanceof OmeaObjectId)
                    startEditing ((OmeaObjectId)item);
                else
                    stopEditing();
            }
            void startEditing (OmeaObjectId id) {
                // Ids are compared by reference: the same instance does nothing, but an equal yet
                // distinct id reloads. editedItem is assigned before loading because setContent
                // reads it, and on a veto stopEditing resets it.
                if (editedItem != id) {
                    try {
                        editedItem = id;
                        setContent (editedItem);
                        setModified(false);
                        updateContainerListeningTo();
                    } catch (VetoException vex) {
                        stopEditing();
                    }
                }
            }

            public void stopEditing () {
                if (editedItem != null) {
                    // mutating is raised so change events fired by clearContent do not mark the
                    // editor modified.
                    mutating = true;
                    editedItem = null;
                    for (int i=0;  i<modules.length;  i++)
                        modules[i].clearContent();
                    mutating = false;
                    setModified(false);
                    updateContainerListeningTo();
                }
            }

            public void cancelEditing () throws VetoException {
                // masterDirty is set only inside save, so any cancel request made while saving is
                // vetoed without a dialog.
                if (masterDirty)    //pentru cel putin un modul: mai bine sa nici nu incercam sa-l anulam
                    throw new VetoException();
                // Only unsaved edits outside a commit prompt the user. Yes validates and saves,
                // and either step may veto. No lets the change go ahead, and the edits are lost
                // when the next item loads. Cancel or closing the dialog vetoes.
                if (modified && !context.isCommiting())
                    switch (Messages.showOptionDialog(
                                     SwingUtilities.windowForComponent(getPane()),
                                     CommonsLanguage.getText("editors.save-confirm"),
                                     CommonsLanguage.getText("editors.save-confirm-title"),
                                     JOptionPane.YES_NO_CANCEL_OPTION)
                    ) {
                        case JOptionPane.YES_OPTION:
                            validate();
                            save();
                        break;
                        case JOptionPane.NO_OPTION:
                            break;
                        default:
                            throw new VetoException();
                    }
            }

            public Component getPane() { return pane; }

            //////////////////////////////////////////////////////////////////////////
            // Detectarea unei schimbari in datele editorului ////////////////////////
            //////////////////////////////////////////////////////////////////////////

            public void stateChanged (ChangeEvent e) {
                // A module event counts as a user edit only when the editor is not loading
                // content, no commit is running and an item is open.
                if (!mutating  &&  !context.isCommiting()  &&  editedItem != null)
                    setModified(true);
            }

            void setModified (boolean modified) {
                // Action state changes only on a real transition of the flag.
                if (this.modified != modified) {
                    this.modified = modified;
                    save.setEnabled(modified);
                    cancel.setEnabled(modified);
                }
            }

            //////////////////////////////////////////////////////////////////////////
            // Actiuni: salvare si anulare ///////////////////////////////////////////
            //////////////////////////////////////////////////////////////////////////

            void validate() throws VetoException {
                // The first module that fails stops the loop. Its message is shown and converted
                // to a veto, so callers deal with a single exception type.
                try {
                    for (int i=0;  i<modules.length;  i++)
                        modules[i].validate(editedItem);
                } catch (ValidationException vex) {
                    Messages.showErrorMessage(vex);
                    throw new VetoException();
                }
            }

            void save() throws VetoException {
                // Save is enabled only while modified, and stateChanged sets modified only with an
                // item open, so editedItem is normally set here.
                assert editedItem != null;

                try {
                    // Set before any module writes so cancelEditing vetoes throughout the writes
                    // and the commit. The finally block clears it on every path.
                    masterDirty = true;
                    // All modules write into the context before one commitChanges, so they share a
                    // single commit. After it, the edited item is reselected and the flag is
                    // cleared.
                    for (int i=0;  i<modules.length;  i++)
                        modules[i].save(editedItem);

                    //ok, salvam datele
                    context.commitChanges();
                    selector.setSelectedItem(editedItem);
                    setModified(false);
                } catch (VetoException vex) {
                    // A module veto rolls back whatever earlier modules already wrote, then
                    // propagates to the caller.
                    context.cancelChanges();
                    throw vex;
                } catch (OmeaException ex) {
                    // A failed commit is reported, rolled back and passed up as a veto, so a
                    // selection change keeps the edits. The modified flag stays true, so save and
                    // cancel remain enabled.
                    Messages.showErrorMessage(ex);
                    context.cancelChanges();
                    throw new VetoException();
                } finally {
                    masterDirty = false;
                }
            }

            public void stateChanged (EditableContext container) { }
            public void changesCanceled (EditableContext container) { }
            public void objectChanged (EditableContext container, OmeaObjectId objectId) { }
            /**
             * Any commit reported by the context clears the modified flag; the other notifications
             * are ignored.
             */
            public void changesCommited (EditableContext container) {
                setModified(false);
            }
            public void errorOccured (EditableContext container, OmeaException ex) { }

            void cancel() {
                assert editedItem != null;

                // A failed reload is ignored, which leaves modified set and both actions enabled.
                try {
                    setContent (editedItem);
                    setModified(false);
                } catch (VetoException vex) {
                }
            }

            void setContent (Object itemId) throws VetoException {
                // Loads editedItem into every module with mutating raised, so the modules' change
                // events do not set modified. The first veto stops later modules, and finally
                // lowers the flag on every path.
                mutating = true;
                try {
                    for (int i=0;  i<modules.length;  i++)
                        modules[i].setContent (editedItem);
                } finally {
                    mutating = false;
                }
            }

            public void transactionCommited (TransactionNotice notice) {
                // When a committed transaction touched the edited object, the modules are reloaded
                // from the context. A failed reload is ignored.
                if (editedItem != null  &&  notice.getChangedObjects().contains(editedItem))
                    try {
                        setContent (editedItem);    //daca s-a editat si obiectul curent, actualizam editorul
                    } catch (VetoException vex) {
                    }
            }
            public void contextOpened () {
                // Reopening the context reloads the current item in the same way.
                if (editedItem != null)     //desi ar trebui sa raportam ceva intre parametri, nu ma omor
                    try {
                        setContent (editedItem);    //daca s-a editat si obiectul curent, actualizam editorul
                    } catch (VetoException vex) {
                    }
            }
            public void contextClosed () { }

            /**
             * Keeps the context listener registered while an item is being edited (it is also
             * registered from the start). The listening flag stops it from being added twice or
             * removed when it is not registered.
             */
            void updateContainerListeningTo() {
                if (editedItem == null) {
                    if (listening) {
                        context.removeContextListener(this);
                        listening = false;
                    }
                } else
                    if (!listening) {
                        context.addContextListener(this);
                        listening = true;
                    }
            }

            public void dispose() {
                // Guarded by listening, so disposing after stopEditing, or disposing twice,
                // removes nothing more.
                if (listening) {
                    context.removeContextListener(this);
                    listening = false;
                }
            }
        }
        return new DefaultEditor(actions);
    }

    /**
     * Connects a Selector with a Editor. Whenever selector's selected item changes,
     * a corresponding <code>stopEditing</code> or <code>startEditing(Object)</code>
     * is invoked on the editor.
     * @returns a <code>Disposable</code> which should be disposed in order to disconnect the selector to the editor.
     * @see Selector#addObjectSelectionListener
     * @see SelectedObjectListener#selectedObjectChanged
     */
    public static Disposable connectSelectorToEditor (final Editor editor, final Selector selector) {
        class SelectionHandler implements SelectedObjectListener, VetoableSelectedObjectListener, Disposable {
            public void selectedObjectChanged (Object oldItem, Object newItem) {
                // A null selection stops editing. Anything else goes to startEditing, which itself
                // stops editing for items that are not ids.
                if (newItem != null)
                    editor.startEditing(newItem);
                else
                    editor.stopEditing();
            }

            public void selectedObjectWillChange (Object oldItem, Object newItem) throws VetoException {
                // Leaving an item asks the editor to cancel editing, and its veto blocks the
                // selection change. A change away from no selection is never vetoed.
                if (oldItem != null)
                    editor.cancelEditing();
            }

            public void dispose() {
                // Both registrations made below are removed, fully disconnecting the selector from
                // the editor.
                selector.removeObjectSelectionListener(this);
                selector.removeVetoableObjectSelectionListener(this);
            }
        }

        SelectionHandler sh = new SelectionHandler();
        selector.addObjectSelectionListener(sh);
        selector.addVetoableObjectSelectionListener(sh);

        return sh;
    }

    /**
     * Synchronizes the selections of two selectors, so that
     * the selection in <code>selectorA</code> is reflected to <code>selectorB</code> and viceversa.
     * @returns a <code>Disposable</code> which should be used to disconnect the two selectors.
     */
    public static Disposable synchronizeSelector (final Selector selectorA, final Selector selectorB) {
        // Holds the selector whose change is being mirrored, or null when idle. Both synchronizers
        // share it.
        final AtomicReference lockedSelector = new AtomicReference();

        class SelectorSynchronizer implements SelectedObjectListener, VetoableSelectedObjectListener {
            private final Selector owner;
            SelectorSynchronizer (Selector owner) {
                this.owner = owner;
            }
            public void selectedObjectChanged (Object oldItem, Object newItem) {
                // Example: A changes, so A's handler locks A and sets B. B's changed event sees
                // lock A, not B, and does not echo back. finally unlocks even if B vetoes, and the
                // veto is swallowed, so A keeps its new item and B its old one.
                if (lockedSelector.get() == null  ||  lockedSelector.get() == owner) {
                    lockedSelector.set(owner);
                    try {
                        (owner != selectorA  ?  selectorA  : selectorB).setSelectedItem(newItem);
                    } catch (VetoException ex) {
                    } finally {
                        lockedSelector.set(null);
                    }
                }
            }

            public void selectedObjectWillChange (Object oldItem, Object newItem) throws VetoException {
                // While this selector's own change is being mirrored, any further change to it is
                // vetoed. This blocks a re-entrant loop back through the other selector.
                if (lockedSelector.get() == owner)
                    throw new VetoException();
            }
        }

        // One synchronizer per selector, each registered on its own selector for both normal and
        // vetoable events. The returned Disposable removes all four registrations.
        final SelectorSynchronizer selASynch = new SelectorSynchronizer (selectorA);
        final SelectorSynchronizer selBSynch = new SelectorSynchronizer (selectorB);
        selectorA.addObjectSelectionListener (selASynch);
        selectorA.addVetoableObjectSelectionListener(selASynch);
        selectorB.addObjectSelectionListener (selBSynch);
        selectorB.addVetoableObjectSelectionListener(selBSynch);

        return new Disposable() {
            public void dispose() {
                selectorA.removeObjectSelectionListener(selASynch);
                selectorA.removeVetoableObjectSelectionListener(selASynch);
                selectorB.removeObjectSelectionListener(selBSynch);
                selectorB.removeVetoableObjectSelectionListener(selBSynch);
            }
        };
    }
}
