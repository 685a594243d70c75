/*
 * Reads loosely written on/off flags from text or objects as booleans.
 */
package app.common;

/**
 * Flags that come as text in ad extras and configs.
 */
public class ValueUtils {

    /**
     * "1", "true" and "yes" (any case) are true; anything else, null included, is false.
     */
    public static boolean isTrue(String value) {
        if (value == null) {
            return false;
        }
        // The value is trimmed first, so " Yes " is true, while "2" or "on" is false.
        String v = value.trim();
        return "1".equals(v) || "true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v);
    }

    /** The same rule for an extra held as an object (ad extras are a Map<String, Object>). */
    public static boolean isTrue(Object value) {
        // Any object goes through its string form, so Boolean.TRUE and Integer 1 both read as
        // true.
        return value != null && isTrue(String.valueOf(value));
    }
}
