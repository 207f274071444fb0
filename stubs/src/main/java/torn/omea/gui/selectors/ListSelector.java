// Stand-in for the outside torn framework: a selector over a JList showing a list model.
package torn.omea.gui.selectors;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.ObjectSetModel;

public class ListSelector<T> extends AbstractSelector<T> {
    private final JList<?> list;

    /** The set is the one the model follows; the pane is what getPane returns. */
    public ListSelector(JList<?> list, Component pane, SetBasedListModel<T> model, ObjectSetModel<T> set) {
        super(list, pane, list.getSelectionModel(), model);
        this.list = list;
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                listChanged(() -> { });
            }

            public void intervalRemoved(ListDataEvent e) {
                listChanged(() -> { });
            }

            public void contentsChanged(ListDataEvent e) {
                listChanged(() -> { });
            }
        });
    }

    protected void reveal(int index) {
        list.ensureIndexIsVisible(index);
    }
}
