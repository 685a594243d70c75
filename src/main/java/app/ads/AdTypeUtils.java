/*
 * Turns the configured unit-type entries for a position into the ordered list of ad type codes
 * that the controller walks. Built-in defaults are used when nothing is configured.
 */
package app.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;

import zalvidex.bean.entity.UnitTypeList;

public class AdTypeUtils {
    /**
     * Parses the comma-separated type list for every bean matching the position, so duplicate
     * beans add their types together. Spaces around an entry are dropped; entries that are not
     * numbers are passed over.
     */
    public static ArrayList<Integer> getTypeList(String adPosition) {
        ArrayList<Integer> list = new ArrayList<>();
        UnitTypeList unitTypeList = getUnitTypeList();
        if (unitTypeList != null) {
            List<UnitTypeList.UnitTypeListBean> unitTypeListBean = unitTypeList.getUnitTypeList();
            for (int i = 0; i < unitTypeListBean.size(); i++) {
                // Every matching bean is read, not just the first, so types from several beans are
                // appended in config order.
                if (adPosition.equals(unitTypeListBean.get(i).getAdPosition())) {
                    String sdkListString = unitTypeListBean.get(i).getTypeList();
                    if (!TextUtils.isEmpty(sdkListString)) {
                        list.addAll(AdConfig.parseIntList(sdkListString));
                    }
                }
            }
        }

        // Fallback when nothing parsed: position 2034 gets [3], and any other position gets [3,
        // 2].
        if (list.size() == 0) {
            if (adPosition.equals("2034")) {
                list.add(3);
            } else {
                list.add(3);
                list.add(2);
            }
        }
        DTLog.i("DtAdCenter", "getTypeList adList = " + list.toString());
        return list;
    }

    public static ArrayList<Integer> getTypeListOrDefault(String adPosition) {
        ArrayList<Integer> typeList = getTypeList(adPosition);
        if (typeList.size() == 0) {
            typeList = getTypeList("10001");
        }
        return typeList;
    }

    /**
     * Read from the shared AdConfig on each call, so a refreshed config is seen on the next
     * lookup.
     */
    public static UnitTypeList getUnitTypeList() {
        return AdConfig.getInstance().getCommonConfig().getUnitTypeList();
    }
}
