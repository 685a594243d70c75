/*
 * Integer constants naming array resources for lookup by name.
 */
package app.resources2;

public final class ArrayIds {
    public static final int countrycode_name = 2130903040;
    public static final int european = 2130903041;
    public static final int timezone_cc = 2130903042;
}
