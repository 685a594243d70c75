/*
 * Parses a JSON array string into a map from native ad type to a list of placement and ratio
 * pairs. Each array element needs a nativeAdType and an AdPlacementRatio array. Each inner object
 * gives adPlacement and Ratio as numeric text. The string constructor fills the map once, and the
 * no-argument constructor leaves it empty.
 */
package app.ad.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制广告资源位分布比例
 */
public class NativeAdRatioControl {
    /**
     * Keys are ad types. A later element with the same type replaces the earlier list, because put
     * overwrites.
     */
    public Map<Integer, List<AdPlacementRatio>> placementRatioMap = new HashMap<Integer, List<AdPlacementRatio>>();

    /**
     * 根据得到的结构字符串初始化
     */
    public NativeAdRatioControl(String nativeAdRatioControlString) {
        initNativeAdRatioControlMapWithString(nativeAdRatioControlString);

    }

    public NativeAdRatioControl() {
    }

    public Map<Integer, List<AdPlacementRatio>> getPlacementRatioMap() {
        return placementRatioMap;
    }

    public Map<Integer, List<AdPlacementRatio>> getRatioMap() {
        return getPlacementRatioMap();
    }

    /**
     * 根据不同的广告类型放在了字典不同的地方里面 placementRatioMap
     */
    public final void initNativeAdRatioControlMapWithString(String nativeRatioControlString) {
        DTLog.i("NativeAdRatioControl", "initNativeAdRatioControlMapWithString" +
                " nativeAdRatioControlString = " + nativeRatioControlString);
        // Null input leaves the map empty without logging an error.
        if (nativeRatioControlString != null) {
            try {
                // Example:
                // [{"nativeAdType":"2","AdPlacementRatio":[{"adPlacement":"5","Ratio":"30"}]}]
                // produces the map {2: [(5, 30)]}.
                JSONArray jsonArray = new JSONArray(nativeRatioControlString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String adTypeString = obj.optString("nativeAdType");
                    if (adTypeString == null) {
                        continue;
                    }
                    // A non-numeric type throws NumberFormatException, which the generic catch
                    // swallows. The loop stops there, but entries already put stay in the map.
                    int adType = Integer.parseInt(adTypeString);
                    JSONArray adPlacementRatioarray = obj.optJSONArray("AdPlacementRatio");
                    // An element without a placement array is skipped, and no entry is made for
                    // its type.
                    if (adPlacementRatioarray == null) {
                        continue;
                    }
                    List<AdPlacementRatio> adPlacementRatioList = new ArrayList<AdPlacementRatio>();
                    for (int j = 0; j < adPlacementRatioarray.length(); j++) {
                        // Array items that are not objects are skipped. A non-numeric placement or
                        // ratio throws and ends the whole parse.
                        JSONObject tObj = adPlacementRatioarray.optJSONObject(j);
                        if (tObj != null) {
                            AdPlacementRatio adPlacementRatio = new AdPlacementRatio();
                            adPlacementRatio.adPlacement = Integer.parseInt(tObj.optString("adPlacement"));
                            adPlacementRatio.ratio = Integer.parseInt(tObj.optString("Ratio"));
                            adPlacementRatioList.add(adPlacementRatio);
                        }
                    }
                    placementRatioMap.put(adType, adPlacementRatioList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * 控制原生广告概率的类
     */
    public class AdPlacementRatio {
        public int adPlacement;
        public int ratio;
    }
}
