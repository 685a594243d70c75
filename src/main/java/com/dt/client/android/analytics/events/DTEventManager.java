/*
 * Holds the SDK's singleton state: whether it is initialised, the application, foreground or
 * background status, the last upload time and a count of failed uploads. Builder writes settings
 * into static DTConstant fields as each setter runs. start then calls init, which switches the SDK
 * on and arms the timed upload, and registers activity lifecycle callbacks. Those callbacks count
 * started activities. When the count drops to zero the app is marked as backgrounded and an upload
 * is queued at once. The next activity start chooses between a retry, an overdue upload or
 * re-arming the timer.
 */
package com.dt.client.android.analytics.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dt.client.android.analytics.config.DTConstant;
import com.dt.client.android.analytics.utils.DTLogger;

public class DTEventManager {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private volatile static DTEventManager sInstance;
    
    /**
     * DTEvent.event reads this to reject events before init. cancelEventPush and
     * destoryEventService clear it so that init can run again.
     */
    public volatile boolean hasInit=false;

    public static class Builder {
        /**
         * The debug flag is held in the builder and applied only when start reaches init. The
         * other setters write DTConstant immediately, even if start is never called.
         */
        private boolean DEVELOP_MODE = DTConstant.DEVELOP_MODE;
        private Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setAppName(String appName) {
            DTConstant.APP_NAME = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            DTConstant.APP_VERSION = appVersion;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            DTConstant.COUNTRY_CODE_ID = countryCode;
            return this;
        }

        public Builder setDbName(String dbName) {
            DTConstant.FIX_DB_NAME = dbName;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.DEVELOP_MODE = isDebug;
            return this;
        }

        public Builder setDeviceId(String DeviceId) {
            DTConstant.DEVICE_ID = DeviceId;
            return this;
        }

        /**
         * iOS特有的字段
         */
        public Builder setIdfa(String idfa) {
            DTConstant.IDFA = idfa;
            return this;
        }

        public Builder setIsp(String isp) {
            DTConstant.ISP = isp;
            return this;
        }

        public Builder setPackage(String pkg) {
            DTConstant.APP_PACKAGE = pkg;
            return this;
        }

        public Builder setPushAccumulationNum(int pushAccumulationNum) {
            DTConstant.PUSH_ACCUMULATION_NUMBER = pushAccumulationNum;
            return this;
        }

        public Builder setPushLimitNum(int pushLimitNum) {
            DTConstant.PUSH_CUT_NUMBER = pushLimitNum;
            return this;
        }

        public Builder setPushTime(int mintes) {
            DTConstant.PUSH_TIME_MINTERS = mintes;
            return this;
        }

        public Builder setPushUrl(String url) {
            DTConstant.COLLECT_URL = url;
            return this;
        }


        public Builder setUserId(long id) {
            DTConstant.USER_ID = id;
            return this;
        }

        public Builder setVersionCode(int code) {
            DTConstant.APP_VERSION_CODE = code;
            return this;
        }

        /**
         * Does nothing without an application. initBackgroundCallBack must follow init because it
         * reads the app field that init sets.
         */
        public void start() {
        	DTLogger.logWrite("DTEvent-->"," 打点sdk开始初始化 ");
            if (application == null) {
            	DTLogger.logWrite("DTEvent-->"," application不能为空");
                return;
            }
            DTEventManager.getInstance().init(application, DEVELOP_MODE);
            DTEventManager.getInstance().initBackgroundCallBack();
        }

    }


    private Application app;

    private boolean isRunInBackground = false;
    /**
     * Counts activities that have started but not yet stopped; reaching 0 in onActivityStopped is
     * the background signal.
     */
    private int appCount = 0;


    public static DTEventManager getInstance() {
        if (sInstance == null) {
            synchronized (DTEventManager.class) {
                if (sInstance == null)
                    sInstance = new DTEventManager();
            }
        }
        return sInstance;
    }

    private void back2App() {
        DTLogger.logWrite("DTEvent-->","后台切换到前台");
        checkNeedPushEvent();
    }
    
    private void checkNeedPushEvent(){
        // One or two failed uploads trigger an immediate retry. At 3 or more, retrying stops here
        // and only the interval check below applies.
        if (pushEventFailTimes>0 && pushEventFailTimes<3) {
        	DTLogger.logWrite("DTEvent-->","report again cause last failed");
            DTPushEventService.getSingleInstance().executePushEvent();
            return;
        }
        // Example: with PUSH_TIME_MINTERS = 5, the threshold is 300000 ms. If more time than that
        // has passed since lastTimePushEvent, an upload is queued now; otherwise the timer is
        // armed for another full interval.
        if ( (System.currentTimeMillis() - lastTimePushEvent) >  DTConstant.PUSH_TIME_MINTERS * 60 * 1000) {
        	DTLogger.logWrite("DTEvent-->","report regularly");
            DTPushEventService.getSingleInstance().executePushEvent();
        }else {
			// 定时上传任务 没有创建 启动定时发送
        	DTPushEventService.getSingleInstance().startTimePushEvent();
        }
    }

    /**
     * Starts at construction time, so the first interval is measured from singleton creation until
     * setLastTimePushEvent moves it.
     */
    private long lastTimePushEvent = System.currentTimeMillis();

    public void setLastTimePushEvent(long lastTimePushEvent) {
        this.lastTimePushEvent = lastTimePushEvent;
    }

    public long getLastTimePushEvent() {
        return lastTimePushEvent;
    }


    /**
     * Leaves SWITCH_OFF unchanged, so only the handler thread stops; a later init can start the
     * SDK again.
     */
    public void cancelEventPush() {
    	hasInit=false;
        DTPushEventService.getSingleInstance().stopEventService();
        DTLogger.logWrite("DTEvent-->"," ----DTEvent sdk is cancelEventPush---");
    }

    /**
     * Also sets SWITCH_OFF. That makes executePushEvent, startTimePushEvent and the message
     * handler return early until a later init sets it back to false.
     */
    public void destoryEventService() {
    	hasInit=false;
        DTConstant.SWITCH_OFF=true;
        DTPushEventService.getSingleInstance().stopEventService();
        DTLogger.logWrite("DTEvent-->"," ----DTEvent sdk is destoryEventService!---");
    }

    public void init(Application application,boolean developmode) {
        if (application == null){
        	DTLogger.logWrite("DTEvent-->"," DTEventManager application==null!");
            return;
        }
        // A second init is ignored, so the first application and debug flag stay in effect.
        if(hasInit){
        	DTLogger.logWrite("DTEvent-->"," DTEventManager has been init!!!!!!");
            return;
        }
        hasInit=true;
        DTConstant.SWITCH_OFF = false;
        DTConstant.DEVELOP_MODE = developmode;
        DTConstant.INIT_TIME = System.currentTimeMillis();
        this.app = application;
        DTLogger.logWrite("DTEvent-->","----打点sdk初始化成功----");
        // startTimePushEvent returns early while SWITCH_OFF is set, which is why that flag is
        // cleared above before this call.
        DTPushEventService.getSingleInstance().startTimePushEvent();
    }

    public Context getContext() {
        return app;
    }

    /**
     * Read only in checkNeedPushEvent; addPushEventFailTimes and clearPushEventFailTimes are the
     * only methods that write it.
     */
    private int pushEventFailTimes = 0;
    public void addPushEventFailTimes() {
        pushEventFailTimes++;
    }

    public void clearPushEventFailTimes() {
        pushEventFailTimes = 0;
    }

    public boolean isInBackground() {
        return isRunInBackground;
    }

    private void initBackgroundCallBack() {
        // Without an application there is nothing to register on, so background tracking stays
        // off.
        if (app == null)
            return;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 处于前台
            	appCount++;
                // Only the first activity start after going to the background runs back2App; later
                // starts just raise the count.
                if (isRunInBackground) {
                	isRunInBackground = false;
                    // 后台切换到前台
                    back2App();
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            	appCount--;
                // Queues one upload when the last started activity stops. isRunInBackground also
                // keeps startTimePushEvent from arming the timer while the app is backgrounded.
                if (appCount == 0) {
                	// 处于前台切换到后台
                	isRunInBackground = true;
                    leaveApp();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 前段 切换到后台 上报一次打点
     */
    private void leaveApp() {
        DTLogger.logWrite("DTEvent-->","前台切换到后台 立即上报 ");
        // Queues the upload with executePushEvent's 500 ms delay instead of running it on the
        // calling thread.
        DTPushEventService.getSingleInstance().executePushEvent();
    }



}
