/*
 * Wraps fastjson serialization and parsing so that callers get null instead of an exception. Parse
 * failures are logged and sent to VpnDcTracker with the target class's simple name, the raw input
 * and the stack trace.
 */
package me.elrania.app.vpn.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;
import app.tracking.VpnDcTracker;

import java.util.List;

public class JsonUtils {

	private static final String TAG = "JsonUtils";

	public static String Object2Json(Object object)
	{
		try
		{
			return JSON.toJSONString(object);
		} catch (Exception e)
		{
			Log.e(TAG, "object : " + object.toString() + " Exception: " + e.toString());
			return null;
		}
	}

	public static  <T> List<T> json2List(String pack, Class<T> tClass) {

		// Empty or null text and a null class return null without calling the parser, so callers
		// cannot tell such input apart from a parse failure.
		if (TextUtils.isEmpty(pack) || tClass == null) {
			return null;
		}
		try {
			return JSON.parseArray(pack, tClass);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "Exception :" + e);
			VpnDcTracker.trackJsonError(tClass.getSimpleName(), pack, VpnUtils.stackTraceToString(e));
		}
		return null;
	}

	public static  <T> T parseObject(String pack, Class<T> tClass) {
		if (TextUtils.isEmpty(pack) || tClass == null) {
			return null;
		}
		// Stays null when parsing throws, and that null is what gets returned.
		T obj = null;
		try {
			obj = JSON.parseObject(pack, tClass);
		} catch (Exception e) {
			e.printStackTrace();
			VpnLogger.logChunked(TAG, e.getMessage());
			VpnDcTracker.trackJsonError(tClass.getSimpleName(), pack, VpnUtils.stackTraceToString(e));
		}
		return obj;
	}

}
