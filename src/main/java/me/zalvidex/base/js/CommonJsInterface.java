/*
 * Receives calls from page JavaScript through methods marked @JavascriptInterface and forwards
 * them. action and exit log the call and then hand it to the current CommonListener. sendEvent
 * instead goes straight to EventTracker, whatever listener is set. The constructor installs a
 * listener that finishes the given activity on exit and ignores action; setCommonListener replaces
 * it.
 */
package me.zalvidex.base.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import analytics.tracker.EventTracker;
import androidx.annotation.Keep;

import me.elrania.app.im.log.DTLog;

@Keep
public class CommonJsInterface implements BaseJsInterface {

    public static final String KEY_INTERFACE = "AndroidWebView";
    private static final String TAG = "CommonJsInterface";

    /**
     * This can become null through setCommonListener, which is why each call checks it first.
     */
    private CommonListener mCommonListener;

    /**
     * The bridge of a page shown in an activity: the page's exit closes it.
     */
    public CommonJsInterface(final Activity activity) {
        mCommonListener = new CommonListener() {
            @Override
            public void exit() {
                activity.finish();
            }

            @Override
            public void action(String action) {
            }
        };
    }

    @Override
    @JavascriptInterface
    public void action(String action) {
        DTLog.i(TAG, "action: " + action);
        // With no listener set, the action is only logged.
        if (mCommonListener != null) {
            mCommonListener.action(action);
        }
    }

    @Override
    @JavascriptInterface
    public void exit() {
        DTLog.i(TAG, "exit");
        if (mCommonListener != null) {
            mCommonListener.exit();
        }
    }

    @Override
    @JavascriptInterface
    public void sendEvent(String category, String action, String label, long value) {
        DTLog.i(TAG, "sendEvent category: " + category + " action: " + action + " label: " + label + " value: " + value);
        // The value is passed through unchanged as the event value; nothing here validates
        // category, action or label.
        EventTracker.getInstance().logEventSimple(category, action, label, value);
    }

    /**
     * Replacing the listener also drops the default behaviour of finishing the activity on exit.
     */
    public void setCommonListener(CommonListener commonListener) {
        this.mCommonListener = commonListener;
    }

    public interface CommonListener {
        void exit();

        void action(String action);

    }
}
