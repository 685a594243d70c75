/*
 * Holds the SDK's process-wide settings as mutable static fields, written by the builder and by
 * initialization and read from other threads, which is why most of them are volatile.
 */
package com.dt.client.android.analytics;

/**
 * @description: 基础变量
 */
public class DTConstant {
    public static volatile String ISP;//运营商
    public static volatile String COLLECT_URL="https://apigateway.analytics.example:9230/report/log/async";//App环境打点地址
    public static volatile String DEVICE_ID;
    public static volatile String COUNTRY_CODE_ID;//国家或地区
    public static volatile String APP_NAME;//应用名称
    /**
     * Only a default here: init overwrites it with the builder's debug flag.
     */
    public static volatile boolean DEVELOP_MODE = true;//开发者模式
    public static volatile boolean SWITCH_OFF = false;//不收集打点
    /**
     * checkNeedPushEvent turns this into milliseconds (minutes * 60 * 1000), so the default 10
     * gives 600000.
     */
    public static volatile int PUSH_TIME_MINTERS = 10;// 10分钟 播发间隔
    public static volatile int PUSH_CUT_NUMBER = 100;//剪切数量
    public static volatile int PUSH_ACCUMULATION_NUMBER = 10;// 积累发包数量
    public static volatile String FIX_DB_NAME;// sql固定名称
    public static volatile long USER_ID = 0;//userId
    public static volatile String IDFA;//IDFA
    public static volatile long INIT_TIME = 0;//初始化时间

    public static final String TAG = "DTEvent-->";
    public static final String DB_NAME = "dt_event.db";
    public static final int DB_VERSION = 1;
}
