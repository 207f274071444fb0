// Stand-in for the outside torn framework: makes an object on demand.
package torn.dynamic;

public interface Factory {
    Object createObject();
}
