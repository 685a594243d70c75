/*
 * Helpers for the analytics event code: choosing the event database file name, converting objects
 * to and from JSON with fastjson while turning any exception into null, and mapping a push type
 * number to a Chinese label.
 */
package com.dt.client.android.analytics.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dt.client.android.analytics.config.DTConstant;

public class DTEventUtils {

    public static String getDBName() {
        // A non-empty DTConstant.FIX_DB_NAME overrides the default file name.
        if(!TextUtils.isEmpty(DTConstant.FIX_DB_NAME)){
            return DTConstant.FIX_DB_NAME;
        }
        return "dt_event_main.db";
    }

    public static <T> T parseObject(String content, Class<T> clazz) {
        try {
            return JSON.parseObject(content, clazz);
        } catch (Exception e) {
        }
        return null;
    }

    public static String Object2Json(Object obj) {
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Type 2 gives "immediate push", type 3 gives "scheduled push", and every other value gives
     * "unnamed push".
     */
    public static String getEventNameByTye(int type){
        if(type == 2){
            return "马上推送";
        } else if(type == 3){
            return "定时推送";
        } else {
            return "无名推送";
        }
    }
}
