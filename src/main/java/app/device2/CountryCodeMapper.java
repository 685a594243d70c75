/*
 * Translates between calling codes, upper-case country keys and localized country names, held in
 * three lists matched by index. Each lookup first calls loadIfNeeded. That loads the codes and
 * keys from CountryCodeData once, and the localized names from a string-array resource through
 * refresh. codeForName and localizedNameForCode both find the key's index in countryNames and read
 * the other list at that index.
 */
package app.device2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device3.AppContext;
import app.resources2.ArrayIds;

public class CountryCodeMapper {

    public static List<String> countryCodes;
    public static List<String> countryNames;

    public static List<String> localizedCountryNames;

    /**
     * Upper-cases the argument and returns the code at its index in countryNames. Gives null when
     * the key is absent or countryCodes is too short; for "us", the position of "US" picks the
     * code.
     */
    public static String codeForName(String countryCode) {
        loadIfNeeded();
        String upperName = countryCode.toUpperCase();
        String result = null;
        if (countryCodes != null && countryNames != null && upperName != null) {
            int index = countryNames.indexOf(upperName);
            if (index > -1 && countryCodes.size() > index) {
                result = countryCodes.get(index);
            }
        }
        return result;
    }

    /**
     * 当前系统语言更变时，需要主动初始化。
     */
    public static void refresh() {
        if (AppContext.getContext() != null && AppContext.getContext().getResources() != null) {
            String[] stringArray = AppContext.getContext().getResources().getStringArray(ArrayIds.countrycode_name);
            localizedCountryNames = new ArrayList<>();
            localizedCountryNames = Arrays.asList(stringArray);
        }
    }

    /**
     * Returns null for null. Otherwise it gives the localized name for the upper-cased key, or the
     * upper-cased key itself when there is no match or no localized list. refreshIfCodeChanged
     * runs first and may reload the localized names.
     */
    public static String localizedNameForCode(String code) {
        loadIfNeeded();
        if (code == null) {
            return code;
        }
        String upperCode = code.toUpperCase();
        if (countryNames != null && localizedCountryNames != null && upperCode != null) {
            refreshIfCodeChanged(upperCode);
            int index = countryNames.indexOf(upperCode);
            if (index > -1 && localizedCountryNames.size() > index) {
                upperCode = localizedCountryNames.get(index);
            }
        }
        return upperCode;
    }

    // Reloads the localized names when the entry for calling code 86 differs from the given value.
    public static void refreshIfCodeChanged(String variableChinese) {
        loadIfNeeded();
        int index = countryCodes.indexOf(String.valueOf(86));
        if (index > -1 && localizedCountryNames.size() > index && !variableChinese.equals(localizedCountryNames.get(index))) {
            refresh();
        }
    }

    public static void loadIfNeeded() {
        if (countryCodes == null) {
            load();
        }
    }

    public static void load() {
        String[] codes = CountryCodeData.countryCodes;
        countryCodes = new ArrayList<>();
        // Arrays.asList yields a fixed-size list backed by the array, so add or remove on
        // countryCodes or countryNames throws.
        countryCodes = Arrays.asList(codes);
        String[] names = CountryCodeData.countryNames;
        countryNames = new ArrayList<>();
        countryNames = Arrays.asList(names);
        refresh();
    }

}
