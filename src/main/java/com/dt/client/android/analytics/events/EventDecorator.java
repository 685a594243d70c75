/*
 * Turns a caller's EventTask into the record form that gets stored, and decides when enough events
 * have piled up to upload. generateDataBean copies the non-empty event fields, an index and the
 * current time into a DataBean. generateDTEventBean wraps that DataBean, serialized to JSON, with
 * app, device and session details read from DTConstant. A shared static counter tracks events
 * added since the last successful upload. pushEventByNum raises it and asks DTPushEventService to
 * upload once it reaches DTConstant.PUSH_ACCUMULATION_NUMBER, and DTHttpManager resets it after
 * the server accepts a batch.
 */
package com.dt.client.android.analytics.events;

import android.content.Context;
import android.os.Build;

import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.bean.DataBean;
import com.dt.client.android.analytics.config.DTConstant;
import com.dt.client.android.analytics.utils.DTDeviceUtils;
import com.dt.client.android.analytics.utils.DTEventUtils;
import com.dt.client.android.analytics.utils.DTLogger;
import com.dt.client.android.analytics.utils.DTMD5Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *  EventDecorator 静态类， 部分通用工具方法
 *
 */
public class EventDecorator {


    private static final String TAG = "DTEvent-->";
    /**
     * Events recorded since the last successful upload; atomic because several threads add events,
     * and only clearEventNum resets it.
     */
    private static volatile AtomicInteger eventNum = new AtomicInteger(0);


    /**
     * 数据库计数加1.
     */
    public static void addEventNum() {
        eventNum.incrementAndGet();
    }

    /**
     * 清除计数 。
     */
    public static void clearEventNum() {
        eventNum.set(0);
    }

    /**
     * 获取 DTEventBean 对象 .
     * @param dataBean dataBean
     * @return DTEventBean
     */
    public static DTEventBean generateDTEventBean(DataBean dataBean) {
        DTEventBean dtEventBean = new DTEventBean();
        Context mContext = DTEventManager.getInstance().getContext();

        dtEventBean.setAppName(DTConstant.APP_NAME);
        dtEventBean.setUserid(DTConstant.USER_ID);
        dtEventBean.setCountry(DTConstant.COUNTRY_CODE_ID);
        dtEventBean.setBid(DTDeviceUtils.getAppPackageName(mContext));
        dtEventBean.setIdfa(DTConstant.IDFA);
        dtEventBean.setIsp(DTConstant.ISP);

        dtEventBean.setOsVersion(Build.VERSION.RELEASE);
        dtEventBean.setOsType(2);
        dtEventBean.setAppVersion(DTDeviceUtils.getAppVersionName(mContext) + "-" + DTDeviceUtils.getAppVersionCode(mContext));

        dtEventBean.setDeviceid(DTConstant.DEVICE_ID);
        // Session id is the MD5 of user id, device id and init time joined together, so every
        // event built while those constants stay unchanged shares one id.
        dtEventBean.setSessionid(DTMD5Utils.MD5(DTConstant.USER_ID + DTConstant.DEVICE_ID + DTConstant.INIT_TIME));
        dtEventBean.setTimestamp(String.valueOf(dataBean.getTime()));
        dtEventBean.setData(DTEventUtils.Object2Json(dataBean));
        return dtEventBean;
    }

    /**
     *  功能：获取DataBean实体对象。
     * @param eventTask EventTask
     * @return DataBean
     */
    public static DataBean generateDataBean(EventTask eventTask) {

        DataBean dataBean = new DataBean();
        // category 赋值
        if (eventTask != null && eventTask.ec != null && !eventTask.ec.isEmpty()) {
            dataBean.setCategory(eventTask.ec);
        }

        //action 赋值
        String ea = eventTask.ea;
        if (ea != null && !ea.isEmpty()) {
            dataBean.setEvent(eventTask.ea);
        }
        // label赋值
        String el = eventTask.el;
        if (el != null && !el.isEmpty()) {
            dataBean.setLabel(eventTask.el);
        }
        // value 赋值
        long value = eventTask.value;
        // A value of 0 counts as not set and is left off the DataBean.
        if (value != 0) {
            dataBean.setValue(value);
        }
        // ecp 赋值
        Map ecp = eventTask.ecp;
        if (ecp != null && ecp.size() > 0) {
            dataBean.setProperties(eventTask.ecp);
        }
        //index 赋值
        synchronized (EventDecorator.class) {
            dataBean.setIndex(DTDeviceUtils.getIndex(DTEventManager.getInstance().getContext()));
        }
        //setTime 赋值
        dataBean.setTime(System.currentTimeMillis());
        return dataBean;
    }

    /**
     * 获取 DTEventBean 缓存数量。
     * @return int
     */
    public static int getEventNum() {
        return eventNum.get();
    }

    /**
     * 计数加1，达到累计数量时触发上传。
     */
    public static synchronized void pushEventByNum() {
        addEventNum();
        // Because the counter is cleared only after a successful upload, once the threshold is
        // reached every later call triggers another upload until one succeeds; with a threshold of
        // 10, calls 10, 11, 12 and so on each trigger one.
        if (getEventNum() >= DTConstant.PUSH_ACCUMULATION_NUMBER) {
            DTLogger.logWrite(TAG,
                    "数据库的数量大于" + DTConstant.PUSH_ACCUMULATION_NUMBER + "满足条件开始上传");
            DTPushEventService.getSingleInstance().executePushEvent();
        }

    }

}
