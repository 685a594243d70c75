/*
 * Deletes stored events on a background HandlerThread that is created lazily. executeDeleteEvent
 * puts the row count into a Message's what field. startPushEvent creates the thread and Handler on
 * first use and posts the message 500 ms later. DeleteEventHandler then passes 0 and that count to
 * DTDBHelper.deleteEventListByLimit and calls DTNetHelper.loadingEnd. stopEventService clears both
 * fields, so the next call starts a fresh thread.
 */
package com.dt.client.android.analytics;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class DTDeleteEventService {

    private HandlerThread mDeleteEventEventHandlerThread;
    private Handler mDeleteEventEventHandler;
    private DTDeleteEventService(){
    }

    private static DTDeleteEventService deleteEventService;
    /**
     * The first caller creates the only instance under the class lock, and later calls reuse it.
     */
    public static DTDeleteEventService getSingleInstance(){
        if(deleteEventService == null){
            synchronized (DTDeleteEventService.class){
                if(deleteEventService == null){
                    deleteEventService = new DTDeleteEventService();
                }
            }
        }
        return deleteEventService;
    }

    public void executeDeleteEvent(int deleteNumber){
        Message msg;
        // The handler exists only after the first startPushEvent, so the first message is built
        // directly rather than taken from the handler's pool.
        if(mDeleteEventEventHandler != null) {
            msg = mDeleteEventEventHandler.obtainMessage();
        }else{
            msg = new Message();
        }
        // The count travels in what: executeDeleteEvent(100) reaches the handler as msg.what ==
        // 100.
        msg.what = deleteNumber;
        startPushEvent(msg);
    }

    /**
     * Synchronized so that two concurrent first calls cannot each create a thread and overwrite
     * each other's handler.
     */
    public synchronized void startPushEvent(final Message msg) {
        if (mDeleteEventEventHandlerThread == null){
            mDeleteEventEventHandlerThread = new HandlerThread("delete event thread");
            mDeleteEventEventHandlerThread.start();
            mDeleteEventEventHandler = new Handler(mDeleteEventEventHandlerThread.getLooper(), new DeleteEventHandler());
        }
        // Each delete waits 500 ms before it runs on the delete thread.
        mDeleteEventEventHandler.sendMessageDelayed(msg,500);
    }

    public class DeleteEventHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            DTLogger.logWrite(DTConstant.TAG,"ThreadName DeleteEventHandler current thread " + Thread.currentThread().getName()+" message.what = "+msg.what);
            DTDBHelper.deleteEventListByLimit(0,msg.what);
            DTNetHelper.loadingEnd();
            // Returning false lets the Handler continue to its own handleMessage after this
            // callback.
            return false;
        }
    }
    @SuppressLint("NewApi")
    public void stopEventService(){
        DTLogger.logWrite(DTConstant.TAG," stopEventService is stop");
        if(mDeleteEventEventHandlerThread != null && mDeleteEventEventHandler != null){
            // quitSafely ends the looper once due messages are handled, and
            // removeCallbacksAndMessages drops any delayed ones still queued.
            mDeleteEventEventHandlerThread.quitSafely();
            mDeleteEventEventHandler.removeCallbacksAndMessages(null);
            // Nulling both fields lets a later startPushEvent rebuild the thread.
            mDeleteEventEventHandlerThread = null;
            mDeleteEventEventHandler = null;
        }
    }
}
