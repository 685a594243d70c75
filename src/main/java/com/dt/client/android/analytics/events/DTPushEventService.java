/*
 * Moves event storage and upload work onto one lazily started HandlerThread, using message codes.
 * Code 1 stores an EventTask in the database, 2 uploads shortly, 3 is the timed upload and 4
 * deletes the oldest rows. Public methods only post messages, so database writes and calls into
 * DTHttpManager run on that thread in queue order. addEventTask re-arms the timed upload when
 * DTHttpManager is not loading and no code-3 message is pending. stopEventService tears the thread
 * down, and the next post creates a new one.
 */
package com.dt.client.android.analytics.events;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dt.client.android.analytics.bean.DataBean;
import com.dt.client.android.analytics.config.DTConstant;
import com.dt.client.android.analytics.db.DTDBManager;
import com.dt.client.android.analytics.db.dao.EventsDao;
import com.dt.client.android.analytics.net.DTHttpManager;
import com.dt.client.android.analytics.utils.DTLogger;

public class DTPushEventService {


    private HandlerThread mPushEventHandlerThread;
    private Handler mPushEventHandler;

    private static DTPushEventService pushService = null;

    private DTPushEventService() {
        // Logs the stored row count on creation; a database failure here is printed and the
        // instance is still built.
        try {
        	EventsDao dao=DTDBManager.getDatabase().eventsDao();
        	DTLogger.logWrite("DTEvent-->"," counts "+dao.getAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DTPushEventService getSingleInstance() {
        if (pushService == null) {
            synchronized (DTPushEventService.class) {
                if (pushService == null)
                    pushService = new DTPushEventService();
            }
        }
        return pushService;
    }

    /**
     * Posted with no delay, so the task is stored ahead of any upload queued after it.
     */
    public synchronized void addEvent(EventTask task) {
        Message msg = getMessage();
        msg.obj = task;
        msg.what = 1;
        startPushEvent(msg, 0);
    }

    public synchronized void addEventTask(Object task) {
        try {
        	// Anything other than a non-null EventTask is skipped. A failure while converting or
        	// inserting is printed, and the timer check below still runs.
        	if(task!=null && task instanceof EventTask){
        		 DataBean bean=EventDecorator.generateDataBean((EventTask)task);
        		 DTDBManager.getDatabase().eventsDao().insertData(EventDecorator.generateDTEventBean(bean));
        		 EventDecorator.pushEventByNum();
        	}
        } catch (Exception e) {
                e.printStackTrace();
        }
        // Arms the timed upload only when DTHttpManager reports no upload in progress and no
        // code-3 message is already queued.
        try {
            // 上传任务没有提交给 上传线程 检查定时器是否已经 已通过handler 发出
            if (!DTHttpManager.getInstance().getIsLoading() && !isHasTimePushTime()) {
                startTimePushEvent();
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    public void cancelTimePushEvent() {
        if (DTConstant.SWITCH_OFF) {
        	DTLogger.logWrite("DTEvent-->"," executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }
        if (mPushEventHandlerThread != null && mPushEventHandler != null) {
            // Removes only pending code-3 messages; queued stores, immediate uploads and deletions
            // stay.
            mPushEventHandler.removeMessages(3);
        }
    }

    public void delEventTask(Object obj) {
        if (obj != null) {
            try {
                // obj is the Integer posted by delEvents; delData(0, n) removes the n rows with
                // the lowest ids.
                int objNum = (int) obj;
                DTDBManager.getDatabase().eventsDao().delData(0, objNum);
                // loadingEnd is called on success and in the catch alike, so a failed delete still
                // reaches it.
                DTHttpManager.getInstance().loadingEnd();
            } catch (Exception e) {
            	DTHttpManager.getInstance().loadingEnd();
                e.printStackTrace();
            }
        }
    }

    public void delEvents(int objNum) {
        Message msg = getMessage();
        msg.obj = objNum;
        msg.what = 4;
        startPushEvent(msg, 0);
    }

    /**
     * 上传数据到服务器
     */
    public void executePushEvent() {
        if (DTConstant.SWITCH_OFF) {
        	DTLogger.logWrite("DTEvent-->"," executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }
        Message msg = getMessage();
        msg.what = 2;
        // Events posted within the next 500 ms with no delay are handled before this upload.
        startPushEvent(msg, 500);
    }

    public Message getMessage() {
        // obtainMessage is used once the handler exists. Before that a plain Message is created,
        // and startPushEvent builds the handler before sending it.
        Message msg = null;
        if (mPushEventHandler != null) {
            msg = mPushEventHandler.obtainMessage();
        } else {
            msg = new Message();
        }
        return msg;
    }

    public boolean isHasTimePushTime() {
        try {
            if (mPushEventHandler != null) {
                // True while a code-3 timed upload is still queued; false before the handler
                // exists or after stopEventService.
                return mPushEventHandler.hasMessages(3);
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * synchronized so two first posts cannot each create a HandlerThread; this also rebuilds the
     * thread after stopEventService nulls it.
     */
    public synchronized void startPushEvent(Message msg, long delay) {
        if (mPushEventHandlerThread == null) {
            mPushEventHandlerThread = new HandlerThread("push event thread");
            mPushEventHandlerThread.start();
            mPushEventHandler = new Handler(mPushEventHandlerThread.getLooper(), new PushEventHandler());
        }
        mPushEventHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * 定时上传数据任务
     */
    public void startTimePushEvent() {
        if (DTConstant.SWITCH_OFF) {
        	DTLogger.logWrite("DTEvent-->"," executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }
        if (DTEventManager.getInstance().isInBackground()) //切换到后台时 不开启定时任务
            return;
        Message msg = getMessage();
        msg.what = 3;
        // The delay is the configured interval in milliseconds; for example, 5 minutes gives
        // 300000.
        startPushEvent(msg, DTConstant.PUSH_TIME_MINTERS * 60 * 1000);
    }

    public class PushEventHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // While switched off, every message is dropped, including stores of events that were
            // already queued.
            if (DTConstant.SWITCH_OFF) {
            	DTLogger.logWrite("DTEvent-->"," executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
                return false;
            }
            switch (msg.what) {
                // event任务 存库
                case 1:
                    addEventTask(msg.obj);
                    break;
                // 立即上传
                case 2:
                    // Codes 2 and 3 both pass their own code to DTHttpManager.pushEvent.
                    DTHttpManager.getInstance().pushEvent(msg.what);
                    break;
                // 定时上传
                case 3:
                    DTHttpManager.getInstance().pushEvent(msg.what);
                    break;
                // 把event 从数据库中删除
                case 4:
                    delEventTask(msg.obj);
                    break;
            }
            // Returning false lets Handler fall through to its own handleMessage, which is not
            // overridden here.
            return false;
        }

    }

    @SuppressLint("NewApi")
    public void stopEventService() {
    	DTLogger.logWrite("DTEvent-->"," DTPushService is stop");
        if (mPushEventHandlerThread != null && mPushEventHandler != null) {
            // quitSafely lets messages that are already due finish, and the rest are removed.
            // Nulling both fields makes the next startPushEvent build a fresh thread.
            mPushEventHandlerThread.quitSafely();
            mPushEventHandler.removeCallbacksAndMessages(null);
            mPushEventHandlerThread = null;
            mPushEventHandler = null;
        }
    }

}
