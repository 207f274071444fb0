// Stand-in for the outside torn framework: an object's attribute values, as a context shows them.
package torn.omea.framework.core;

public interface OmeaObject {
    OmeaObjectId getId();

    OmeaPool getPool();

    Object getAttribute(String attribute);

    /** Only an object that an editable context handed out takes values; the store checks them at commit. */
    void setAttribute(String attribute, Object value);
}
