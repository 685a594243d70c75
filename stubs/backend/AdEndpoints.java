package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app server's ad configuration, held in memory: /ad/getAdList answers it in the shape
 * AdConfigManager parses (DTGetAdListResponse, its lists as the server's strings), and the ad black
 * list travels in the native client's gweb info (NativeRestEndpoints). It names the positions the
 * app asks for — connect 2008, disconnect 2004, return to the main screen 2013, the app-open ad
 * (openAppAd) and the rewarded video of the free-time task — with the ad types of this build
 * (app.ads.AdIdMapper: 28, 36, 111, 118, 1239).
 */
public class AdEndpoints {

    /** Ad types per position: {adPosition, typeList (1 video, 2 interstitial), interstitial types, video types}. */
    public static final List<String[]> positions = new ArrayList<>();
    /** Rewarded video types in the order tried, and the daily count of each ("type-count"). */
    public static volatile String videoList = "118,36";
    public static volatile String videoLimit = "118-5,36-5";
    /** Ad types no user of this server gets. */
    public static volatile int[] blackAdTypes = {9, 17};
    /** Version of the configuration; the answer carries it as its cookie. */
    public static volatile int version = 1;

    static {
        positions.add(new String[]{"2008", "2", "1239,111", ""});
        positions.add(new String[]{"2004", "2", "28,1239", ""});
        positions.add(new String[]{"2013", "2", "1239", ""});
        positions.add(new String[]{"17", "1", "", "118,36"});
    }

    static void install(BackendServer server) {
        server.route("/ad/getAdList", AdEndpoints::adList);
    }

    static Object adList(BackendServer.Request r) {
        // the ad list follows the login: a request without the login token gets none
        if (r.param("userId").isEmpty() || r.param("token").isEmpty()) {
            return BackendServer.error(60001, "not logged in");
        }
        List<Map<String, Object>> units = new ArrayList<>();
        Set<String> screens = new LinkedHashSet<>();
        for (String[] position : positions) {
            Map<String, Object> unit = new LinkedHashMap<>();
            unit.put("adPosition", position[0]);
            unit.put("typeList", position[1]);
            unit.put("interstitialTypeAdList", position[2]);
            unit.put("videoTypeAdList", position[3]);
            units.add(unit);
            if (!position[2].isEmpty()) {
                screens.addAll(Arrays.asList(position[2].split(",")));
            }
        }
        Map<String, Object> common = new LinkedHashMap<>();
        common.put("unitTypeList", BackendServer.json(units));
        common.put("connectNativeAdConfig", "{\"enable\":1,\"showTimesLimit\":5,\"adDurationLimit\":0}");
        common.put("afterDisconnectNativeAdConfig", "{\"enable\":1,\"showTimesLimit\":5,\"adDurationLimit\":0}");
        common.put("mainEnterAdConfig", "{\"enable\":1,\"showTimesLimit\":3,\"adDurationLimit\":5}");
        common.put("openAppAd", "{\"enable\":1,\"ratio\":100,\"newUserDaysLimit\":1,\"showTimesLimit\":3,"
                + "\"showDurationLimit\":30,\"showTime\":5}");

        Map<String, Object> answer = NativeRestEndpoints.ok();
        answer.put("commandCookie", version);
        answer.put("refreshPriodInSeconds", 3600);
        answer.put("nonIncentiveAdList", new ArrayList<>());
        answer.put("videoExList", videoList);
        answer.put("videoLimit", videoLimit);
        answer.put("videoLimitPeriod", 24);
        answer.put("screenADList", String.join(",", screens));
        answer.put("nativeAdConfig", "{}");
        answer.put("commonConfig", BackendServer.json(common));
        return answer;
    }
}
