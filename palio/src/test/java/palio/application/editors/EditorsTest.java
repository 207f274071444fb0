/*
 * Tests the Editors factories against an in-memory store that holds two "things", loaded from a
 * small text file. The factories covered are a form module, entity editors with Save and Cancel,
 * the prompt on leaving unsaved changes, synchronized selectors, and failures of validation and
 * commit. Each test gets a shared BOLikeContext, a list selector over all things, and a form with
 * one name field. The tests drive the GUI, then check the field, the buttons and what the store
 * holds. Dialogs that the editors raise are answered from another thread through answering.
 */
package palio.application.editors;

import static org.junit.Assert.*;
import static palio.test.Gui.find;

import java.awt.Container;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import palio.application.util.BOLikeContext;
import palio.test.Dialogs;
import torn.gui.form.*;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.queries.Queries;
import torn.omea.framework.store.*;
import torn.omea.gui.Comparators;
import torn.omea.gui.editors.Editor;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.ListSelector;

public class EditorsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    SimplePool things = new SimplePool("things", Long.class);
    OmeaObjectId one = things.getObjectId(1L), two = things.getObjectId(2L);
    MemoryStore store = new MemoryStore();
    BOLikeContext context;
    ListSelector<OmeaObjectId> selector;
    JList<?> list;
    StandardForm form = new StandardForm();
    JTextField name;

    @Before
    public void load() throws Exception {
        // The attributes are declared before loading, because the file sets name and the tests
        // expect lastUpdated to be filled on save.
        things.addAttribute("name", String.class).addAttribute("lastUpdated", Date.class);
        // Each line gives a pool name, a key and attribute=value pairs, so this makes thing 1
        // named "one" and thing 2 named "two".
        var file = Files.writeString(dir.newFile().toPath(), "things | 1 | name=one\nthings | 2 | name=two\n");
        // The map resolves pool names from the file to pools.
        store.load(file.toFile(), Map.of("things", things)::get);
        context = new BOLikeContext(store);
        selector = selector();
        list = (JList<?>) selector.getControl();
        form.addStringField("name", "Name");
        // The form has only the name field, so the first text field found is that field.
        name = find(form.getPane(), JTextField.class, f -> true);
    }

    ListSelector<OmeaObjectId> selector() {
        // The negation of "none" accepts every thing.
        var set = new SimpleSetModel(context, Queries.not(Queries.none(things)), 99, true, true);
        // The list is ordered by key ascending, so index 0 is thing one and index 1 is thing two,
        // which the tests rely on when they select by index.
        var model = new SetBasedListModel<>(set, OmeaObjectId::getKey, Comparators.default_ascending);
        return new ListSelector<>(new JList<>(model), new JPanel(), model, set);
    }

    /**
     * Returns the same editor so that a call can wrap its creation.
     */
    Editor connected(Editor editor) {
        Editors.connectSelectorToEditor(editor, selector);
        return editor;
    }

    EditorModule module() {
        return Editors.createFormEditorModule("Thing", context, form);
    }

    Object stored(OmeaObjectId id, String a) throws Exception {
        return store.read(id).get(a);
    }

    /** Runs the action while its dialogs are answered by the option buttons named (yes, no, cancel, ok). */
    static void answering(Runnable action, String... options) throws Exception {
        // Option names are turned into the look and feel's button texts, so the clicks match
        // whatever labels the dialogs show. Answering starts polling before the action runs,
        // because a modal dialog may block the action until it is answered.
        var answers = Dialogs.answer(Arrays.stream(options)
                .map(o -> UIManager.getString("OptionPane." + o + "ButtonText")).toArray(String[]::new));
        action.run();
        // This fails the test if a button was not found, or if the answers are not done within 20
        // seconds.
        answers.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void formModuleShowsDisablesAndSavesWithTimestamp() throws Exception {
        JLabel extra = new JLabel();
        var module = Editors.createFormEditorModule("Thing", context, form, extra);
        // The extra component must end up inside the module's pane.
        assertTrue(SwingUtilities.isDescendingFrom(extra, module.getPane()));
        assertFalse(name.isEnabled());
        module.setContent(one);
        assertTrue(name.isEnabled());
        assertEquals("one", name.getText());
        name.setText("uno");
        module.save(one);
        // stored reads the store, not the context, so the context's changes are committed before
        // the check.
        context.commitChanges();
        assertEquals("uno", stored(one, "name"));
        // Saving also set the timestamp attribute.
        assertNotNull(stored(one, "lastUpdated"));
        module.clearContent();
        assertFalse(name.isEnabled());
    }

    @Test
    public void entityEditorSavesCancelsAndReloads() throws Exception {
        // Only its appearance as a button is checked.
        Action copy = TransferHandler.getCopyAction(); // any extra action
        Container pane = (Container) connected(
                Editors.createDefaultEntityEditor(context, selector, module(), new Action[]{copy})).getPane();
        JButton save = find(pane, JButton.class, b -> "Save".equals(b.getText()));
        JButton cancel = find(pane, JButton.class, b -> "Cancel".equals(b.getText()));
        find(pane, JButton.class, b -> copy.getValue(Action.NAME).equals(b.getText())); // fails without it
        selector.setSelectedItem(one);
        // Nothing is edited yet, so neither button is enabled.
        assertFalse(save.isEnabled() || cancel.isEnabled());
        name.setText("uno");
        assertTrue(save.isEnabled() && cancel.isEnabled());
        cancel.doClick();
        // Cancel restores the stored name and turns both buttons off again.
        assertEquals("one", name.getText());
        assertFalse(save.isEnabled() || cancel.isEnabled());
        name.setText("uno");
        save.doClick();
        assertEquals("uno", stored(one, "name"));
        assertFalse(save.isEnabled() || cancel.isEnabled());
        // A second context over the same store shows that a commit made elsewhere is reloaded into
        // the open editor.
        MemoryContext elsewhere = new MemoryContext(store);
        elsewhere.getEditable(one).setAttribute("name", "eins");
        elsewhere.commitChanges();
        assertEquals("eins", name.getText());
        assertFalse(save.isEnabled());
        form.addFieldValidator("name", FieldValidators.notNull());
        name.setText("");
        // The blank name breaks the new notNull validator, so Save shows a message that is
        // dismissed with OK, and the store keeps "eins".
        answering(save::doClick, "ok");
        assertEquals("eins", stored(one, "name"));
    }

    @Test
    public void selectingEditsAndLeavingUnsavedChangesAsks() throws Exception {
        connected(Editors.createDefaultEntityEditor(context, selector, module()));
        list.setSelectedIndex(0);
        assertEquals("one", name.getText());
        name.setText("uno");
        // Cancel in the prompt keeps the old selection in both the selector and the list, and
        // keeps the edits.
        answering(() -> list.setSelectedIndex(1), "cancel");
        assertSame(one, selector.getSelectedItem());
        assertEquals(0, list.getSelectedIndex());
        assertEquals("uno", name.getText());
        // No drops the edits: thing one stays "one" in the store and thing two is shown.
        answering(() -> list.setSelectedIndex(1), "no");
        assertEquals("two", name.getText());
        assertEquals("one", stored(one, "name"));
        name.setText("zwei");
        // Yes saves thing two's edit before moving to thing one.
        answering(() -> list.setSelectedIndex(0), "yes");
        assertEquals("zwei", stored(two, "name"));
        assertEquals("one", name.getText());
        list.clearSelection();
        // With nothing selected, the form is disabled.
        assertFalse(name.isEnabled());
    }

    @Test
    public void synchronizedSelectorsFollowEachOther() throws Exception {
        var other = selector();
        var heard = new ArrayList<>();
        selector.addObjectSelectionListener((o, n) -> heard.add(n));
        other.addObjectSelectionListener((o, n) -> heard.add(n));
        var sync = Editors.synchronizeSelector(selector, other);
        selector.setSelectedItem(one);
        assertSame(one, other.getSelectedItem());
        other.setSelectedItem(two);
        assertSame(two, selector.getSelectedItem());
        // Each selection is heard twice, once from each selector, so one, one, two, two.
        assertEquals(Arrays.asList(one, one, two, two), heard);
        sync.dispose();
        // After dispose, the selectors no longer follow each other.
        selector.setSelectedItem(one);
        assertSame(two, other.getSelectedItem());
    }

    @Test
    public void validationFailureAndRefusedCommit() throws Exception {
        form.addFieldValidator("name", FieldValidators.notNull());
        StandardForm flags = new StandardForm();
        // A yes/no field bound to the text attribute name makes the commit fail.
        flags.addYesNoField("name", "Name"); // a Boolean for a text attribute: the store refuses it
        Container pane = (Container) connected(Editors.createDefaultTabbedEntityEditor(context, selector, new EditorModule[]{
                module(), Editors.createFormEditorModule("Flag", context, flags)})).getPane();
        list.setSelectedIndex(0);
        name.setText("");
        // Yes tries to save, the blank name fails validation, and OK dismisses the message, so the
        // selection stays on one and the store is unchanged.
        answering(() -> list.setSelectedIndex(1), "yes", "ok");
        assertSame(one, selector.getSelectedItem());
        assertEquals("one", stored(one, "name"));
        name.setText("uno");
        find(pane, JCheckBox.class, b -> true).doClick();
        JButton save = find(pane, JButton.class, b -> "Save".equals(b.getText()));
        // The commit is refused, so neither the name nor the timestamp reaches the store. The
        // context still shows "one", and Save stays enabled because the edits are still pending.
        answering(save::doClick, "ok");
        assertEquals("one", stored(one, "name"));
        assertNull(stored(one, "lastUpdated"));
        assertEquals("one", context.get(one).getAttribute("name"));
        assertTrue(save.isEnabled());
        answering(() -> list.setSelectedIndex(1), "yes", "ok"); // the refused commit keeps the selection and the edits
        assertSame(one, selector.getSelectedItem());
        assertEquals("uno", name.getText());
    }
}
