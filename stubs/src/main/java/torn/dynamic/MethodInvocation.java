// Stand-in for the outside torn framework: calls a public no-argument method by name.
package torn.dynamic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvocation {
    private final Object target;
    private final String methodName;

    public MethodInvocation(Object target, String methodName) {
        this.target = target;
        this.methodName = methodName;
    }

    /** Calls the method and returns its result; what it throws comes out as a RuntimeException (or Error). */
    public Object invoke() {
        try {
            Method m = target.getClass().getMethod(methodName);
            m.setAccessible(true); // the target's class may be non-public
            return m.invoke(target);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException)
                throw (RuntimeException) c;
            if (c instanceof Error)
                throw (Error) c;
            throw new RuntimeException(c);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
