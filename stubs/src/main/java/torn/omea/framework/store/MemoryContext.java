// Stand-in for the outside torn framework: an editable context over the in-memory store.
// Changes wait in the context until commitChanges writes them or cancelChanges drops them;
// every commit to the store, from any context, reaches the context listeners.
package torn.omea.framework.store;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.EditableContext;
import torn.omea.framework.core.EditableContextListener;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.errors.OmeaObjectDoesNotExistException;
import torn.omea.framework.transaction.TransactionNotice;

public class MemoryContext implements EditableContext {
    private final MemoryStore store;
    private final Map<OmeaObjectId, Map<String, Object>> pending = new LinkedHashMap<>();
    private final List<ContextListener> contextListeners = new CopyOnWriteArrayList<>();
    private final List<EditableContextListener> editableListeners = new CopyOnWriteArrayList<>();
    private boolean commiting = false;

    public MemoryContext(MemoryStore store) {
        this.store = store;
        store.addTransactionListener(this::transactionCommited);
    }

    private void transactionCommited(TransactionNotice notice) {
        for (ContextListener listener : contextListeners) {
            listener.transactionCommited(notice);
        }
    }

    public OmeaObject get(OmeaObjectId id) throws OmeaObjectDoesNotExistException {
        return new View(id);
    }

    public OmeaObject getEditable(OmeaObjectId id) throws OmeaException {
        return new View(id);
    }

    public OmeaObject create(SimplePool pool) throws OmeaException {
        OmeaObjectId id = store.newId(pool);
        pending.put(id, new LinkedHashMap<>());
        return new View(id);
    }

    public List<OmeaObjectId> getObjectIds(OmeaPool pool) {
        return store.getObjectIds(pool);
    }

    public void commitChanges() throws OmeaException {
        commiting = true;
        try {
            store.commit(new LinkedHashMap<>(pending));
            pending.clear();
            for (EditableContextListener listener : editableListeners) {
                listener.changesCommited(this);
            }
        } finally {
            commiting = false;
        }
    }

    public void cancelChanges() {
        pending.clear();
    }

    public boolean isCommiting() {
        return commiting;
    }

    public void addContextListener(ContextListener listener) {
        contextListeners.add(listener);
    }

    public void removeContextListener(ContextListener listener) {
        contextListeners.remove(listener);
    }

    public void addEditableContextListener(EditableContextListener listener) {
        editableListeners.add(listener);
    }

    /** The stored values with this context's pending changes over them. */
    private class View implements OmeaObject {
        private final OmeaObjectId id;
        private final Map<String, Object> values;

        View(OmeaObjectId id) throws OmeaObjectDoesNotExistException {
            this.id = id;
            Map<String, Object> changes = pending.get(id);
            this.values = changes != null && !store.exists(id) ? new LinkedHashMap<>() : store.read(id);
            if (changes != null) {
                values.putAll(changes);
            }
        }

        public OmeaObjectId getId() {
            return id;
        }

        public OmeaPool getPool() {
            return id.getPool();
        }

        public Object getAttribute(String attribute) {
            return values.get(attribute);
        }

        public void setAttribute(String attribute, Object value) {
            values.put(attribute, value);
            pending.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(attribute, value);
        }
    }
}
