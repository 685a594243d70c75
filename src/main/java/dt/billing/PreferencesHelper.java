/*
 * Reads and writes single SharedPreferences entries whose type is chosen at run time from the
 * value passed: String, Integer, Boolean, Float, Long or a string set. Each write ends in
 * EditorCompat, which looks up Editor.apply once by reflection and falls back to commit when apply
 * is absent or its call fails.
 */
package dt.billing;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class PreferencesHelper {

    /**
     * The default's runtime type picks the getter, so a value of another type stored under the
     * same key makes the platform getter throw ClassCastException. Null preferences yield null,
     * and a null or unsupported default throws IllegalArgumentException.
     */
    public static Object getValue(SharedPreferences prefs, String key, Object defaultObject) {
        if (prefs == null) return null;
        if (defaultObject instanceof String) {
            return prefs.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return prefs.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Set) {
            return prefs.getStringSet(key, (Set<String>) defaultObject);
        }
        throw new IllegalArgumentException("SharedPreferences 不支持该类型 Object = " + (defaultObject != null ? defaultObject.getClass() : null));
    }

    /**
     * Values of other types are stored as their toString text, so a null value fails at toString
     * with NullPointerException. Null preferences make the call do nothing.
     */
    public static void putValue(SharedPreferences prefs, String key, Object defaultObject) {
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        if (defaultObject instanceof String) {
            editor.putString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            editor.putInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            editor.putBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            editor.putFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            editor.putLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Set) {
            editor.putStringSet(key, (Set<String>) defaultObject);
        } else {
            editor.putString(key, defaultObject.toString());
        }
        EditorCompat.applyOrCommit(editor);
    }

    public static class EditorCompat {

        /**
         * Resolved once, when EditorCompat is first used; it is null when Editor has no apply
         * method.
         */
        public static final Method APPLY_METHOD = findApplyMethod();

        // Uses apply() when it is available, otherwise falls back to commit()
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ie) {
            } catch (IllegalAccessException ie) {
            } catch (InvocationTargetException ie) {
            }
            // Reached when apply is missing or its reflective call throws; it writes synchronously
            // with commit.
            editor.commit();
        }

        public static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {

            }
            return null;
        }
    }
}
