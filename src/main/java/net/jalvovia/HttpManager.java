/*
 * Keeps a process-wide, ordered list of API hosts and one shared OkHttpClient, and starts
 * asynchronous GETs that try those hosts in order. The constructor fills the list from app host
 * info or built-in defaults and builds the client. If the stored list matches the current one, it
 * then restores the last saved host position. After each success a request reports which host
 * answered; that host is swapped to the front so later requests try it first, and its position is
 * saved under http_ip_index.
 */
package net.jalvovia;

import android.app.Application;
import android.text.TextUtils;

import app.callback.HttpCallback;
import app.info.HttpHosts;
import app.info.SkyAppInfo;
import net.melsatia.IpIndexListener;
import app.util2.AppInfoUtils;

import app.prefs.AppPrefs;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.utils.JsonUtils;

import okhttp3.OkHttpClient;

public class HttpManager implements IpIndexListener {

    public static volatile HttpManager instance;
    public OkHttpClient client;

    /**
     * Synchronized list shared by every request; httpAsync copies it, so reordering never changes
     * the hosts an in-flight request walks.
     */
    public List<String> ipList;
    /**
     * Position of the host last promoted; promoteCurrentIp resets it to 0 when it is out of range.
     */
    public int ipIndex;
    public Application appContext;
    public ThreadDispatcher executor;

    public HttpManager(Application context) {
        appContext = context;
        DTLog.i("HttpManager"," HttpManager(Context context)-- ");

        // Order matters: initIpIndex serializes the filled list to compare with the stored one, so
        // initIpList must run first; any exception is only logged and leaves the manager partly
        // set up.
        try {
            ipList = Collections.synchronizedList(new ArrayList<>());
            initIpList();
            initClient();
            initIpIndex();
        } catch (Exception e) {
            DTLog.i("HttpManager","HttpManage" +e);
        }
    }

    public static HttpManager getInstance(Application context) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(context);
                }
            }
        }
        return instance;
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            // Uses the platform default trust managers and no key managers; returns null if the
            // context cannot be created or initialized.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, createTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static HostnameVerifier createTrustAllHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @Override
    public void onIpIndexChanged(int index) {
        DTLog.i("HttpManager","ipIndexMonitor-- "+index+"ddd"+ipIndex);
        // Index 0 is skipped, since that host is already at the front of the list, and so is -1,
        // a host no longer in the list.
        if (index > 0) {
            ipIndex = index;
            DTLog.i("HttpManager","ipIndexMonitor--  qqqqqqqq  "+index+"ddd"+ipIndex);
            promoteCurrentIp();
        }
    }

    public void httpAsync( HttpCallback callback, String url, int requestCode, int callbackId) {
        try {
            ensureIpList();
            // Snapshot of the current order: with [A, B, C], a success on B reports index 1 of
            // this copy, indexOf finds B at 1 in ipList, and promoteCurrentIp swaps it to give [B,
            // A, C].
            final List<String> hosts = new ArrayList<>(ipList);
            // The API version is fixed at 1; HttpRequest makes its own copy of the hosts, so this
            // snapshot stays unchanged for the index lookup below.
            new HttpRequest(hosts, client, "1", AppInfoUtils.getAppVersion(appContext),executor)
                    .request(callback, url, requestCode, callbackId, new IpIndexListener() {
                        @Override
                        public void onIpIndexChanged(int index) {
                            // The index is into this copy; later swaps may have moved that host.
                            HttpManager.this.onIpIndexChanged(ipList.indexOf(hosts.get(index)));
                        }
                    });
        } catch (Exception e) {
            DTLog.i("HttpManager","httpAsyn-- "+e);
        }
    }

    public void initClient() {
        if (executor == null) {
            executor= ThreadDispatcher.getInstance();
        }
        if (client == null) {
            try {
                // The factory is built twice, once to test for null and once for the builder; if
                // building throws, the exception is dropped and the plain client below is built
                // instead.
                if (createSslSocketFactory() != null) {
                    client = new OkHttpClient().newBuilder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .sslSocketFactory(createSslSocketFactory())
                            .hostnameVerifier(createTrustAllHostnameVerifier())
                            .build();
                }
            } catch (Exception e) {
            }
            if (client == null) {
                client = new OkHttpClient().newBuilder()
                        .retryOnConnectionFailure(true)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build();
            }
        }
    }

    public void initIpIndex() {
        try {
            // The saved index is only reapplied when the JSON saved here equals the current list;
            // otherwise the new list is saved and ipIndex keeps its default of 0.
            String defaultValue = AppPrefs.getString("http_ip_lists");
            String hostList = JsonUtils.Object2Json( ipList);
            if (TextUtils.isEmpty(defaultValue) || !TextUtils.equals(defaultValue, hostList)) {
                DTLog.i("HttpManager",defaultValue+ "initIpIndex-- false"+hostList);
                AppPrefs.putString("http_ip_lists",hostList);
            } else {
                DTLog.i("HttpManager",defaultValue+ "initIpIndex-- true"+hostList);
                int ipIndex = AppPrefs.getInt("http_ip_index");
                // Goes through onIpIndexChanged, so a saved 0 or a negative value changes nothing.
                onIpIndexChanged(ipIndex);
            }
        }catch (Exception e){
        }
    }

    public void initIpList() {
        DTLog.i("HttpManager","initIpList initIpList-- ");
        if (ipList != null) {
            ipList.clear();
        }
        // In non-debug builds domain hosts come before ELB HTTPS hosts, so they are tried first;
        // this relies on ipList already existing, as the constructor creates it before calling
        // here.
        if (!DTLog.isDbg()) {
            HostInfo hostInfo = SkyAppInfo.getInstance().getHostInfo();
            if (hostInfo != null && hostInfo.getDomainList() != null && hostInfo.getDomainList().size() > 0)
                ipList.addAll(hostInfo.getDomainList());
            if (hostInfo != null && hostInfo.getElbHttpsList() != null && hostInfo.getElbHttpsList().size() > 0)
                ipList.addAll(hostInfo.getElbHttpsList());
        } else {
            ipList.add("http://203.0.113.10/api");
        }
        ensureIpList();
    }

    // Moves the host that last answered to the front of the list and remembers its index
    public synchronized void promoteCurrentIp() {
        try {
            // Debug mode or an index past the end resets the saved position to 0 without
            // reordering; the method is synchronized so concurrent promotions do not interleave
            // their swaps.
            if (DTLog.isDbg() || ipIndex >= ipList.size()) {
                ipIndex = 0;
                AppPrefs.putInt("http_ip_index", 0);
            } else {
                DTLog.i("HttpManager","ipIndexMonitor-- ddd"+ipIndex);
                // A swap, not a move: with [A, B, C] and index 2 the list becomes [C, B, A].
                Collections.swap(ipList, ipIndex, 0);
                AppPrefs.putInt("http_ip_index", ipIndex);
            }
        } catch (Exception e) {
            DTLog.i("HttpManager","setIpLists--  setIpLists  " + e);
        }


    }

    public void ensureIpList() {
        if (ipList == null) {
            ipList = Collections.synchronizedList(new ArrayList<>());
        }
        // Only fills an empty list, so existing hosts are never replaced; debug mode gets a single
        // test host.
        if (ipList == null || ipList.size() == 0) {
            if (DTLog.isDbg()) {
                ipList.add("http://203.0.113.10/api");
            } else {
                ipList.add(HttpHosts.defaultHost);
                ipList.add("https://cdn1.example");
                ipList.add("https://cdn2.example");
            }
        }
    }

}
