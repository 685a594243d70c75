/*
 * Process-wide settings and identity values for the event reporter, held in static fields. Each
 * mutable field is volatile so a value written on one thread is seen by reads on other threads,
 * but read-then-write updates such as incrementing a count are still not atomic.
 */
package com.dt.client.android.analytics.config;

public class DTConstant {
    public static final String TAG = "DTEvent-->";

    public static volatile boolean DEVELOP_MODE =true;
    /**
     * 本地保存文件名称
     */
    public static volatile String FIX_DB_NAME;
    /**
     * Volatile and not final, so the report endpoint can be replaced at runtime.
     */
    public static volatile String COLLECT_URL = "https://log-gateway.example/report/log/async";

    /**
     * 推送积累数
     */
    public static volatile int PUSH_ACCUMULATION_NUMBER = 10;
    /**
     * 推送间隔分钟
     */
    public static volatile int PUSH_TIME_MINTERS = 10;

    /**
     * 推送条数裁剪
     */
    public static volatile int PUSH_CUT_NUMBER = 100;

    /**
     * 系统是否关闭
     */
    public static volatile boolean SWITCH_OFF = false;

    /**
     * 用户ID
     */
    public static volatile long USER_ID;
    /**
     * 国家编号
     */
    public static volatile String COUNTRY_CODE_ID;
    /**
     * 手机唯一设备号
     */
    public static volatile String DEVICE_ID;
    /**
     * APP 名称
     */
    public static volatile String APP_NAME;
    /**
     * APP 版本号
     */
    public static volatile String APP_VERSION;
    /**
     * APP 版本code
     */
    public static volatile int APP_VERSION_CODE = -1;
    /**
     * Null until assigned, like the other identity strings without an initializer; USER_ID and
     * INIT_TIME start at 0 and APP_VERSION_CODE at -1.
     */
    public static volatile String APP_PACKAGE;
    /**
     * 运营商
     */
    public static volatile String ISP;

    /**
     * ios对应idfa
     */
    public static volatile String IDFA;

    public static volatile long INIT_TIME = 0L;

    /**
     * 事件动作定义：
     * 插入
     */
    public static final int EVENT_ADD = 1;
    /**
     * 即刻进行拉取清理
     */
    public static final int EVENT_NOW_PUSH = 2;
    /**
     * 定时拉取清理
     */
    public static final int EVENT_TIME_PUSH = 3;
    /**
     * 清理无用数据
     */
    public static final int EVENT_DEL = 4;

    /**
     * db name
     */
    public static final String DB_NAME = "dt_event_main.db";


}
