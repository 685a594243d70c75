/*
 * Ranks candidate API hosts by a score map shared across threads. domains() rebuilds the candidate
 * list on every call from UserInfo's HostInfo, so scores outlive list changes and hosts that leave
 * the list simply stop being candidates. getCurrentDomain, promoteDomain and demoteDomain
 * synchronize on the class to guard the HashMap, while the flags rely on volatile instead.
 */
package app.diagnose;

import android.text.TextUtils;

import app.info.HttpHosts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.UserInfo;

/**
 * The API hosts of the VPN back end, taken from the HostInfo the app hands to VpnStateService
 * (hostUrl, then DomainList), else the app server's host (HttpHosts). Hosts that answer are
 * promoted and those that fail demoted, and getCurrentDomain returns the best one. The fallback
 * lists (ElbHttps, ElbHttp, Ip) are used only while fallbackEnabled is set. Also holds the debug
 * (DN1) and log switches.
 */
public class HostManager {
    public static volatile boolean fallbackEnabled = false;
    private static volatile boolean debugEnabled = false;
    private static volatile boolean logEnabled = false;
    /**
     * A missing host counts as 0. Only demotion goes below 0, and promotion resets a host to 0
     * rather than raising it above 0.
     */
    private static final Map<String, Integer> scores = new HashMap<>();

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** The host with the best score, the first listed among equals. */
    public static synchronized String getCurrentDomain() {
        String best = "";
        // Starting below every reachable score lets the first host be taken even when all hosts
        // are demoted.
        int bestScore = Integer.MIN_VALUE;
        for (String host : domains()) {
            // An unknown host scores 0, so a fresh host outranks every demoted one.
            int score = scores.containsKey(host) ? scores.get(host) : 0;
            // Strict greater-than keeps the earlier host on ties; for example, scores of hostUrl
            // -1, A 0 and B 0 pick A.
            if (score > bestScore) {
                best = host;
                bestScore = score;
            }
        }
        return best;
    }

    /** type 0: the first ElbHttps host, 1: ElbHttp, 2: Ip list; null without fallback. */
    public static String getHostByType(int type) {
        HostInfo info = UserInfo.getInstance().getHostInfo();
        // Not synchronized and reads no scores: only the volatile flag and the current HostInfo
        // decide the result.
        if (!fallbackEnabled || info == null) {
            return null;
        }
        // Any other type yields a null list, and so null.
        List<String> list = type == 0 ? info.getElbHttpsList() : type == 1 ? info.getElbHttpList()
                : type == 2 ? info.getIpList() : null;
        // Only the first entry is used, so later entries of each list are never returned here.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static synchronized void promoteDomain(String host) {
        if (!TextUtils.isEmpty(host)) {
            scores.put(host, 0);
        }
    }

    public static synchronized void demoteDomain(String host) {
        if (!TextUtils.isEmpty(host)) {
            // Each failure lowers the score by one: two failures on a host at 0 give -2, and a
            // single promote brings it back to 0.
            scores.put(host, (scores.containsKey(host) ? scores.get(host) : 0) - 1);
        }
    }

    private static List<String> domains() {
        List<String> hosts = new ArrayList<>();
        HostInfo info = UserInfo.getInstance().getHostInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.getHostUrl())) {
                hosts.add(info.getHostUrl());
            }
            if (info.getDomainList() != null) {
                for (String host : info.getDomainList()) {
                    // Skips blanks and duplicates, so hostUrl keeps its first position when
                    // DomainList repeats it.
                    if (!TextUtils.isEmpty(host) && !hosts.contains(host)) {
                        hosts.add(host);
                    }
                }
            }
        }
        // without a host list the app server's own host (the setting app.info.HttpHosts reads)
        if (hosts.isEmpty()) {
            // debugEnabled is passed, but HttpHosts.getHost does not read it.
            hosts.add(HttpHosts.getHost(debugEnabled));
        }
        return hosts;
    }
}
