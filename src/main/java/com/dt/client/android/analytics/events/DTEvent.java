/*
 * Public entry point for recording an event. The shorter overloads fill in a time of 0 and no data
 * map. The full overload checks that DTEventManager was initialised and the SDK is switched on,
 * then builds an EventTask and queues it on DTPushEventService.
 */
package com.dt.client.android.analytics.events;

import com.dt.client.android.analytics.config.DTConstant;
import com.dt.client.android.analytics.utils.DTEventUtils;
import com.dt.client.android.analytics.utils.DTLogger;

import java.util.Map;

public final class DTEvent {
    public static void event(String category, String eventName, String eventOP) {
        event(category, eventName, eventOP, 0);
    }

    /**
     * Requests an upload right away; it skips the init check and relies on the SWITCH_OFF check
     * inside executePushEvent.
     */
    public static void pushNowEvent() {
        DTPushEventService.getSingleInstance().executePushEvent();
    }

    public static void event(String category, String eventName, String eventOP, long time) {
        event(category, eventName, eventOP, time, null);
    }


    public static void event(final String category, final String eventName, final String eventOP, final long time, final Map data) {
        try {
        	if(DTEventManager.getInstance().hasInit==false){
        		DTLogger.logError("DTEvent-->","please init DTEventManager!");
        		return;
        	}
			if (DTConstant.SWITCH_OFF) {
				DTLogger.logWrite("DTEvent-->","the sdk is SWITCH_OFF");
				return;
			}
			EventTask task = new EventTask(category, eventName, eventOP, time, data);
			DTLogger.logWrite("DTEvent-->","打点传入的值==> " + DTEventUtils.Object2Json(task));
			DTPushEventService.getSingleInstance().addEvent(task);
        } catch (Exception e) {
			DTLogger.logWrite("DTEvent-->","event error " + e.getMessage());
        }
    }

}
