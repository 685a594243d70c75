/*
 * Caches the parsed zone list in a static field loaded lazily from SkyInfoPrefs. It resolves the
 * current zone from the stored selection, else the list's first basic zone, else the list's first
 * zone. selectZone writes the choice to two preference entries, and getSelectedZone reads them
 * back on every call, so the selection itself is not cached.
 */
package app.dialog2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import app.device3.AppContext;
import app.prefs.SkyInfoPrefs;
import me.elrania.app.im.log.DTLog;
import zalvidex.bean.NewCountryBean;

/**
 * The zone (server country) list kept in SkyInfoPrefs "countryListJson" and the zone the user
 * selected ("selected_country_bean").
 */
public class ZoneAssist {

    private static final String TAG = "ZoneAssist";

    /**
     * Guarded by the class lock through the two synchronized methods.
     */
    private static NewCountryBean countryBean;

    /**
     * Reads the zone list again from the preferences (the server's list once it came, else the
     * built-in one).
     */
    public static synchronized void loadCountryBean(String from) {
        String json = SkyInfoPrefs.getCountryListJson(AppContext.getContext());
        try {
            // An exception leaves countryBean as it was, so a bad stored value keeps the last good
            // list in place.
            countryBean = JSON.parseObject(json, NewCountryBean.class);
        } catch (Exception e) {
            DTLog.e(TAG, "loadCountryBean from " + from + " failed " + e);
        }
        // Logged after failures too, right after the error line.
        DTLog.i(TAG, "loadCountryBean from " + from);
    }

    public static synchronized NewCountryBean getCountryBean() {
        // Lazy load: as long as countryBean stays null, every call reads and parses the preference
        // again.
        if (countryBean == null) {
            loadCountryBean("getCountryBean");
        }
        return countryBean;
    }

    /**
     * The zone the user selected; without a selection the first free (basic) zone of the list,
     * else the first zone. null when there is no list.
     */
    public static NewCountryBean.ZoneListBean getSelectedZone() {
        // Not synchronized; it reaches the cached list through getCountryBean only when no stored
        // selection parses.
        String json = SkyInfoPrefs.getSelectedCountryBean();
        if (!TextUtils.isEmpty(json)) {
            try {
                NewCountryBean.ZoneListBean selected = JSON.parseObject(json, NewCountryBean.ZoneListBean.class);
                if (selected != null) {
                    return selected;
                }
            } catch (Exception e) {
                DTLog.e(TAG, "selected zone unreadable " + e);
            }
        }
        NewCountryBean bean = getCountryBean();
        List<NewCountryBean.ZoneListBean> zones = bean != null ? bean.getZoneList() : null;
        if (zones == null || zones.isEmpty()) {
            return null;
        }
        for (NewCountryBean.ZoneListBean zone : zones) {
            // The first zone with isBasic 1 wins; for example, zones with isBasic 0, 1, 1 return
            // the second.
            if (zone.getIsBasic() == 1) {
                return zone;
            }
        }
        return zones.get(0);
    }

    public static void selectZone(NewCountryBean.ZoneListBean zone) {
        if (zone == null) {
            return;
        }
        SkyInfoPrefs.setSelectedCountryBean(JSON.toJSONString(zone));
        // Stores both the full JSON and the zone name, so readers of either see the same choice.
        SkyInfoPrefs.setSelectedCountry(AppContext.getContext(), zone.getZone());
    }

    /**
     * 1 while the selected zone is a free (basic) one, else 2.
     */
    public static int getType2() {
        NewCountryBean.ZoneListBean zone = getSelectedZone();
        // With no list and no selection the result is also 2.
        return zone != null && zone.getIsBasic() == 1 ? 1 : 2;
    }
}
