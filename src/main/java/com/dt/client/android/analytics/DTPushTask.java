/*
 * Does the actual upload work for DTPushEventService on its handler thread. The batch pushEvent
 * sends stored events only if a context exists, the network is up, no upload is in flight and
 * DEVICE_ID is set. It then loads at most PUSH_CUT_NUMBER events from the database and fills in
 * missing device ids. After that it calls DTNetHelper and, on success, deletes the sent events and
 * resets EventDecorator's counter. The single-event pushEvent skips these checks and lets
 * DTNetHelper handle offline and busy cases. Both methods are static synchronized, so they never
 * run at the same time.
 */
package com.dt.client.android.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.utils.DTDeviceUtils;

import java.util.List;

public class DTPushTask {
    public synchronized static void pushEvent() {
        // 如果满足发送条件，才创建发送任务
        DTLogger.logWrite("DTEvent-->", "pushEvent run  on thread-->" + Thread.currentThread().getName());
        // check is Network Connected
        Context context = DTEventManager.getInstance().getContext();
        if (context == null) {
            DTLogger.logWrite("DTEvent-->", " DTEventManager.getContext() is null!");
            return;
        }
        if (!DTDeviceUtils.isNetworkConnected(context)) {
            DTLogger.logWrite("DTEvent-->", "connect error!");
            return;
        }
        // Events stay in the database, so a later trigger will send them.
        if (DTNetHelper.getIsLoading()) {
            DTLogger.logWrite("DTEvent-->", "isLoading is true, cancel request!");
            return;
        }
        List<DTEventBean> list = null;
        try {
            // Reads from offset 0, oldest rows first by the helper's order, up to PUSH_CUT_NUMBER
            // rows; an exception leaves list null, which is then treated as empty.
            list = DTDBHelper.getEventListByLimit(0, DTConstant.PUSH_CUT_NUMBER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null || list.size() == 0) {
            DTLogger.logWrite("DTEvent-->", "list.size() == 0  cancel push");
            return;
        }

        for (DTEventBean eventBean : list) {
            DTLogger.logWrite("DTEvent-->", "bean data : " + eventBean.getData());
        }

        // Checked after loading, so an unset device id cancels the whole batch even if every
        // loaded event already has one.
        if (TextUtils.isEmpty(DTConstant.DEVICE_ID)) {
            DTLogger.logWrite("DTEvent-->", "lDTConstant.DEVICE_ID is null,  cancel push");
            return;
        }
        // 为开头缺少deviceid的事件补上DTConstant.DEVICE_ID，遇到第一个已有deviceid的事件即停止
        for (DTEventBean eventBean : list) {
            if (TextUtils.isEmpty(eventBean.getDeviceid())) {
                eventBean.setDeviceid(DTConstant.DEVICE_ID);

            } else {
                break;
            }
        }
        DTLogger.logWrite("DTEvent", "ThreadName " + Thread.currentThread().getName() + "pushEvent");

        // do push
        DTNetHelper.create(DTEventManager.getInstance().getContext(), new OnNetResponseListener() {

            @Override
            public void onPushSuccess(int infoSize) {
                try {
                    DTLogger.logWrite("DTEvent", "ThreadName " + Thread.currentThread().getName() + "onPushSuccess");
                    // The push time is recorded on DTEventManager before the sent rows are
                    // deleted.
                    DTEventManager.getInstance().setLastTimePushEvent(System.currentTimeMillis());

                    // infoSize is the number of events in the successful request, so that many
                    // stored events are passed on for deletion.
                    DTDeleteEventService.getSingleInstance().executeDeleteEvent(infoSize);
                    // clear num
                    EventDecorator.clearEventNum();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPushFailed() {

            }

            @Override
            public void onPushError(int encryptType) {

            }
        }).sendEvent(list);
    }

    /**
     * Unlike the batch method, no network, context or loading checks happen here; DTNetHelper's
     * single-event path does them and saves the event when it cannot send.
     */
    public synchronized static void pushEvent(DTEventBean proResult) {
        // 如果满足发送条件，才创建发送任务
        DTLogger.logWrite("DTEvent-->", "pushEvent run  on thread-->" + Thread.currentThread().getName());
        // do push
        DTNetHelper.create(DTEventManager.getInstance().getContext(), new OnNetResponseListener() {

            @Override
            public void onPushSuccess(int infoSize) {

            }

            @Override
            public void onPushFailed() {

            }

            @Override
            public void onPushError(int encryptType) {

            }
        }).sendEvent(proResult);
    }
}
