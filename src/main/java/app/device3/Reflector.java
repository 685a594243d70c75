/*
 * Walks a chain of reflective calls that take no arguments, where each Reflector holds the class
 * to search and the object to call on. Every step returns a new Reflector with final fields, so
 * earlier links of a chain are never changed by later steps.
 */
package app.device3;

import java.lang.reflect.Method;

/**
 * Chained reflection used by AppContext: forName(class).callMethod(name)... invoke().
 * Each callMethod calls the no-argument method on the result of the previous step
 * (a static method for the first step) and invoke returns the last result.
 */
public class Reflector {

    private final Class<?> type;
    private final Object target;

    private Reflector(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static Reflector forName(String className) throws ClassNotFoundException {
        return new Reflector(Class.forName(className), null);
    }

    public Reflector callMethod(String name) throws Exception {
        Method method = findMethod(type, name);
        // Lets private methods found by the superclass search below be invoked.
        method.setAccessible(true);
        Object result = method.invoke(target);
        // The next step searches the runtime class of the result. If the result is null, it falls
        // back to the declared return type, and the next call then invokes on null, which only
        // works for a static method.
        return new Reflector(result != null ? result.getClass() : method.getReturnType(), result);
    }

    public Object invoke() {
        return target;
    }

    private static Method findMethod(Class<?> type, String name) throws NoSuchMethodException {
        // Searches declared methods up the superclass chain, so private and inherited methods are
        // found; default methods declared only on interfaces are not searched.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }
}
