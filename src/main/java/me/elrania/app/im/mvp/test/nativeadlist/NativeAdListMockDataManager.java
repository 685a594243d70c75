/*
 * Loads the mock lists once, when the lazily built singleton is first requested, and keeps them in
 * one public MockData object that callers read through getters and may edit directly. Changes live
 * only in memory until saveMockData serializes the whole object back under the same key; nothing
 * reloads it afterwards.
 */
package me.elrania.app.im.mvp.test.nativeadlist;

import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.testconfig.MockDataStore;

/**
 * Test data for the native-ad lists, saved as JSON under one preferences key. While mock data is
 * on, NativeAdList answers with these lists instead of the configured ones. Off by default.
 */
public class NativeAdListMockDataManager extends MockDataStore {

    /**
     * Preferences key for the single JSON string that holds all the mock lists.
     */
    private static final String KEY = "key_test_native_ad_list_mock_data";

    /**
     * Serialized with Gson by field name, so renaming a field drops its saved value on the next
     * load.
     */
    public static class MockData {
        public boolean useMockData;
        public boolean unusedVideoFlag;
        /** Ad position to its ad types. */
        public Map<Integer, List<Integer>> adPositionLists = new HashMap<>();
        public List<Integer> splashNativeAdList = new ArrayList<>();
        public List<Integer> watchVideoEndShowNativeAdList = new ArrayList<>();
        public List<Integer> newZalvidexMainNativeAdList = new ArrayList<>();
        public List<Integer> zalvidexMainNativeAdList = new ArrayList<>();
        public List<Integer> watchVideoAdListForAdVpn = new ArrayList<>();
        public List<Integer> checkinLoadingNativeAdList = new ArrayList<>();
        public List<Integer> feelLuckyLoadingNativeAdList = new ArrayList<>();
        public List<Integer> checkinEndShowNewNativeAdList = new ArrayList<>();
        public List<Integer> nativeVideoOfferAdListForConnect = new ArrayList<>();
        public List<Integer> nativeVideoOfferAdListForTraffic = new ArrayList<>();
        public List<Integer> feelLuckyEndShowNativeAdList = new ArrayList<>();
        public List<Integer> videoAfterVideoNativeAdList = new ArrayList<>();
        public List<Integer> videoAfterInterstitialNativeAdList = new ArrayList<>();
        public List<Integer> zalvidexCheckInBottomNativeAdList = new ArrayList<>();
        public List<Integer> zalvidexCountryNativeAdList = new ArrayList<>();
        public List<Integer> adVpnNativeVideoOfferAdList = new ArrayList<>();
        public List<Integer> adVpnLoadingAdList = new ArrayList<>();
        public List<Integer> connectedLoadingNativeAdList = new ArrayList<>();
        public List<Integer> disconnectLoadingNativeAdList = new ArrayList<>();
        public List<Integer> autoDisconnectLoadingNativeAdList = new ArrayList<>();
        public List<Integer> connectedEndNativeAdList = new ArrayList<>();
        public List<Integer> disconnectEndNativeAdList = new ArrayList<>();
        public List<Integer> autoDisconnectEndNativeAdList = new ArrayList<>();
        public List<Integer> beforeConnectEndNativeAdList = new ArrayList<>();
    }

    /**
     * Public and changed in place by AdListMockActivity; only the constructor replaces it.
     */
    public MockData mockData = new MockData();

    /**
     * "{}" means nothing is saved yet; Gson returning null also falls back to an empty MockData.
     */
    public NativeAdListMockDataManager() {
        // Reads through MockDataStore; this runs once, during Holder's initialization.
        String json = super.readMockData(KEY);
        // A null read or an empty object keeps the field initializers' defaults: mock data off and
        // every list empty.
        if (json != null && !"{}".equals(json)) {
            // Gson builds MockData with its no-argument constructor, so keys missing from the JSON
            // keep their empty default lists.
            mockData = new Gson().fromJson(json, MockData.class);
            if (mockData == null) {
                mockData = new MockData();
            }
        }
    }

    /**
     * Writes the mock data back under KEY (AdListMockActivity's switch).
     */
    public void saveMockData() {
        // Always writes every field, flags and lists alike, replacing the previous JSON.
        writeMockData(KEY, new Gson().toJson(mockData));
    }

    /**
     * Holder is initialized on the first call, so the JVM builds the instance once and only when
     * it is first needed.
     */
    public static NativeAdListMockDataManager getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        public static NativeAdListMockDataManager instance = new NativeAdListMockDataManager();
    }

    public boolean isUseMockData() {
        // False for a fresh MockData, so the mock lists count only after the switch was turned on,
        // or a saved true was loaded.
        return mockData.useMockData;
    }

    public boolean getUnusedVideoFlag() {
        return mockData.unusedVideoFlag;
    }

    /**
     * Rebuilt on every call: each map entry becomes a SparseArray entry with the same key, so
     * {5=[1, 2]} gives key 5 mapped to [1, 2]. The lists themselves are shared, not copied.
     */
    public SparseArray<List<Integer>> getAdPositionLists() {
        SparseArray<List<Integer>> lists = new SparseArray<>();
        for (Map.Entry<Integer, List<Integer>> entry : mockData.adPositionLists.entrySet()) {
            lists.put(entry.getKey(), entry.getValue());
        }
        return lists;
    }

    /**
     * Each getter returns the live list inside mockData, so a caller's edits change the mock data
     * and are written by the next saveMockData.
     */
    public List<Integer> getSplashNativeAdList() {
        return mockData.splashNativeAdList;
    }

    public List<Integer> getWatchVideoEndShowNativeAdList() {
        return mockData.watchVideoEndShowNativeAdList;
    }

    public List<Integer> getNewZalvidexMainNativeAdList() {
        return mockData.newZalvidexMainNativeAdList;
    }

    public List<Integer> getZalvidexMainNativeAdList() {
        return mockData.zalvidexMainNativeAdList;
    }

    public List<Integer> getWatchVideoAdListForAdVpn() {
        return mockData.watchVideoAdListForAdVpn;
    }

    public List<Integer> getCheckinLoadingNativeAdList() {
        return mockData.checkinLoadingNativeAdList;
    }

    public List<Integer> getFeelLuckyLoadingNativeAdList() {
        return mockData.feelLuckyLoadingNativeAdList;
    }

    public List<Integer> getCheckinEndShowNewNativeAdList() {
        return mockData.checkinEndShowNewNativeAdList;
    }

    public List<Integer> getNativeVideoOfferAdListForConnect() {
        return mockData.nativeVideoOfferAdListForConnect;
    }

    public List<Integer> getNativeVideoOfferAdListForTraffic() {
        return mockData.nativeVideoOfferAdListForTraffic;
    }

    public List<Integer> getFeelLuckyEndShowNativeAdList() {
        return mockData.feelLuckyEndShowNativeAdList;
    }

    public List<Integer> getVideoAfterVideoNativeAdList() {
        return mockData.videoAfterVideoNativeAdList;
    }

    public List<Integer> getVideoAfterInterstitialNativeAdList() {
        return mockData.videoAfterInterstitialNativeAdList;
    }

    public List<Integer> getZalvidexCheckInBottomNativeAdList() {
        return mockData.zalvidexCheckInBottomNativeAdList;
    }

    public List<Integer> getZalvidexCountryNativeAdList() {
        return mockData.zalvidexCountryNativeAdList;
    }

    public List<Integer> getAdVpnNativeVideoOfferAdList() {
        return mockData.adVpnNativeVideoOfferAdList;
    }

    public List<Integer> getAdVpnLoadingAdList() {
        return mockData.adVpnLoadingAdList;
    }

    /**
     * Like the rest, these connection-state getters return the list as loaded or last edited:
     * empty by default, and null only if the saved JSON held null for that key.
     */
    public List<Integer> getConnectedLoadingNativeAdList() {
        return mockData.connectedLoadingNativeAdList;
    }

    public List<Integer> getDisconnectLoadingNativeAdList() {
        return mockData.disconnectLoadingNativeAdList;
    }

    public List<Integer> getAutoDisconnectLoadingNativeAdList() {
        return mockData.autoDisconnectLoadingNativeAdList;
    }

    public List<Integer> getConnectedEndNativeAdList() {
        return mockData.connectedEndNativeAdList;
    }

    public List<Integer> getDisconnectEndNativeAdList() {
        return mockData.disconnectEndNativeAdList;
    }

    public List<Integer> getAutoDisconnectEndNativeAdList() {
        return mockData.autoDisconnectEndNativeAdList;
    }

    /**
     * Last of the plain getters; none of them checks useMockData, so they answer whether mock data
     * is on or off.
     */
    public List<Integer> getBeforeConnectEndNativeAdList() {
        return mockData.beforeConnectEndNativeAdList;
    }
}
