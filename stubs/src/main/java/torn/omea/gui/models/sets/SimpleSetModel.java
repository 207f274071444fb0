// Stand-in for the outside torn framework: the ids of a pool that a query accepts, re-read after every commit.
package torn.omea.gui.models.sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import torn.omea.framework.core.ContextListener;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.Query;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.transaction.TransactionNotice;

public class SimpleSetModel implements ObjectSetModel<OmeaObjectId> {
    private final OmeaContext context;
    private final int limit;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Query filter;
    private List<OmeaObjectId> objects = Collections.emptyList();

    /** At most limit objects are read; the two flags are taken and not used (commits are followed anyway). */
    public SimpleSetModel(OmeaContext context, Query filter, int limit, boolean follow, boolean unused) {
        this.context = context;
        this.limit = limit;
        this.filter = filter;
        read();
        context.addContextListener(new ContextListener() {
            public void transactionCommited(TransactionNotice notice) {
                resetAll();
            }

            public void contextOpened() {
                resetAll();
            }

            public void contextClosed() {
            }
        });
    }

    private void read() {
        List<OmeaObjectId> ids = new ArrayList<>();
        for (OmeaObjectId id : context.getObjectIds(filter.getPool())) {
            if (ids.size() >= limit) {
                break;
            }
            try {
                if (filter.accepts(context, id)) {
                    ids.add(id);
                }
            } catch (OmeaException e) {
                // left out
            }
        }
        objects = Collections.unmodifiableList(ids);
    }

    public List<OmeaObjectId> getObjects() {
        return objects;
    }

    public void setFilter(Query filter) {
        this.filter = filter;
        resetAll();
    }

    /** Reads the objects again and tells the listeners. */
    public void resetAll() {
        read();
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }
}
