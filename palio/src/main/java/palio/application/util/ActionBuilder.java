package palio.application.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import torn.omea.gui.models.sets.SimpleSetModel;
import torn.omea.gui.selectors.Selector;

/**
 * Common actions and the wiring of actions to selectors.
 */
public class ActionBuilder {
    /** Keeps the action enabled exactly while the selector has an item selected. */
    public static void enableWhenItemSelected(final Selector<?> selector, final Action action) {
        // The state is set once now, so the action starts out right before any selection change.
        action.setEnabled(selector.getSelectedItem() != null);
        // This reads the selector itself, so the state matches it whatever the event carries.
        selector.addObjectSelectionListener((oldItem, newItem) -> action.setEnabled(selector.getSelectedItem() != null));
    }

    /** An action that reads the set again. */
    public static Action defaultRefreshAction(final SimpleSetModel set) {
        return new AbstractAction(CommonsLanguage.getText("actions.refresh")) {
            public void actionPerformed(ActionEvent e) {
                set.resetAll();
            }
        };
    }
}
