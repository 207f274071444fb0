// Stand-in for the outside torn framework: helpers over object models.
package torn.omea.framework.models;

import torn.omea.gui.models.ObjectTransferModel;

public class OmeaModels {
    /** One transfer model for several: a listener added goes to all of them. */
    public static ObjectTransferModel compoundTransferModels(ObjectTransferModel[] models) {
        return listener -> {
            for (ObjectTransferModel m : models) {
                m.addTransferErrorListener(listener);
            }
        };
    }
}
