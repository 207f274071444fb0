// Stand-in for the outside torn framework: a pool whose keys are of one class.
package torn.omea.framework.core.std;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;

public class SimplePool extends OmeaPool {
    private final Class<?> keyClass;

    public SimplePool(String name, Class<?> keyClass) {
        super(name);
        this.keyClass = keyClass;
    }

    public Class<?> getKeyClass() {
        return keyClass;
    }

    public OmeaObjectId getObjectId(Object key) {
        return id(key);
    }

    public OmeaObjectId parseId(String keyText) {
        try {
            return getObjectId(keyClass.getConstructor(String.class).newInstance(keyText.trim()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(getName() + ": bad key " + keyText, e);
        }
    }
}
