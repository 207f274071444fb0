// Stand-in for the outside torn framework: a set of objects that tells its listeners when it changes.
package torn.omea.gui.models.sets;

import java.util.List;

import javax.swing.event.ChangeListener;

public interface ObjectSetModel<T> {
    List<T> getObjects();

    void addChangeListener(ChangeListener listener);
}
