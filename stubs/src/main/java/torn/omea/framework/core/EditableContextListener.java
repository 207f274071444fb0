// Stand-in for the outside torn framework: told of an editable context's own changes.
package torn.omea.framework.core;

import torn.omea.framework.errors.OmeaException;

public interface EditableContextListener {
    void stateChanged(EditableContext container);

    void changesCanceled(EditableContext container);

    void objectChanged(EditableContext container, OmeaObjectId objectId);

    void changesCommited(EditableContext container);

    void errorOccured(EditableContext container, OmeaException ex);
}
