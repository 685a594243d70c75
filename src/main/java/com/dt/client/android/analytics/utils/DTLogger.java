/*
 * Writes analytics debug output to Logcat. logWrite and logError print only in DEVELOP_MODE and
 * replace null content with the text null. logPartly always prints and splits long messages into
 * pieces of 2048 characters.
 */
package com.dt.client.android.analytics.utils;

import android.util.Log;

import com.dt.client.android.analytics.config.DTConstant;

public class DTLogger {

    public static void logWrite(String tag, String content) {
        if (!DTConstant.DEVELOP_MODE) return;
        if (content == null) {
            Log.d(tag, "null");
            return;
        }
        Log.d(tag, content);
    }


    public static void logError(String tag, String content) {
        if (!DTConstant.DEVELOP_MODE) return;
        if (content == null) {
            Log.e(tag, "null");
            return;
        }
        Log.e(tag, content);
    }

    /**
     * msg must not be null. A 5,000-character message prints as pieces of 2,048, 2,048 and 904
     * characters, while a message of exactly 2,048 characters goes out in one call.
     */
    public static void logPartly(String TAG, String msg) {
        if (msg.length() < 2 * 1024 || msg.length() == 2 * 1024) {// 长度小于等于限制直接打印
            Log.d(TAG, msg);
        } else {
            while (msg.length() > 2 * 1024) {// 循环分段打印日志
                String logContent = msg.substring(0, 2 * 1024);
                msg = msg.substring(2 * 1024);
                Log.d(TAG, logContent);
            }
            Log.d(TAG, msg);
        }
    }

}
