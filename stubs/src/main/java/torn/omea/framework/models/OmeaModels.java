// Stand-in for the outside torn framework: helpers over object models.
package torn.omea.framework.models;

import java.util.function.Consumer;

import torn.omea.gui.models.ObjectTransferModel;

public class OmeaModels {
    /** One transfer model for several: a listener added or removed goes to all of them. */
    public static ObjectTransferModel compoundTransferModels(ObjectTransferModel[] models) {
        return new ObjectTransferModel() {
            public void addTransferErrorListener(Consumer<Throwable> listener) {
                for (ObjectTransferModel m : models) {
                    m.addTransferErrorListener(listener);
                }
            }

            public void removeTransferErrorListener(Consumer<Throwable> listener) {
                for (ObjectTransferModel m : models) {
                    m.removeTransferErrorListener(listener);
                }
            }
        };
    }
}
