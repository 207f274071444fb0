// Stand-in for the outside torn framework.
package torn.util;

public interface Disposable {
    void dispose();
}
