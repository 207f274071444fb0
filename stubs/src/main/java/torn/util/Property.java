// Stand-in for the outside torn framework: a key with a value (e.g. an action property).
package torn.util;

public class Property {
    private final String key;
    private final Object value;

    public Property(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
