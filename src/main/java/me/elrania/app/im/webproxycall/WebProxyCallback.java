/*
 * Answers proxy API requests that native code delivers through a WebProxyCallbackJNI bridge, which
 * initJNI creates lazily and registers with this object as its listener. OnProxyCallback builds a
 * relative proxy URL from the request fields, sends it with RequestUtils, and passes the response
 * body back with TpClient.sendWebResponse, keyed by the two halves of the request tag. HTTP
 * failures fall back to TpClient or to an empty reply.
 */
package me.elrania.app.im.webproxycall;

import android.text.TextUtils;

import app.session.AppInfo;
import app.handler.TpClient;
import analytics.tracker.EventTracker;

import app.callback.HttpCallback;
import app.util2.RequestUtils;

import java.net.URLEncoder;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;

import okhttp3.Call;

import app.info.HttpHosts;

public class WebProxyCallback implements WebProxyCallbackJNI.NativeCallback {

    private static final String TAG = "WebProxyCallback";
    // JNI 回调桥接对象
    public WebProxyCallbackJNI callbackJNI;
    /**
     * Creates and registers the bridge before any native callback can arrive, since callbackJNI
     * stays null until initJNI runs.
     */
    public WebProxyCallback(){
        nativeInit();
    }

    private void nativeDestroy(long ptr){
        callbackJNI.nativeDestroy(ptr);
    }

    private void nativeInit(){
        initJNI();
        callbackJNI.nativeInit();
    }

    @Override
    public void OnProxyCallback(final long apiTag, final String siteId, final String apiName, final String apiParam, final String extraParam) {

        DTLog.i(TAG, "OnProxyCallback apiTag " + apiTag + " apiName  siteId: " +  siteId + apiName + " apiParam " + apiParam + " extraParam + " + extraParam);
        // The tag packs two ints: the high 32 bits give the cookie and the low 32 bits the command
        // id, e.g. apiTag 0x0000000500000007 gives cookie 5 and id 7, and both are echoed back in
        // sendWebResponse.
        final int cmdCookie = (int) (apiTag >> 32);
        final int cmdID = (int) (apiTag & 0x00000000FFFFFFFF);

        // Example: apiName foo, apiParam a=1, empty extraParam and siteId s1 give
        // /proxy/foo?a=1&timestamp=<current ms>&siteId=s1.
        String end = "/proxy/" + apiName + "?" + apiParam + "&timestamp=" + System.currentTimeMillis();
        String extra = TextUtils.isEmpty(extraParam) ? end : end + "&extraParam=" + URLEncoder.encode(extraParam);
        String extraSiteId = TextUtils.isEmpty(siteId) ? extra : extra + "&siteId=" + siteId;
        //add userId and token param
        String realUrl;
        // Only checkActivatedUser gets the user id and login token appended.
        if (TextUtils.equals(apiName, "checkActivatedUser")) {
            realUrl = extraSiteId + "&userId=" + AppInfo.getInstance().getUserId() + "&token=" + TpClient.getInstance().getLoginToken();
        } else {
            realUrl = extraSiteId;
        }

        // log the url without the user id and token
        DTLog.i(TAG, "url: " + HttpHosts.getHost(DTLog.isDbg()) + extraSiteId);
        EventTracker.getInstance().logEventSimple("web_proxy", apiName + "_request", null, 0L);
        RequestUtils.sendRequest(realUrl, new HttpCallback() {

            @Override
            public void onError(Call call, Exception e, int tag) {
                DTLog.i(TAG, "onError: " + e);
                // After the failure is logged, the request either goes to
                // TpClient.sendProxyRestCall with the original tag and raw fields, not the built
                // URL, when the connection manager reports connected or logging in, or is answered
                // with an empty body so native code still gets a reply.
                EventTracker.getInstance().logEventSimple("web_proxy", apiName + "_failed", e.toString(), 0L);

                // if app connected to edge failover to edge, else return failed
                if (AppConnectionManager.getInstance().isConnectedOrLogging()) {
                    DTLog.i(TAG, "failover to edge");
                    EventTracker.getInstance().logEventSimple("web_proxy", apiName + "_fail_over_to_edge", null, 0L);
                    TpClient.getInstance().sendProxyRestCall(apiTag, siteId, apiName, apiParam, extraParam);
                } else {
                    EventTracker.getInstance().logEventSimple("web_proxy", apiName + "_not_connect_edge", null, 0L);
                    DTLog.i(TAG, "client has not connected to edge");
                    TpClient.getInstance().sendWebResponse(cmdCookie, cmdID, "");
                }
            }

            @Override
            public void onSuccess(Call call, String response, int tag) {
                DTLog.i(TAG, "onSuccess: " + response);
                EventTracker.getInstance().logEventSimple("web_proxy", apiName + "_success", null, 0L);
                TpClient.getInstance().sendWebResponse(cmdCookie, cmdID, response);
            }
        });
    }

    // 获取到jni的，对象的引用，传到native内的指针
    public long getPtr(){
        initJNI();
        return callbackJNI.getPtr();
    }

    public void initJNI(){
        if(callbackJNI== null){
            callbackJNI = new WebProxyCallbackJNI();
            callbackJNI.setNativeCallback(this);
        }
    }
}
