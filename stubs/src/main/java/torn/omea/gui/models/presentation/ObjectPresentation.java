// Stand-in for the outside torn framework: how an object is shown as text.
package torn.omea.gui.models.presentation;

public interface ObjectPresentation<T> {
    String getText(T object);
}
