package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app server's endpoints that app.util2.RequestUtils calls (same paths), answered from the
 * request and from users/orders held in memory. Nothing is ever paid here: Google Play can't be
 * asked, so verification answers unpaid and restore finds no paid order.
 */
public class AppServerEndpoints {

    /** Redeem code of the plan that rewarded tasks extend (RewardBean / TrafficPlan). */
    static final int REDEEM_REWARD = 12;
    /** Time one task reward adds, in seconds. */
    static final long REWARD_SECONDS = 3600;
    /** Order status the app reads as verified (paid); never given here. */
    static final int ORDER_PAID = 8;
    static final int ORDER_CREATED = 1;

    static class Plan {
        int redeemCode;
        long startTime;
        long endTime;
    }

    static class Order {
        String orderId;
        String userId;
        String productId;
        String purchaseToken = "";
        String storeOrderId = "";
        int orderStatus = ORDER_CREATED;
    }

    static class User {
        String userId;
        final List<Plan> plans = new ArrayList<>();
        final Map<String, String> reports = new LinkedHashMap<>();
        String invitedWith;
        int rewards;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();

    static void install(BackendServer server) {
        AppServerEndpoints app = new AppServerEndpoints();
        server.route("/ping", r -> "pong " + System.currentTimeMillis());
        server.route("/config/getConfig", app::config);
        server.route("/config/getDpConfig", app::dpConfig);
        server.route("/config/getPropertyList", app::propertyList);
        server.route("/zone/getCountryList", app::countryList);
        server.route("/user/getCallPlan", app::userAssets);
        server.route("/user/getTopRecordList", app::userAssets);
        server.route("/pay/createOrder", app::createOrder);
        server.route("/pay/verifyPurchase", app::verifyPurchase);
        server.route("/pay/restore", app::restore);
        server.route("/task/reward", app::taskReward);
        server.route("/invite/upload", app::inviteUpload);
        server.route("/invite/types", app::inviteData);
        server.route("/report/channel", r -> app.report(r, "channel"));
        server.route("/report/adjustTag", r -> app.report(r, "adjustTag"));
        server.route("/report/appInfo", r -> app.report(r, "appInfo"));
        server.route("/ip/getVideoIp", app::videoIp);
        server.route("/share/getTraffic", app::shareTraffic);
        server.route("/proxy/", app::proxy);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 1);
        answer.put("code", 0);
        answer.put("errCode", 0);
        answer.put("msg", "");
        return answer;
    }

    private synchronized User user(BackendServer.Request r) {
        String id = r.param("userId");
        if (id.isEmpty()) {
            id = r.param("deviceId");
        }
        User user = users.get(id);
        if (user == null) {
            user = new User();
            user.userId = id;
            users.put(id, user);
        }
        return user;
    }

    private static String inviteCodeOf(User user) {
        return "I" + Integer.toHexString(user.userId.hashCode());
    }

    private static List<Map<String, Object>> livePlans(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Plan plan : user.plans) {
            if (plan.endTime > now()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("redeemCode", plan.redeemCode);
                item.put("startTime", plan.startTime);
                item.put("endTime", plan.endTime);
                list.add(item);
            }
        }
        return list;
    }

    Object config(BackendServer.Request r) {
        Map<String, Object> answer = ok();
        // The client's own version is the latest one this server knows, so no update is forced.
        String version = r.header("app_version");
        answer.put("lastestVersion", version.isEmpty() ? "0" : version);
        answer.put("anForceEPR", "0");
        answer.put("pingUrl", r.base + "/ping");
        answer.put("serviceTermsUrl", r.base + StartEndpoints.TERMS);
        answer.put("privacyPolicyUrl", r.base + StartEndpoints.PRIVACY);
        answer.put("clientIp", r.remoteAddress);
        answer.put("serverTime", System.currentTimeMillis());
        answer.put("callPlanItems", SubsPlans.plans());
        // The per-app VPN (smart proxy) is offered: ZalviDexManager applies the user's pick only then.
        answer.put("smartProxyEnable", 1);
        // The update on offer (none unless UpgradeEndpoints.offeredVersion is set).
        answer.put("upgradeConfig", UpgradeEndpoints.upgradeConfig(r));
        // The main screen's menu, free-time tasks and share status.
        MainScreenConfig.put(answer);
        return answer;
    }

    synchronized Object dpConfig(BackendServer.Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        // A user without a paid order is offered the free-trial guide with the trial plan.
        String userId = user(r).userId;
        boolean paid = false;
        for (Order order : orders.values()) {
            paid |= order.userId.equals(userId) && order.orderStatus == ORDER_PAID;
        }
        if (!paid) {
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("btnTitle", "Start free trial");
            Map<String, Object> guide = new LinkedHashMap<>();
            guide.put("content", content);
            guide.put("productId", Collections.singletonList(SubsPlans.YEAR_TRIAL));
            data.put("guide", guide);
        }
        Map<String, Object> answer = ok();
        answer.put("data", data);
        return answer;
    }

    /**
     * The config property list this server holds, in the fields of the app's
     * DTGetConfigPropertyListResponse; the app's own defaults stand for the rest. The new ping
     * (PingManager2, UAE users) is on.
     */
    static final Map<String, Object> PROPERTIES = new LinkedHashMap<>();

    static {
        PROPERTIES.put("newPingEnabled", true);
    }

    Object propertyList(BackendServer.Request r) {
        Map<String, Object> answer = ok();
        answer.put("name", r.param("name"));
        answer.putAll(PROPERTIES);
        return answer;
    }

    /** The zones this server holds VPN servers for (VpnEndpoints hands them out); the first is free. */
    public static final String[] ZONES = {"US", "DE", "SG"};

    synchronized Object countryList(BackendServer.Request r) {
        // The one server this replacement knows is this machine, listed under each of its zones.
        List<Object> zoneList = new ArrayList<>();
        for (int i = 0; i < ZONES.length; i++) {
            Map<String, Object> zone = new LinkedHashMap<>();
            zone.put("ids", String.valueOf(i + 1));
            List<String> ips = new ArrayList<>();
            ips.add(r.localAddress);
            zone.put("ips", ips);
            zone.put("isBasic", i == 0 ? 1 : 0);
            zone.put("rate", 1);
            zone.put("zone", ZONES[i]);
            zoneList.add(zone);
        }
        Map<String, Object> answer = ok();
        answer.put("isBasic", livePlans(user(r)).isEmpty() ? 1 : 0);
        answer.put("zoneList", zoneList);
        return answer;
    }

    synchronized Object userAssets(BackendServer.Request r) {
        User user = user(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("canTrialCallPlans", user.plans.isEmpty() ? 1 : 0);
        data.put("callPlans", livePlans(user));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId.equals(user.userId)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("orderId", order.orderId);
                record.put("productId", order.productId);
                record.put("orderStatus", order.orderStatus);
                records.add(record);
            }
        }
        data.put("records", records);
        Map<String, Object> answer = ok();
        answer.put("data", data);
        return answer;
    }

    synchronized Object createOrder(BackendServer.Request r) {
        if (r.param("productId").isEmpty()) {
            return BackendServer.error(400, "productId missing");
        }
        Order order = new Order();
        order.orderId = UUID.randomUUID().toString().replace("-", "");
        order.userId = user(r).userId;
        order.productId = r.param("productId");
        orders.put(order.orderId, order);
        return orderAnswer(order, "");
    }

    private static Map<String, Object> orderAnswer(Order order, String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("developerPayload", order.orderId);
        data.put("productId", order.productId);
        data.put("orderStatus", order.orderStatus);
        Map<String, Object> answer = ok();
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    synchronized Object verifyPurchase(BackendServer.Request r) {
        Order order = orders.get(r.param("developerPayload"));
        if (order == null) {
            return BackendServer.error(404, "order not found");
        }
        order.purchaseToken = r.param("purchaseToken");
        order.storeOrderId = r.param("orderId");
        // Google Play can't be asked whether the token was paid, so the order stays unpaid.
        return orderAnswer(order, "purchase not paid");
    }

    synchronized Object restore(BackendServer.Request r) {
        List<String> success = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.purchaseToken.equals(r.param("purchaseToken")) && order.orderStatus == ORDER_PAID) {
                success.add(order.orderId);
            }
        }
        if (success.isEmpty()) {
            failed.add(r.param("orderId"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", success);
        data.put("failed", failed);
        Map<String, Object> answer = ok();
        answer.put("data", data);
        return answer;
    }

    synchronized Object taskReward(BackendServer.Request r) {
        User user = user(r);
        Plan reward = null;
        for (Plan plan : user.plans) {
            if (plan.redeemCode == REDEEM_REWARD) {
                reward = plan;
            }
        }
        if (reward == null) {
            reward = new Plan();
            reward.redeemCode = REDEEM_REWARD;
            user.plans.add(reward);
        }
        // Time left is kept; an expired plan starts again from now.
        if (reward.endTime < now()) {
            reward.startTime = now();
            reward.endTime = now();
        }
        reward.endTime += REWARD_SECONDS;
        user.rewards++;
        user.reports.put("lastRewardType", r.param("type"));
        Map<String, Object> answer = ok();
        answer.put("callPlans", livePlans(user));
        return answer;
    }

    synchronized Object inviteUpload(BackendServer.Request r) {
        User user = user(r);
        String invite = r.param("inviteUrl");
        String code = invite;
        int type = 0;
        int q = invite.indexOf('?');
        if (q >= 0) {
            Map<String, String> query = new HashMap<>();
            for (String pair : invite.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            code = query.containsKey("inviteCode") ? query.get("inviteCode") : code;
            try {
                type = Integer.parseInt(query.get("type"));
            } catch (Exception e) {
                type = 0;
            }
        }
        if (code.equals(inviteCodeOf(user))) {
            return BackendServer.error(60128, "own invite code");
        }
        if (user.invitedWith != null) {
            return BackendServer.error(60007, "invite already uploaded");
        }
        user.invitedWith = code;
        Map<String, Object> answer = ok();
        answer.put("type", type);
        return answer;
    }

    /** Share types the app shows links for (ForceAppManager.getShareUrlByType). */
    static final int SHARE_TYPES = 7;

    synchronized Object inviteData(BackendServer.Request r) {
        User user = user(r);
        String code = inviteCodeOf(user);
        // One share link per type; uploading such a link (invite/upload) credits this user.
        List<Map<String, Object>> urlList = new ArrayList<>();
        for (int type = 0; type < SHARE_TYPES; type++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", type);
            item.put("url", r.base + "/invite?inviteCode=" + code + "&type=" + type);
            urlList.add(item);
        }
        Map<String, Object> answer = ok();
        answer.put("urlList", urlList);
        return answer;
    }

    synchronized Object report(BackendServer.Request r, String what) {
        User user = user(r);
        Map<String, String> values = new LinkedHashMap<>(r.params);
        values.remove("userId");
        values.remove("deviceId");
        values.remove("token");
        if (values.isEmpty()) {
            return BackendServer.error(400, what + " missing");
        }
        user.reports.put(what, values.toString());
        return ok();
    }

    Object videoIp(BackendServer.Request r) {
        Map<String, Object> answer = ok();
        answer.put("clientIp", r.remoteAddress);
        answer.put("ips", new ArrayList<>());
        answer.put("timeStamp", System.currentTimeMillis());
        return answer;
    }

    synchronized Object shareTraffic(BackendServer.Request r) {
        User user = user(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("inviteCode", inviteCodeOf(user));
        data.put("callPlans", livePlans(user));
        Map<String, Object> answer = ok();
        answer.put("data", data);
        return answer;
    }

    synchronized Object proxy(BackendServer.Request r) {
        String api = r.path.substring("/proxy/".length());
        if ("checkActivatedUser".equals(api)) {
            Map<String, Object> answer = ok();
            answer.put("activated", users.containsKey(r.param("userId")) ? 1 : 0);
            return answer;
        }
        return BackendServer.error(404, "unknown api " + api);
    }
}
