/*
 * Runs analytics uploads on one background HandlerThread, created lazily by startPushEvent and
 * torn down by stopEventService. Callers post messages whose what code picks the work: 1 sends one
 * event, 2 sends a batch when enough events have built up, and REGULAR_PUSH sends a timed batch.
 * PushEventHandler hands each message to DTPushTask on that thread. Every entry point, including
 * the handler, does nothing while DTConstant.SWITCH_OFF is set, and the handler checks it again
 * when a message runs.
 */
package com.dt.client.android.analytics;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dt.client.android.analytics.bean.DTEventBean;

public class DTPushEventService {

    /**
     * What code for timed pushes; cancelRegularPushEvent removes only messages with this code.
     */
    private static final int REGULAR_PUSH = 3;

    /**
     * Lazily created singleton returned by getSingleInstance.
     */
    private static DTPushEventService pushService;

    private HandlerThread mPushEventHandlerThread;

    private Handler mPushEventHandler;

    private DTPushEventService() {
    }

    public static DTPushEventService getSingleInstance() {
        if (pushService == null) {
            synchronized (DTPushEventService.class) {
                if (pushService == null) {
                    pushService = new DTPushEventService();
                }
            }
        }
        return pushService;
    }

    /**
     * Carries the event in message.obj; it is handled after the 500 ms default delay.
     */
    public void executePushEvent(DTEventBean eventBean) {
        if (DTConstant.SWITCH_OFF) {
            DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }
        // 将消息发送到Handler线程的消息队列
        Message message;
        // obtainMessage reuses a pooled message when the handler exists; before the thread is
        // first started a plain Message is built, and startPushEvent creates the handler before
        // sending it.
        if (mPushEventHandler != null) {
            message = mPushEventHandler.obtainMessage();
        } else {
            message = new Message();
        }
        message.obj = eventBean;
        message.what = 1;
        startPushEvent(message);
    }

    /**
     * Batch push with no payload; EventDecorator.pushEventByNum calls it once the event count
     * reaches the threshold.
     */
    public void executePushEvent() {
        if (DTConstant.SWITCH_OFF) {
            DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }
        // 将消息发送到Handler线程的消息队列
        Message message;
        if (mPushEventHandler != null) {
            message = mPushEventHandler.obtainMessage();
        } else {
            message = new Message();
        }
        message.what = 2;
        startPushEvent(message);
    }

    public void startPushEvent(Message message) {
        startPushEvent(message, 500L);
    }


    /**
     * Called after each batch ends, so timed pushes repeat at a fixed delay from the end of the
     * last upload, not at fixed clock times.
     */
    public void startRegularPushEvent() {
        if (DTConstant.SWITCH_OFF) {
            DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }
        // 将消息发送到Handler线程的消息队列
        // 如果在后台就不发送push 消息
        if (DTEventManager.getInstance().isInBackground()) {
            return;
        }
        Message message;
        if (mPushEventHandler != null) {
            message = mPushEventHandler.obtainMessage();
        } else {
            message = new Message();
        }
        message.what = REGULAR_PUSH;
        // Delay in milliseconds: a PUSH_TIME_MINTERS of 2 gives 2 × 60 × 1000 = 120000 ms.
        startPushEvent(message, DTConstant.PUSH_TIME_MINTERS * 60 * 1000);
    }

    public void cancelRegularPushEvent() {
        if (DTConstant.SWITCH_OFF) {
            DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }
        if (mPushEventHandlerThread != null && mPushEventHandler != null) {
            // Pending what 1 and 2 messages stay queued; only timer pushes are dropped.
            mPushEventHandler.removeMessages(REGULAR_PUSH);
        }
    }

    @SuppressLint("NewApi")
    public void stopEventService() {
        DTLogger.logWrite("DTEvent-->", " DTPushService is stop");
        if (mPushEventHandlerThread != null && mPushEventHandler != null) {
            // quitSafely lets already-due messages run before the looper stops,
            // removeCallbacksAndMessages drops any still pending, and nulling both fields makes
            // the next startPushEvent build a fresh thread.
            mPushEventHandlerThread.quitSafely();
            mPushEventHandler.removeCallbacksAndMessages(null);
            mPushEventHandlerThread = null;
            mPushEventHandler = null;
        }
    }

    /**
     * Synchronized so two concurrent callers cannot each create a HandlerThread.
     */
    public synchronized void startPushEvent(Message message, long delayMills) {

        // 发送事件到handler
        if (mPushEventHandlerThread == null) {
            mPushEventHandlerThread = new HandlerThread("push event thread");
            mPushEventHandlerThread.start();
            mPushEventHandler = new Handler(mPushEventHandlerThread.getLooper(), new PushEventHandler());
        }
        mPushEventHandler.sendMessageDelayed(message, delayMills);
    }

    public class PushEventHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (DTConstant.SWITCH_OFF) {
                DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
                return false;
            }
            // Codes 2 and REGULAR_PUSH do the same batch push; only code 1 reads message.obj.
            switch (msg.what) {
                // 接受到的是每条数据
                case 1:
                    DTPushTask.pushEvent((DTEventBean) msg.obj);
                    break;
                // 按累计数量触发的上报
                case 2:
                    DTPushTask.pushEvent();
                    break;
                // 自动定时push
                case REGULAR_PUSH:
                    DTPushTask.pushEvent();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which this
            // Handler does not override.
            return false;
        }

    }

}
