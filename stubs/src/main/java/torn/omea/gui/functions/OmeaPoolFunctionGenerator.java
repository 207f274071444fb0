// Stand-in for the outside torn framework: turns functions of the store into functions of ids, read in one context.
package torn.omea.gui.functions;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctionModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;

public class OmeaPoolFunctionGenerator {
    private final OmeaContext context;

    public OmeaPoolFunctionGenerator(OmeaPool pool, OmeaContext context) {
        this.context = context;
    }

    public ObjectFunctionModel<OmeaObjectId, Object> convert(OmeaFunctionModel f) {
        return id -> {
            try {
                return f.getCachedResult(context, id, null);
            } catch (OmeaException e) {
                throw new ResultUnavailableException(e);
            }
        };
    }
}
