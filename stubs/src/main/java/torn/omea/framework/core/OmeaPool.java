// Stand-in for the outside torn framework: a pool of objects with typed attributes.
// An attribute's type is a Class (String, Long, Integer, Boolean, Date) or, for a reference, the pool referred to.
package torn.omea.framework.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class OmeaPool {
    private final String name;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private final Map<Object, OmeaObjectId> ids = new ConcurrentHashMap<>();

    protected OmeaPool(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public OmeaPool addAttribute(String attribute, Class<?> type) {
        attributes.put(attribute, type);
        return this;
    }

    public OmeaPool addReference(String attribute, OmeaPool target) {
        attributes.put(attribute, target);
        return this;
    }

    public boolean isAttribute(String attribute) {
        return attributes.containsKey(attribute);
    }

    /** The attribute's Class, or the OmeaPool it refers to; null when the pool has no such attribute. */
    public Object getAttributeType(String attribute) {
        return attributes.get(attribute);
    }

    public Set<String> getAttributeNames() {
        return Collections.unmodifiableSet(attributes.keySet());
    }

    /** The id of the given key text, as the data file and history entries write it. */
    public abstract OmeaObjectId parseId(String keyText) throws IllegalArgumentException;

    protected OmeaObjectId id(Object key) {
        return ids.computeIfAbsent(key, k -> new OmeaObjectId(this, k));
    }

    public String toString() {
        return name;
    }
}
