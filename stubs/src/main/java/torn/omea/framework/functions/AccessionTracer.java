// Stand-in for the outside torn framework: handed through function calls; the stand-in traces nothing.
package torn.omea.framework.functions;

public interface AccessionTracer {
}
