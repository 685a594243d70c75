/*
 * Entry point of the analytics SDK. Each Builder setter writes straight into DTConstant, and start
 * then initializes the singleton and registers activity lifecycle callbacks. init runs once until
 * it is cancelled or destroyed; it records the start time and asks DTPushEventService to begin
 * regular pushes. The callbacks count started activities to tell foreground from background.
 * Leaving the app pushes at once, and returning chooses between a retry, an overdue push and
 * rescheduling, using the failure count and lastTimePushEvent, which other callers update through
 * the public setters.
 */
package com.dt.client.android.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dt.client.android.analytics.exception.EventException;

public class DTEventManager {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile DTEventManager sInstance;
    /**
     * Reset to false by cancelEventPush and destoryEventService, which lets init run again later.
     */
    public volatile boolean hasInit = false;//DTEventManager是否初始化
    private boolean isRunInBackground = false; // 该app是否在后台
    /**
     * Starts at construction time; checkNeedPushEvent measures the push interval from it.
     */
    private long lastTimePushEvent = System.currentTimeMillis();//最近执行时间
    /**
     * Only the values 1 and 2 trigger a retry in checkNeedPushEvent.
     */
    private int pushEventFailTimes = 0;
    private Application app;
    /**
     * Number of activities started but not yet stopped; it reaching 0 is how background is
     * detected.
     */
    private int appCount = 0;

    public static DTEventManager getInstance() {
        if (sInstance == null) {
            synchronized (DTEventManager.class) {
                if (sInstance == null) {
                    sInstance = new DTEventManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 如果是主动向后端投递，可以调用这个方法
     */
    public static void pushEvent() {
        // Goes straight to executePushEvent without the failure or interval checks of
        // checkNeedPushEvent.
        DTPushEventService.getSingleInstance().executePushEvent();
    }

    /**
     * 设置变量
     */
    public static class Builder {
        private Application application;
        /**
         * Copies the global default when the builder is made, and is applied only through init,
         * unlike the other setters.
         */
        private boolean DEVELOP_MODE = DTConstant.DEVELOP_MODE;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDebug(boolean useDebug) {
            this.DEVELOP_MODE = useDebug;
            return this;
        }

        /**
         * These setters change DTConstant at once, even if start is never called or init has
         * already run.
         */
        public Builder setPushUrl(String url) {
            DTConstant.COLLECT_URL = url;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            DTConstant.DEVICE_ID = deviceId;
            return this;
        }

        public Builder setCountryCode(String countryId) {
            DTConstant.COUNTRY_CODE_ID = countryId;
            return this;
        }

        public Builder setAppName(String appName) {
            DTConstant.APP_NAME = appName;
            return this;
        }

        public Builder setIsp(String isp) {
            DTConstant.ISP = isp;
            return this;
        }

        public Builder setPushTime(int minters) {
            DTConstant.PUSH_TIME_MINTERS = minters;
            return this;
        }

        public Builder setPushLimitNum(int cutCount) {
            DTConstant.PUSH_CUT_NUMBER = cutCount;
            return this;
        }

        public Builder setPushAccumulationNum(int accumulationCount) {
            DTConstant.PUSH_ACCUMULATION_NUMBER = accumulationCount;
            return this;
        }

        public Builder setDbName(String dbName) {
            DTConstant.FIX_DB_NAME= dbName;
            return this;
        }

        public Builder setUserId(long userId) {
            DTConstant.USER_ID = userId;
            return this;
        }

        public Builder setIdfa(String idfa) {
            DTConstant.IDFA = idfa;
            return this;
        }

        /**
         * A null application is only logged here, while init would throw.
         */
        public void start() {
            DTLogger.logWrite(DTConstant.TAG," DTEventManager.Builder#start() ");
            if(application == null){
                DTLogger.logWrite(DTConstant.TAG," DTEventManager.Builder#start() application is null");
                return;
            }
            // init must run first: initBackgroundCallBack returns early while app is still null.
            DTEventManager.getInstance().init(application,DEVELOP_MODE);
            DTEventManager.getInstance().initBackgroundCallBack();
        }
    }

    /**
     * 初始化 code
     */
    public void init(Application newApp,boolean debugMode){
        // Fails fast with EventException instead of storing a null context.
        if(newApp == null){
            DTLogger.logWrite(DTConstant.TAG," DTEventManager application==null!");
            throw new EventException("DTEventManager init application is null");
        }
        // A repeated init is ignored, but settings already written by Builder setters stay
        // changed.
        if(hasInit){
            DTLogger.logWrite(DTConstant.TAG," DTEventManager has been init!!!!!!");
            return;
        }
        hasInit = true;
        // Clears the off switch set by destoryEventService, so init after a destroy turns
        // collection back on.
        DTConstant.SWITCH_OFF = false;
        DTConstant.DEVELOP_MODE = debugMode;
        DTConstant.INIT_TIME = System.currentTimeMillis();
        app  = newApp;
        DTLogger.logWrite(DTConstant.TAG," DTEventManager run  on thread-->"+Thread.currentThread().getName());
        DTLogger.logWrite(DTConstant.TAG,"----DTEvent sdk init  success!----");
        DTPushEventService.getSingleInstance().startRegularPushEvent();
    }

    /**
     * Throws EventException if init has not stored an application yet.
     */
    public Context getContext(){
        if(app != null){
            return app;
        }else{
            throw new EventException("请先在application中实例化DTEventManager");
        }
    }

    public long getLastTimePushEvent() {
        return lastTimePushEvent;
    }

    public void setLastTimePushEvent(long lastTimePushEvent) {
        this.lastTimePushEvent = lastTimePushEvent;
    }

    /**
     *  app在后台
     */
    private void leaveApp() {
        // The flag is set before the push so isInBackground already reports true during it.
        isRunInBackground = true;
        DTLogger.logWrite(DTConstant.TAG," isRunInBackground enter background ");
        DTPushEventService.getSingleInstance().executePushEvent();
    }

    /**
     *  app回到前台
     */
    private void back2App() {
        isRunInBackground = false;
        DTLogger.logWrite(DTConstant.TAG," isRunInBackground from background to foreground");
        checkNeedPushEvent();
    }

    public boolean isInBackground(){
        return isRunInBackground;
    }

    private void initBackgroundCallBack() {
        if(app == null){
            return;
        }
        DTLogger.logWrite(DTConstant.TAG," initBackgroundCallBack");
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The first activity to start after background (count 0 to 1 while the flag is
                // set) brings the app back to the foreground.
                appCount++;
                DTLogger.logWrite(DTConstant.TAG," registerActivityLifecycleCallbacks onActivityStarted appCount"+appCount);
                if(isRunInBackground)
                    back2App();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DTLogger.logWrite(DTConstant.TAG," registerActivityLifecycleCallbacks onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: A starts (1), B starts (2), A stops (1), B stops (0), and only that
                // last stop calls leaveApp.
                appCount--;
                DTLogger.logWrite(DTConstant.TAG," registerActivityLifecycleCallbacks onActivityStopped appCount "+appCount);
                if(appCount == 0){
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

    /*
     * 检查上报情况
     * */
    private void checkNeedPushEvent() {
        // Example with the default 10 minutes: a failure count of 1 or 2 retries at once. With 0
        // or 3 and more, a gap over 600000 ms since the last push pushes now; otherwise only the
        // regular schedule restarts.
        if (pushEventFailTimes > 0 && pushEventFailTimes< 3) {
            DTLogger.logWrite(DTConstant.TAG,"report again cause last failed");
            DTPushEventService.getSingleInstance().executePushEvent();
        } else if (System.currentTimeMillis() - lastTimePushEvent > DTConstant.PUSH_TIME_MINTERS * 60 * 1000) {
            DTLogger.logWrite(DTConstant.TAG,"report regularly");
                DTPushEventService.getSingleInstance().executePushEvent();
        } else {
            DTPushEventService.getSingleInstance().startRegularPushEvent();
        }
    }
    /*
     * 停止上报
     * */
    public void cancelEventPush() {
        // Leaves SWITCH_OFF unchanged, unlike destoryEventService.
        hasInit = false;
        DTPushEventService.getSingleInstance().stopEventService();
        DTLogger.logWrite(DTConstant.TAG," ----DTEvent sdk is cancelEventPush---");
    }
    /**
     * 停止上报并关闭打点收集
     */
    public void destoryEventService(){
        hasInit = false;
        // Marks collection as off in addition to stopping the push service; only init clears it
        // again.
        DTConstant.SWITCH_OFF = true;
        DTPushEventService.getSingleInstance().stopEventService();
        DTLogger.logWrite(DTConstant.TAG," ----DTEvent sdk is destoryEventService!---");
    }

    public void addPushEventFailTimes() {
        // After the third increment checkNeedPushEvent stops retrying and waits for the interval
        // instead.
        pushEventFailTimes = pushEventFailTimes + 1;
    }

    public void clearPushEventFailTimes() {
        // Back at 0, checkNeedPushEvent pushes only when the interval has passed.
        pushEventFailTimes = 0;
    }
    }
