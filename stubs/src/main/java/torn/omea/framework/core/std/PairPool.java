// Stand-in for the outside torn framework: a pool of pairs of objects of two simple pools; a pair's key is "left:right".
package torn.omea.framework.core.std;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;

public class PairPool extends OmeaPool {
    private final SimplePool leftPool;
    private final SimplePool rightPool;

    public PairPool(String name, SimplePool leftPool, SimplePool rightPool) {
        super(name);
        this.leftPool = leftPool;
        this.rightPool = rightPool;
    }

    public OmeaPool getLeftPool() {
        return leftPool;
    }

    public OmeaPool getRightPool() {
        return rightPool;
    }

    public OmeaObjectId getObjectId(OmeaObjectId left, OmeaObjectId right) {
        return id(left.getKey() + ":" + right.getKey());
    }

    public OmeaObjectId parseId(String keyText) {
        String[] parts = keyText.trim().split(":");
        return getObjectId(leftPool.parseId(parts[0]), rightPool.parseId(parts[1]));
    }
}
