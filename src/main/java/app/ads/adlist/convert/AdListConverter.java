/*
 * Static helpers for lists of ad type ids: joining them into comma-separated text and parsing that
 * text back, appending two lists into a new one, boxing an int array, and asking AdConfig whether
 * any of a fixed set of nine types is black-listed. None of the methods keeps state.
 */
package app.ads.adlist.convert;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.ad.AdConfig;

public class AdListConverter {

    /**
     * Returns true as soon as any one of the listed types is in the black list.
     */
    public static boolean hasBlackListedAdType() {
        return AdConfig.getInstance().isAdInBlackList(28)
                || AdConfig.getInstance().isAdInBlackList(34)
                || AdConfig.getInstance().isAdInBlackList(3)
                || AdConfig.getInstance().isAdInBlackList(22)
                || AdConfig.getInstance().isAdInBlackList(33)
                || AdConfig.getInstance().isAdInBlackList(39)
                || AdConfig.getInstance().isAdInBlackList(112)
                || AdConfig.getInstance().isAdInBlackList(111)
                || AdConfig.getInstance().isAdInBlackList(110);
    }

    /**
     * Puts a comma between ids but none at the ends: [22, 39, 34] gives "22,39,34", and an empty
     * list gives an empty string.
     */
    public static String joinIds(List<Integer> integerList) {
        String adType = "";
        for (int i = 0; i < integerList.size(); i++) {
            if (i > 0) {
                adType += ",";
            }
            adType += String.valueOf(integerList.get(i));
        }
        return adType;
    }

    /**
     * Builds a new list with the dynamic entries first and the normal ones after, keeping
     * duplicates; a null or empty input simply adds nothing, and neither input is modified.
     */
    public static List<Integer> mergeLists(List<Integer> dynamic, List<Integer> normal) {
        ArrayList<Integer> result = new ArrayList<>();
        if (dynamic != null && dynamic.size() > 0) {
            for (Integer i : dynamic) {
                int add = i.intValue();
                result.add(add);
            }
        }
        if (normal != null && normal.size() > 0) {
            for (Integer i : normal) {
                int add = i.intValue();
                result.add(add);
            }
        }
        return result;
    }

    /**
     * Each comma-separated part that Integer.parseInt rejects is skipped after its stack trace is
     * printed, so "22,x,34" gives [22, 34]. Parts with spaces, such as " 39", are dropped the same
     * way.
     */
    public static List<Integer> parseIdList(String idString) {
        List<Integer> idList = new ArrayList<>();
        String[] ids = idString.split(",");
        for (String id : ids) {
            try {
                idList.add(Integer.parseInt(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return idList;
    }

    /**
     * A null array gives an empty list instead of null.
     */
    public static List<Integer> toIntegerList(int[] intArray) {
        List<Integer> intList = new ArrayList<>();
        if (intArray != null) {
            for (int i : intArray) {
                intList.add(i);
            }
        }
        return intList;
    }
}
