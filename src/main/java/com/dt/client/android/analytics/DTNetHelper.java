/*
 * Builds signed upload payloads from stored analytics events and posts them with Volley to
 * DTConstant.COLLECT_URL, either as a batch from the database or as a single live event. Each
 * event is copied into an EventBean and wrapped in a MsgBean. That message is serialized to a
 * string and then signed, and the result goes inside a PostToServerBean with topic "ANALYSE". The
 * static isLoading flag is shared with DTPushTask so that only one upload starts at a time. The
 * batch path also pauses the timer push in DTPushEventService and resumes it through loadingEnd,
 * while the single path saves the event to DTDBHelper whenever it cannot send it or the server
 * rejects it.
 */
package com.dt.client.android.analytics;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.bean.DataBean;
import com.dt.client.android.analytics.bean.EventBean;
import com.dt.client.android.analytics.bean.MsgBean;
import com.dt.client.android.analytics.bean.PostToServerBean;
import com.dt.client.android.analytics.net.gson.EGson;
import com.dt.client.android.analytics.net.gson.GsonBuilder;
import com.dt.client.android.analytics.utils.DTDeviceUtils;
import com.dt.client.android.analytics.utils.DTMD5Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DTNetHelper {
    /**
     * Created once in the constructor; both send paths add their requests to this one queue, and
     * Volley delivers the listener callbacks on the main thread.
     */
    private RequestQueue queue;

    /**
     * Volatile so the double-checked locking in create sees a fully built instance.
     */
    private static volatile DTNetHelper mDTNetHelper;
    private static OnNetResponseListener responseListener;
    /**
     * True from the moment an upload starts until its callback clears it. It is written from
     * Volley callbacks and read from the push thread, hence volatile.
     */
    private static volatile boolean isLoading = false;

    private DTNetHelper(Context context, OnNetResponseListener listener) {
        responseListener = listener;
        queue = Volley.newRequestQueue(context);
    }

    /**
     * Double-checked lazy singleton: once an instance exists, later calls return it without
     * building a new queue.
     */
    public static DTNetHelper create(Context context, OnNetResponseListener listener) {
        if (mDTNetHelper == null) {
            synchronized (DTNetHelper.class) {
                if (mDTNetHelper == null) {
                    mDTNetHelper = new DTNetHelper(context, listener);
                }
            }
        }

        return mDTNetHelper;
    }

    public void sendEvent(List<DTEventBean> list) {
        sendEventToServer(list);
    }

    /**
     * Batch upload. The pending timer push is cancelled first so it cannot fire mid-upload;
     * loadingEnd reschedules it on failure, error or an empty batch.
     */
    public void sendEventToServer(final List<DTEventBean> list) {
        isLoading = true;
        // 取消自动post
        DTPushEventService.getSingleInstance().cancelRegularPushEvent();
        // 1.request
        final List<EventBean> eventBeanList = parseEventBeanFromDTEventBeanList(list);
        // An empty input list gives an empty converted list, which is reported as an error with
        // code 0 and ends loading at once without any request.
        if (eventBeanList.size() == 0) {
            responseListener.onPushError(0);
            loadingEnd();
            return;
        }
        // 创建一个Gson对象
        PostToServerBean postToServerBean = generatePostToServerBean(eventBeanList);
        // Serializes the outer bean, whose msg and sign were already filled in by
        // generatePostToServerBean.
        EGson gson = new GsonBuilder().disableHtmlEscaping().create();
        String postToServerJson = gson.toJson(postToServerBean);
        DTLogger.logPartly("DTEvent-->", "--postToServerJson--" + postToServerJson);

        try {
            // JsonObjectRequest takes its body as a JSONObject, so the Gson string is parsed back
            // into one here.
            JSONObject j = new JSONObject(postToServerJson);
            Request request = new JsonObjectRequest(Request.Method.POST, DTConstant.COLLECT_URL,
                    j, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject arg0) {

                    // Only a Result of exactly 1 counts as success. optInt returns 0 when the
                    // field is missing, so a reply without Result takes the failure branch.
                    if (arg0.optInt("Result") == 1) {
                        // The size passed on is the number of events in this request; DTPushTask
                        // uses it to delete that many stored events.
                        responseListener.onPushSuccess(eventBeanList.size()); //  推送成功执行的逻辑
                        DTLogger.logWrite("DTEvent-->", "--onPushSuccess--" + arg0.toString() + "eventBeans.size() = " + eventBeanList.size());
                        // 发送成功后清空失败次数为0
                        DTEventManager.getInstance().clearPushEventFailTimes();
                    } else {
                        responseListener.onPushFailed();  //  推送失败执行的逻辑
                        DTLogger.logWrite("DTEvent-->", "--onPushError--" + arg0.toString());
                        // Server-side rejection and transport errors both raise the fail counter,
                        // but only success clears it.
                        DTEventManager.getInstance().addPushEventFailTimes();
                        loadingEnd();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // Reached on timeouts, HTTP errors and unparsable replies, after the retry
                    // policy below is used up.
                    DTEventManager.getInstance().addPushEventFailTimes();
                    responseListener.onPushError(0);  //  推送错误执行的逻辑
                    DTLogger.logWrite("DTEvent-->", "--onPushError--" + arg0.toString());
                    loadingEnd();
                }
            });
            // 10000 ms timeout per attempt, one retry, default backoff multiplier; a slow server
            // can therefore hold isLoading for about two attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } catch (Exception e) {
            // Any exception while parsing the JSON or queuing the request is only logged here.
            DTLogger.logWrite("DTEvent-->", "--sendEventToServer Exception --" + e.getMessage());
        }

    }

    /**
     * Clears the flag before rescheduling so the next timer push is not turned away as busy;
     * startRegularPushEvent itself skips scheduling while the app is in the background.
     */
    public static void loadingEnd() {
        isLoading = false;
        DTPushEventService.getSingleInstance().startRegularPushEvent();
    }

    /**
     * The message is rendered to a JSON string first, so the signature is computed over exactly
     * the text set as msg.
     */
    private PostToServerBean generatePostToServerBean(List<EventBean> eventBeanList) {
        PostToServerBean postToServerBean = new PostToServerBean();
        // 创建msg 对象
        MsgBean msgBean = new MsgBean();
        msgBean.setVersion("1");
        msgBean.setEvents(eventBeanList);
        // 创建一个Gson对象
        EGson gson = new GsonBuilder().disableHtmlEscaping().create();
        String msgJson = gson.toJson(msgBean);
        postToServerBean.setTopic("ANALYSE");
        postToServerBean.setMsg(msgJson);
        postToServerBean.setSign(getSignFromMsg(msgJson));
        return postToServerBean;
    }

    /**
     * Hashes the whole message when it is 128 characters or fewer. Longer messages hash only their
     * first 64 and last 64 characters: a 300-character message signs chars 0–63 joined with chars
     * 236–299, a 128-character string of input.
     */
    private String getSignFromMsg(String msgJson) {
        if (msgJson.length() > 128) {
            String subStr1 = msgJson.substring(0, 64);
            String subStr2 = msgJson.substring(msgJson.length() - 64);
            return DTMD5Utils.sha256(subStr1 + subStr2);
        } else {
            return DTMD5Utils.sha256(msgJson);
        }
    }

    /**
     * One EventBean per input bean, in the same order, so the result size always equals the input
     * size.
     */
    private List<EventBean> parseEventBeanFromDTEventBeanList(List<DTEventBean> list) {
        List<EventBean> eventBeanList = new ArrayList<EventBean>();
        for (DTEventBean dtEventBean : list) {
            EventBean eventBean = parseEventBeanFromDTEventBean(dtEventBean);
            eventBeanList.add(eventBean);
        }
        return eventBeanList;
    }

    /**
     * Each call builds its own Gson instance. The data field is stored as a JSON string and is
     * parsed back into a DataBean here so it nests as an object in the message.
     */
    private EventBean parseEventBeanFromDTEventBean(DTEventBean dtEventBean) {
        EGson gson = new GsonBuilder().disableHtmlEscaping().create();
        EventBean eventBean = new EventBean();
        eventBean.setSessionid(dtEventBean.getSessionid());
        // String.valueOf turns the stored user id into text; a null reference would become the
        // string "null".
        eventBean.setUserid(String.valueOf(dtEventBean.getUserid()));
        eventBean.setCountry(dtEventBean.getCountry());
        eventBean.setDeviceid(dtEventBean.getDeviceid());
        eventBean.setIsp(dtEventBean.getIsp());
        eventBean.setIdfa(dtEventBean.getIdfa());
        eventBean.setAppName(dtEventBean.getAppName());
        eventBean.setOsType(dtEventBean.getOsType());
        eventBean.setBid(dtEventBean.getBid());
        eventBean.setOsVersion(dtEventBean.getOsVersion());
        eventBean.setAppVersion(dtEventBean.getAppVersion());
        eventBean.setTimestamp(dtEventBean.getTimestamp());
        eventBean.setData(gson.fromJson(dtEventBean.getData(), DataBean.class));
        return eventBean;
    }

    public static boolean getIsLoading() {
        return isLoading;
    }

    public void sendEvent(DTEventBean dtEventBean) {
        sendEventToServer(dtEventBean);
    }

    /**
     * Single-event path used for immediate sends. It shares the isLoading flag with the batch path
     * but leaves the regular timer push alone and uses Volley's default retry policy.
     */
    public void sendEventToServer(final DTEventBean dtEventBean) {
        Context context = null;
        try {
            context = DTEventManager.getInstance().getContext();
        } catch (Exception e) {
            DTLogger.logWrite("DTEvent-->", " getContext " + e.toString());
        }
        // Without a context the event is neither sent nor saved, only logged.
        if (context!=null){
            // Offline: the event is kept in the database so a later batch push can pick it up.
            if (!DTDeviceUtils.isNetworkConnected(context)) {
                DTLogger.logWrite("DTEvent-->", "connect error!");
                DTDBHelper.addEventData(dtEventBean);
                return;
            }
            // Another upload is in flight, so the event is saved instead of starting a second
            // request.
            if (getIsLoading()) {
                DTLogger.logWrite("DTEvent-->", "isLoading is true, cancel request!");
                DTDBHelper.addEventData(dtEventBean);
                return;
            }
            isLoading = true;
            // 1.request
            // 创建一个Gson对象
            EGson gson = new GsonBuilder().disableHtmlEscaping().create();
            final EventBean eventBean = parseEventBeanFromDTEventBean(dtEventBean);
            // Wrapped in a one-element list so it goes through the same payload and signing code
            // as a batch.
            List<EventBean> eventBeanList = new ArrayList<>();
            eventBeanList.add(eventBean);
            // 创建msg 对象
            PostToServerBean postToServerBean = generatePostToServerBean(eventBeanList);
            String postToServerJson = gson.toJson(postToServerBean);
            DTLogger.logWrite("DTEvent-->", "--postToServerJson--" + postToServerJson);

            try {
                JSONObject j = new JSONObject(postToServerJson);
                Request request = new JsonObjectRequest(Request.Method.POST, DTConstant.COLLECT_URL,
                        j, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject arg0) {

                        // On success nothing is stored; on a rejected reply the event is saved to
                        // the database for a later batch.
                        if (arg0.optInt("Result") == 1) {
                            DTLogger.logWrite("DTEvent-->", "--onPushSuccess--" + arg0.toString());
                            // do nothing
                        } else {
                            DTLogger.logWrite("DTEvent-->", "--onPushError--" + arg0.toString());
                            DTDBHelper.addEventData(dtEventBean);
                        }
                        // The flag is cleared directly rather than through loadingEnd, so no timer
                        // push is scheduled from this path.
                        isLoading = false;
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        DTDBHelper.addEventData(dtEventBean);
                        DTLogger.logWrite("DTEvent-->", "--onPushError--" + arg0.toString());
                        isLoading = false;
                    }
                });
                queue.add(request);
            } catch (Exception e) {
                DTLogger.logWrite("DTEvent-->", "--sendEventToServer Exception --" + e.getMessage());
            }
        }else{
            DTLogger.logWrite("DTEvent-->", " DTEventManager.getContext() is null!");
        }
    }

}
