// Stand-in for the outside torn framework: a presentation written in code; what fails shows as "" and is reported.
package torn.omea.gui.models.presentation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import torn.omea.gui.models.ObjectTransferModel;

public abstract class AbstractPresentation<T> implements ObjectPresentation<T>, ObjectTransferModel {
    private final List<Consumer<Throwable>> errorListeners = new CopyOnWriteArrayList<>();

    protected abstract String present(T object) throws Exception;

    public String getText(T object) {
        if (object == null) {
            return "";
        }
        try {
            return present(object);
        } catch (Exception e) {
            for (Consumer<Throwable> l : errorListeners) {
                l.accept(e);
            }
            return "";
        }
    }

    public void addTransferErrorListener(Consumer<Throwable> listener) {
        errorListeners.add(listener);
    }
}
