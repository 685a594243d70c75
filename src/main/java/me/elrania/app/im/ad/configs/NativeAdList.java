/*
 * Holds one List<Integer> per ad placement, filled from a JSONObject by Gson, which matches JSON
 * keys to the field names. Most placements have two getters. The plain getter returns the list
 * from NativeAdListMockDataManager whenever that manager reports mock data in use; the getReal one
 * always returns the field. The LuckyBox, local push, video offer end and traffic lists have a
 * single getter that never checks the mock manager. Every getter hands out the field's own list,
 * so a caller that changes it changes this object. toString prints a subset of the lists for
 * logging.
 */
package me.elrania.app.im.ad.configs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import ad.testconfig.meta.FieldAlias;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.elrania.app.im.mvp.test.nativeadlist.NativeAdListMockDataManager;

import org.json.JSONObject;

public class NativeAdList implements Serializable {

    /**
     * JSON keys are matched against field names, not against the FieldAlias text, so renaming a
     * field changes which key fills it. Each list starts empty, so a key absent from the JSON
     * leaves an empty list rather than null.
     */
    @FieldAlias(name = "Checkin Loading广告链条")
    public List<Integer> checkinLoadingNativeAdList = new ArrayList<>();

    @FieldAlias(name = "Checkin End广告链条")
    public List<Integer> checkinEndShowNewNativeAdList = new ArrayList<>();

    @FieldAlias(name = "FeelingLuck Loading广告链条")
    public List<Integer> feelLuckyLoadingNativeAdList = new ArrayList<>();

    @FieldAlias(name = "FeelingLucky End广告链条")
    public List<Integer> feelLuckyEndShowNativeAdList = new ArrayList<>();

    @FieldAlias(name = "watchVideo广告链条")
    public List<Integer> watchVideoEndShowNativeAdList = new ArrayList<>();

    /**
     * This list and the next are the only ones with a getReal getter shown before the main block
     * of getReal getters.
     */
    @FieldAlias(name = "新一广告链条")
    public List<Integer> videoAfterVideoNativeAdList = new ArrayList<>();

    @FieldAlias(name = "新二广告链条")
    public List<Integer> videoAfterInterstitialNativeAdList = new ArrayList<>();

    @FieldAlias(name = "connectedLoadingNativeAdList广告链条")
    public List<Integer> connectedLoadingNativeAdList = new ArrayList<>();

    @FieldAlias(name = "disconnectLoadingNativeAdList广告链条")
    public List<Integer> disconnectLoadingNativeAdList = new ArrayList<>();

    @FieldAlias(name = "autoDisconnectLoadingNativeAdList广告链条")
    public List<Integer> autoDisconnectLoadingNativeAdList = new ArrayList<>();

    @FieldAlias(name = "connectedEndNativeAdList广告链条")
    public List<Integer> connectedEndNativeAdList = new ArrayList<>();

    @FieldAlias(name = "disconnectEndNativeAdList广告链条")
    public List<Integer> disconnectEndNativeAdList = new ArrayList<>();

    @FieldAlias(name = "autoDisconnectEndNativeAdList广告链条")
    public List<Integer> autoDisconnectEndNativeAdList = new ArrayList<>();

    /**
     * Read by two getter pairs: getNewZalvidexMainNativeAdList and getZalvidexMainNativeAdList,
     * and their getReal forms.
     */
    @FieldAlias(name = "newZalvidexMainNativeAdList广告链条")
    public List<Integer> newZalvidexMainNativeAdList = new ArrayList<>();

    /**
     * This list field carries no FieldAlias; Gson still fills it from the key of the same name.
     */
    public List<Integer> beforeConnectEndNativeAdList = new ArrayList<>();

    @FieldAlias(name = "zalvidexCountryNativeAdList广告链条")
    public List<Integer> zalvidexCountryNativeAdList = new ArrayList<>();

    @FieldAlias(name = "zalvidexCheckInBottomNativeAdList广告链条")
    public List<Integer> zalvidexCheckInBottomNativeAdList = new ArrayList<>();

    @FieldAlias(name = "adVpnLoadingAdList广告链条")
    public List<Integer> adVpnLoadingAdList = new ArrayList<>();

    @FieldAlias(name = "adVpnNativeVideoOfferAdList广告链条")
    public List<Integer> adVpnNativeVideoOfferAdList = new ArrayList<>();

    /**
     * This traffic list appears in toString, but its connect counterpart below does not.
     */
    @FieldAlias(name = "nativeVideoOfferAdListForTraffic广告链条")
    public List<Integer> nativeVideoOfferAdListForTraffic = new ArrayList<>();

    @FieldAlias(name = "nativeVideoOfferAdListForConnect广告链条")
    public List<Integer> nativeVideoOfferAdListForConnect = new ArrayList<>();

    @FieldAlias(name = "watchVideoAdListForAdVpn广告链条")
    public List<Integer> watchVideoAdListForAdVpn = new ArrayList<>();

    @FieldAlias(name = "splashNativeAdList广告链条")
    public List<Integer> splashNativeAdList = new ArrayList<>();

    /**
     * From here on, the lists have plain getters that skip the mock check: the two LuckyBox lists
     * and the four lists from localPushNativeOfferAdList on. drawskyvpnVpnNativeOfferAdList has a
     * plain getter too.
     */
    @FieldAlias(name = "LuckyBox Native广告链1")
    public List<Integer> luckyBoxOneNativeAdList = new ArrayList<>();

    @FieldAlias(name = "LuckyBox Native广告链2")
    public List<Integer> luckyBoxTwoNativeAdList = new ArrayList<>();

    @FieldAlias(name = "localPushNativeOfferAdList广告链")
    public List<Integer> localPushNativeOfferAdList = new ArrayList<>();

    @FieldAlias(name = "videoOfferEndAdList广告链")
    public List<Integer> videoOfferEndAdList = new ArrayList<>();

    @FieldAlias(name = "drawskyvpnVpnNativeOfferAdList广告链")
    public List<Integer> drawskyvpnVpnNativeOfferAdList = new ArrayList<>();

    @FieldAlias(name = "lackOfTrafficAfterConnect广告链")
    public List<Integer> lackOfTrafficAfterConnect = new ArrayList<>();

    @FieldAlias(name = "getTrafficDialogVideoOfferList广告链")
    public List<Integer> getTrafficDialogVideoOfferList = new ArrayList<>();

    /**
     * Leaves every list empty; it is used when no JSON config is available to parse.
     */
    public NativeAdList() {

    }

    /**
     * Serialises the JSONObject to text and hands it to Gson for this class. Gson fills the
     * fields of this instance directly.
     */
    public NativeAdList(JSONObject jsonObject) {
        // The InstanceCreator returns this object, so Gson writes the parsed lists into this
        // instance instead of building a new one. getClass() keys the adapter to the runtime
        // class, so a subclass is filled the same way.
        Gson gson = new GsonBuilder().registerTypeAdapter(getClass(), new InstanceCreator<Object>() {
            @Override
            public Object createInstance(Type type) {
                return NativeAdList.this;
            }
        }).create();
        // The value fromJson returns is this same instance, so it is not kept. JSON keys that
        // match no field are skipped. A list field whose value is not an array of integers makes
        // Gson throw JsonSyntaxException out of the constructor.
        gson.fromJson(jsonObject.toString(), getClass());
    }

    /**
     * Mock state is checked on every call, not cached, so switching mock data on or off affects
     * the next call at once.
     */
    public List<Integer> getSplashNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getSplashNativeAdList();
        }
        return splashNativeAdList;
    }

    /**
     * Its unmocked twin is getRealWatchVideoEndShowNativeAdList near the end.
     */
    public List<Integer> getWatchVideoEndShowNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getWatchVideoEndShowNativeAdList();
        }
        return watchVideoEndShowNativeAdList;
    }

    public List<Integer> getNewZalvidexMainNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getNewZalvidexMainNativeAdList();
        }
        return newZalvidexMainNativeAdList;
    }

    /**
     * Reads the same field as getNewZalvidexMainNativeAdList when mock data is off. The two differ
     * only in which mock getter they call.
     */
    public List<Integer> getZalvidexMainNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getZalvidexMainNativeAdList();
        }
        return newZalvidexMainNativeAdList;
    }

    /**
     * Paired with getRealWatchVideoAdListForAdVpn, which ignores mock data.
     */
    public List<Integer> getWatchVideoAdListForAdVpn() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getWatchVideoAdListForAdVpn();
        }
        return watchVideoAdListForAdVpn;
    }

    /**
     * Here and in the next getters, each mock getter reads the manager's list of the same name;
     * the matching getReal form appears further down.
     */
    public List<Integer> getCheckinLoadingNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getCheckinLoadingNativeAdList();
        }
        return checkinLoadingNativeAdList;
    }

    public List<Integer> getFeelLuckyLoadingNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getFeelLuckyLoadingNativeAdList();
        }
        return feelLuckyLoadingNativeAdList;
    }

    public List<Integer> getCheckinEndShowNewNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getCheckinEndShowNewNativeAdList();
        }
        return checkinEndShowNewNativeAdList;
    }

    /**
     * Pairs with getRealNativeVideoOfferAdListForConnect.
     */
    public List<Integer> getNativeVideoOfferAdListForConnect() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getNativeVideoOfferAdListForConnect();
        }
        return nativeVideoOfferAdListForConnect;
    }

    public List<Integer> getNativeVideoOfferAdListForTraffic() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getNativeVideoOfferAdListForTraffic();
        }
        return nativeVideoOfferAdListForTraffic;
    }

    public List<Integer> getFeelLuckyEndShowNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getFeelLuckyEndShowNativeAdList();
        }
        return feelLuckyEndShowNativeAdList;
    }

    /**
     * Pairs with getRealVideoAfterVideoNativeAdList just below.
     */
    public List<Integer> getVideoAfterVideoNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getVideoAfterVideoNativeAdList();
        }
        return videoAfterVideoNativeAdList;
    }

    /**
     * Always returns the configured list, even while mock data is on, for callers that need the
     * real config.
     */
    public List<Integer> getRealVideoAfterVideoNativeAdList() {
        return videoAfterVideoNativeAdList;
    }

    public List<Integer> getVideoAfterInterstitialNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getVideoAfterInterstitialNativeAdList();
        }
        return videoAfterInterstitialNativeAdList;
    }

    /**
     * Pairs with getRealZalvidexCheckInBottomNativeAdList.
     */
    public List<Integer> getZalvidexCheckInBottomNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getZalvidexCheckInBottomNativeAdList();
        }
        return zalvidexCheckInBottomNativeAdList;
    }

    public List<Integer> getZalvidexCountryNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getZalvidexCountryNativeAdList();
        }
        return zalvidexCountryNativeAdList;
    }

    /**
     * Pairs with getRealAdVpnNativeVideoOfferAdList.
     */
    public List<Integer> getAdVpnNativeVideoOfferAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getAdVpnNativeVideoOfferAdList();
        }
        return adVpnNativeVideoOfferAdList;
    }

    public List<Integer> getAdVpnLoadingAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getAdVpnLoadingAdList();
        }
        return adVpnLoadingAdList;
    }

    /**
     * This getter and the five after it cover the connected, disconnect and auto-disconnect
     * loading and end lists. Each has a getReal twin below.
     */
    public List<Integer> getConnectedLoadingNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getConnectedLoadingNativeAdList();
        }
        return connectedLoadingNativeAdList;
    }

    public List<Integer> getDisconnectLoadingNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getDisconnectLoadingNativeAdList();
        }
        return disconnectLoadingNativeAdList;
    }

    public List<Integer> getAutoDisconnectLoadingNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getAutoDisconnectLoadingNativeAdList();
        }
        return autoDisconnectLoadingNativeAdList;
    }

    public List<Integer> getConnectedEndNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getConnectedEndNativeAdList();
        }
        return connectedEndNativeAdList;
    }

    public List<Integer> getDisconnectEndNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getDisconnectEndNativeAdList();
        }
        return disconnectEndNativeAdList;
    }

    public List<Integer> getAutoDisconnectEndNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getAutoDisconnectEndNativeAdList();
        }
        return autoDisconnectEndNativeAdList;
    }

    /**
     * Pairs with getRealBeforeConnectEndNativeAdList. Its field is filled by field name alone,
     * since it has no FieldAlias.
     */
    public List<Integer> getBeforeConnectEndNativeAdList() {
        if (NativeAdListMockDataManager.getInstance().isUseMockData()) {
            return NativeAdListMockDataManager.getInstance().getBeforeConnectEndNativeAdList();
        }
        return beforeConnectEndNativeAdList;
    }

    /**
     * From here to getRealSplashNativeAdList, each getter returns its field directly, whatever the
     * mock manager reports.
     */
    public List<Integer> getRealCheckinLoadingNativeAdList() {
        return checkinLoadingNativeAdList;
    }

    public List<Integer> getRealFeelLuckyLoadingNativeAdList() {
        return feelLuckyLoadingNativeAdList;
    }

    public List<Integer> getRealCheckinEndShowNewNativeAdList() {
        return checkinEndShowNewNativeAdList;
    }

    public List<Integer> getRealNativeVideoOfferAdListForConnect() {
        return nativeVideoOfferAdListForConnect;
    }

    public List<Integer> getRealNativeVideoOfferAdListForTraffic() {
        return nativeVideoOfferAdListForTraffic;
    }

    public List<Integer> getRealFeelLuckyEndShowNativeAdList() {
        return feelLuckyEndShowNativeAdList;
    }

    public List<Integer> getRealVideoAfterInterstitialNativeAdList() {
        return videoAfterInterstitialNativeAdList;
    }

    public List<Integer> getRealBeforeConnectEndNativeAdList() {
        return beforeConnectEndNativeAdList;
    }

    public List<Integer> getRealDisconnectEndNativeAdList() {
        return disconnectEndNativeAdList;
    }

    public List<Integer> getRealConnectedEndNativeAdList() {
        return connectedEndNativeAdList;
    }

    public List<Integer> getRealConnectedLoadingNativeAdList() {
        return connectedLoadingNativeAdList;
    }

    public List<Integer> getRealDisconnectLoadingNativeAdList() {
        return disconnectLoadingNativeAdList;
    }

    public List<Integer> getRealAutoDisconnectLoadingNativeAdList() {
        return autoDisconnectLoadingNativeAdList;
    }

    public List<Integer> getRealAutoDisconnectEndNativeAdList() {
        return autoDisconnectEndNativeAdList;
    }

    /**
     * getRealZalvidexMainNativeAdList below returns this same list.
     */
    public List<Integer> getRealNewZalvidexMainNativeAdList() {
        return newZalvidexMainNativeAdList;
    }

    /**
     * Returns the same list as getRealNewZalvidexMainNativeAdList.
     */
    public List<Integer> getRealZalvidexMainNativeAdList() {
        return newZalvidexMainNativeAdList;
    }

    public List<Integer> getRealZalvidexCountryNativeAdList() {
        return zalvidexCountryNativeAdList;
    }

    public List<Integer> getRealZalvidexCheckInBottomNativeAdList() {
        return zalvidexCheckInBottomNativeAdList;
    }

    public List<Integer> getRealAdVpnLoadingAdList() {
        return adVpnLoadingAdList;
    }

    public List<Integer> getRealAdVpnNativeVideoOfferAdList() {
        return adVpnNativeVideoOfferAdList;
    }

    public List<Integer> getRealWatchVideoAdListForAdVpn() {
        return watchVideoAdListForAdVpn;
    }

    public List<Integer> getRealWatchVideoEndShowNativeAdList() {
        return watchVideoEndShowNativeAdList;
    }

    /**
     * getSplashNativeAdList is the mock-aware form of this getter.
     */
    public List<Integer> getRealSplashNativeAdList() {
        return splashNativeAdList;
    }

    /**
     * This getter and the six after it are the only accessors for their lists, and they never
     * consult NativeAdListMockDataManager.
     */
    public List<Integer> getLuckyBoxOneNativeAdList() {
        return luckyBoxOneNativeAdList;
    }

    public List<Integer> getLuckyBoxTwoNativeAdList() {
        return luckyBoxTwoNativeAdList;
    }

    public List<Integer> getDrawskyvpnVpnNativeOfferAdList() {
        return drawskyvpnVpnNativeOfferAdList;
    }

    public List<Integer> getLackOfTrafficAfterConnect() {
        return lackOfTrafficAfterConnect;
    }

    public List<Integer> getLocalPushNativeOfferAdList() {
        return localPushNativeOfferAdList;
    }

    public List<Integer> getVideoOfferEndAdList() {
        return videoOfferEndAdList;
    }

    /**
     * The doubled "Get" comes from prefixing "get" to the field name
     * getTrafficDialogVideoOfferList.
     */
    public List<Integer> getGetTrafficDialogVideoOfferList() {
        return getTrafficDialogVideoOfferList;
    }

    /**
     * Calls toArray on each printed list, so a printed list that JSON set to null throws
     * NullPointerException here.
     */
    @Override
    public String toString() {
        // The checkinEndShowNativeAdList label prints the checkinEndShowNewNativeAdList field.
        // nativeVideoOfferAdListForConnect, the LuckyBox lists and the lists after
        // splashNativeAdList are not printed.
        return " checkinLoadingNativeAdList = " + Arrays.toString(checkinLoadingNativeAdList.toArray())
                + " ; feelLuckyLoadingNativeAdList = " + Arrays.toString(feelLuckyLoadingNativeAdList.toArray())
                + " ; checkinEndShowNativeAdList = " + Arrays.toString(checkinEndShowNewNativeAdList.toArray())
                + " ; feelLuckyEndShowNativeAdList = " + Arrays.toString(feelLuckyEndShowNativeAdList.toArray())
                + " ; watchVideoEndShowNativeAdList = " + Arrays.toString(watchVideoEndShowNativeAdList.toArray())
                + " ; videoAfterVideoNativeAdList = " + Arrays.toString(videoAfterVideoNativeAdList.toArray())
                + " ; videoAfterInterstitialNativeAdList = " + Arrays.toString(videoAfterInterstitialNativeAdList.toArray())
                + " ; connectedLoadingNativeAdList = " + Arrays.toString(connectedLoadingNativeAdList.toArray())
                + " ; disconnectLoadingNativeAdList = " + Arrays.toString(disconnectLoadingNativeAdList.toArray())
                + " ; autoDisconnectLoadingNativeAdList = " + Arrays.toString(autoDisconnectLoadingNativeAdList.toArray())
                + " ; connectedEndNativeAdList = " + Arrays.toString(connectedEndNativeAdList.toArray())
                + " ; disconnectEndNativeAdList = " + Arrays.toString(disconnectEndNativeAdList.toArray())
                + " ; autoDisconnectEndNativeAdList = " + Arrays.toString(autoDisconnectEndNativeAdList.toArray())
                + " ; newZalvidexMainNativeAdList = " + Arrays.toString(newZalvidexMainNativeAdList.toArray())
                + " ; beforeConnectEndNativeAdList = " + Arrays.toString(beforeConnectEndNativeAdList.toArray())
                + " ; zalvidexCountryNativeAdList = " + Arrays.toString(zalvidexCountryNativeAdList.toArray())
                + " ; zalvidexCheckInBottomNativeAdList = " + Arrays.toString(zalvidexCheckInBottomNativeAdList.toArray())
                + " ; adVpnLoadingAdList = " + Arrays.toString(adVpnLoadingAdList.toArray())
                + " ; adVpnNativeVideoOfferAdList = " + Arrays.toString(adVpnNativeVideoOfferAdList.toArray())
                + " ; watchVideoAdListForAdVpn = " + Arrays.toString(watchVideoAdListForAdVpn.toArray())
                + " ; nativeVideoOfferAdListForTraffic = " + Arrays.toString(nativeVideoOfferAdListForTraffic.toArray())
                + " ; splashNativeAdList = " + Arrays.toString(splashNativeAdList.toArray());
    }
}
