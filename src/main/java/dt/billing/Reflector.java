/*
 * Wraps an object so that a named field can be read by reflection, including private fields
 * declared in superclasses. Each read returns a new wrapper around the field's value. get unwraps
 * the value with an unchecked cast to whatever type the caller expects. Equality, hash code and
 * text all come from the wrapped object.
 */
package dt.billing;

import android.annotation.SuppressLint;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

import com.dt.lib.util.ReflectException;

@SuppressLint("DefaultLocale")
public class Reflector {
    public final Object target;

    /**
     * Only the constructor sets this, always to false, so type() always uses the target's runtime
     * class.
     */
    public final boolean isClass;

    public Reflector(Object object) {
        this.target = object;
        isClass = false;
    }

    /**
     * Returns public members of public classes untouched and makes any other member accessible
     * first; null returns null.
     */
    public static <T extends AccessibleObject> T makeAccessible(T accessibleObject) {
        if (accessibleObject == null) {
            return null;
        }
        if (accessibleObject instanceof Member) {
            Member member = (Member) accessibleObject;
            if (Modifier.isPublic(member.getModifiers()) &&
                    Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return accessibleObject;
            }
        }
        if (!accessibleObject.isAccessible()) {
            accessibleObject.setAccessible(true);
        }
        return accessibleObject;
    }

    public static Reflector wrap(Object object) {
        return new Reflector(object);
    }

    /**
     * Any failure, including a missing field or a null target, is rethrown wrapped in
     * ReflectException.
     */
    public Reflector field(String name) throws ReflectException {
        try {
            Field field = findField(name);
            field.setAccessible(true);
            return Reflector.wrap(field.get(this.target));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Tries public fields, including inherited ones, first. Otherwise it searches declared fields
     * from the runtime class up through each superclass, so a private field of a superclass is
     * found. When no class declares the name, the first NoSuchFieldException is wrapped.
     */
    public final Field findField(String name) throws ReflectException {
        Class<?> type = type();
        try {
            return type.getField(name);
        } catch (NoSuchFieldException e) {
            // Walk up the class hierarchy looking for a declared field
            do {
                try {
                    return makeAccessible(type.getDeclaredField(name));
                } catch (NoSuchFieldException ignore) {
                }
                type = type.getSuperclass();
            } while (type != null);
            throw new ReflectException(e);
        }
    }

    /**
     * The cast is unchecked, so a wrong expected type surfaces as ClassCastException where the
     * caller uses the result, as with the Boolean read in launchPurchaseFlow.
     */
    public <T> T get() {
        return (T) this.target;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Reflector) {
            Reflector that = (Reflector) obj;
            return this.target.equals(that.get());
        }
        return false;
    }

    public Class<?> type() {
        if (isClass) {
            return (Class<?>) target;
        } else {
            return target.getClass();
        }
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public String toString() {
        return target.toString();
    }
}
