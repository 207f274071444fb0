// Stand-in for the outside torn framework: a model that reads from the store and reports what failed.
package torn.omea.gui.models;

import java.util.function.Consumer;

public interface ObjectTransferModel {
    void addTransferErrorListener(Consumer<Throwable> listener);
}
