// Stand-in for the outside torn framework: what one commit changed.
package torn.omea.framework.transaction;

import java.util.Collections;
import java.util.Set;

import torn.omea.framework.core.OmeaObjectId;

public class TransactionNotice {
    private final Set<OmeaObjectId> changedObjects;

    public TransactionNotice(Set<OmeaObjectId> changedObjects) {
        this.changedObjects = Collections.unmodifiableSet(changedObjects);
    }

    public Set<OmeaObjectId> getChangedObjects() {
        return changedObjects;
    }
}
