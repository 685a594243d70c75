/*
 * Builds analytics event records and triggers uploads once enough events have built up.
 * generateDataBean fills the event payload from the caller's arguments and stamps it with a
 * persistent, ever-increasing index and the current time. generateDTEventBean wraps that payload
 * with app, device and user fields and stores it as a JSON string. pushEventByNum counts each new
 * event and asks DTPushEventService for a batch push once the count reaches
 * PUSH_ACCUMULATION_NUMBER; DTPushTask resets the count after a successful upload.
 */
package com.dt.client.android.analytics;

import android.content.Context;
import android.os.Build;

import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.bean.DataBean;
import com.dt.client.android.analytics.net.gson.EGson;
import com.dt.client.android.analytics.net.gson.GsonBuilder;
import com.dt.client.android.analytics.utils.DTDeviceUtils;
import com.dt.client.android.analytics.utils.DTMD5Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EventDecorator {

    private static final String TAG = "DTEvent-->";
    /**
     * Events counted since the last successful batch push; DTPushTask sets it back to 0 through
     * clearEventNum.
     */
    private static volatile AtomicInteger eventNum = new AtomicInteger(0);
    private static final AtomicInteger hitsCount = new AtomicInteger(0);

    public static void addEventNum() {
        eventNum.incrementAndGet();
    }

    public static void clearEventNum() { eventNum.set(0); }

    public static DTEventBean generateDTEventBean(DataBean dataBean) {
        // 所有的装饰在这里进行
        DTEventBean dtEventBean = new DTEventBean();
        Context context = DTEventManager.getInstance().getContext();
        dtEventBean.setAppName(DTConstant.APP_NAME);
        dtEventBean.setUserid(DTConstant.USER_ID);
        dtEventBean.setCountry(DTConstant.COUNTRY_CODE_ID);
        dtEventBean.setBid(DTDeviceUtils.getAppPackageName(context));
        dtEventBean.setIdfa(DTConstant.IDFA);
        dtEventBean.setIsp(DTConstant.ISP);
        dtEventBean.setOsVersion(android.os.Build.VERSION.RELEASE);
        dtEventBean.setOsType(2);
        // Version name and code joined with a dash, e.g. name "1.4" and code 12 give "1.4-12".
        dtEventBean.setAppVersion(DTDeviceUtils.getAppVersionName(context) + "-" + DTDeviceUtils.getAppVersionCode(context));
        dtEventBean.setDeviceid(DTConstant.DEVICE_ID);
        // MD5 of user id, device id and init time joined as text, so the session id stays the same
        // for as long as those three values do.
        dtEventBean.setSessionid(DTMD5Utils.MD5(DTConstant.USER_ID + DTConstant.DEVICE_ID + DTConstant.INIT_TIME));
        // Uses the DataBean's own time, so the outer timestamp matches the time inside data.
        dtEventBean.setTimestamp(String.valueOf(dataBean.getTime()));
        EGson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Stored as a string so the event can be kept in the database; DTNetHelper parses it back
        // into a DataBean before upload.
        dtEventBean.setData(gson.toJson(dataBean));
        DTLogger.logPartly(TAG, "create event " + dtEventBean.toString());
        return dtEventBean;
    }

    public static DataBean generateDataBean(String category, String event, String label, long value, Map properties) {
        DataBean dataBean = new DataBean();
        // Null or empty strings, a zero value and null or empty properties are not set, so those
        // fields keep the DataBean defaults.
        if (category != null && !category.isEmpty()) {
            dataBean.setCategory(category);
        }
        if (event != null && !event.isEmpty()) {
            dataBean.setEvent(event);
        }
        if (label != null && !label.isEmpty()) {
            dataBean.setLabel(label);
        }
        if (value != 0) {
            dataBean.setValue(value);
        }
        if (properties != null && properties.size() > 0) {
            dataBean.setProperties(properties);
            DTLogger.logWrite(TAG, "setProperties  " + properties.toString());
        }
        // Read, increment and save happen under the class lock so two threads cannot get the same
        // index: a stored 41 gives this event 42, and 42 is saved.
        synchronized (EventDecorator.class) {
            long countIndex = DTDeviceUtils.getIndex(DTEventManager.getInstance().getContext()) + 1;
            dataBean.setIndex(countIndex);
            DTDeviceUtils.saveIndex(countIndex, DTEventManager.getInstance().getContext());
        }

        dataBean.setTime(System.currentTimeMillis());

        return dataBean;
    }

    public static int getEventNum() {
        return eventNum.get();
    }

    /**
     * Synchronized so the increment and threshold check happen together. With a threshold of 10
     * the 10th event triggers a push; until a successful push resets the count, every later event
     * triggers another one because of the >= check.
     */
    public static synchronized void pushEventByNum() {
        addEventNum();
        if (getEventNum() >= DTConstant.PUSH_ACCUMULATION_NUMBER) { // >= not ==
            DTLogger.logWrite(TAG, "report when cache number more than " + DTConstant.PUSH_ACCUMULATION_NUMBER);
            DTPushEventService.getSingleInstance().executePushEvent();
        }
    }

}
