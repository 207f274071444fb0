// Stand-in for the outside torn framework: a function of an object, as columns and keys use it.
package torn.omea.gui.models;

public interface ObjectFunctionModel<S, R> {
    R getResult(S object) throws ResultUnavailableException;
}
