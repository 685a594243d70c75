/*
 * Turns the JSON array text into one UnitTypeListBean per element, keeping the array order, and
 * exposes that list. The beans are built only here, since their fields have getters but no
 * setters.
 */
package zalvidex.bean.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK lists per ad position (config "unitTypeList", a JSON array). Each list is a text of
 * comma-separated SDK types.
 */
public class UnitTypeList {
    /**
     * Starts empty, so an empty or unparsable array gives an empty list, never null.
     */
    private List<UnitTypeListBean> unitTypeList = new ArrayList<>();

    public UnitTypeList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when an element is not an object. The catch then ends the
                // loop, and the beans already added are kept.
                JSONObject item = array.getJSONObject(i);
                UnitTypeListBean bean = new UnitTypeListBean();
                // optString never returns null; a missing key gives its default text, so no bean
                // field is null.
                bean.adPosition = item.optString("adPosition");
                bean.typeList = item.optString("typeList");
                bean.videoTypeAdList = item.optString("videoTypeAdList");
                bean.interstitialTypeAdList = item.optString("interstitialTypeAdList");
                unitTypeList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<UnitTypeListBean> getUnitTypeList() {
        return unitTypeList;
    }

    /** The lists of one ad position. */
    public static class UnitTypeListBean {
        private String adPosition;
        /**
         * The SDK types stay one comma-separated text and are not split here; the same holds for
         * the two lists below.
         */
        private String typeList;
        private String videoTypeAdList;
        private String interstitialTypeAdList;

        public String getAdPosition() {
            return adPosition;
        }

        public String getTypeList() {
            return typeList;
        }

        public String getVideoTypeAdList() {
            return videoTypeAdList;
        }

        public String getInterstitialTypeAdList() {
            return interstitialTypeAdList;
        }
    }
}
