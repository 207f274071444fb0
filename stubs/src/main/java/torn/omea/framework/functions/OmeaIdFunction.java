// Stand-in for the outside torn framework: a function whose result is an object id.
package torn.omea.framework.functions;

public interface OmeaIdFunction extends OmeaFunctionModel {
}
