// Stand-in for the outside torn framework: a function written in code, between two spaces.
package torn.omea.gui.functions;

import torn.omea.gui.models.ObjectFunctionModel;

public abstract class StaticFunction<S, R> implements ObjectFunctionModel<S, R> {
    public StaticFunction(Object sourceSpace, Object resultSpace) {
    }
}
