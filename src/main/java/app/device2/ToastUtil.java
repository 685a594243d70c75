/*
 * Shows short toast messages. show3 and show2 build the toast on the calling thread with the given
 * context. showResource, show and debugToast go through showOnMainThread, which posts the toast
 * through AppContext.runOnMainThread with the app context. debugToast shows only when
 * DTLog.isDbg() is true.
 */
package app.device2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import me.elrania.app.im.log.DTLog;

import app.device3.AppContext;

public class ToastUtil {
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    static public void show3(final Context context, final CharSequence text, final int duration) {
        Toast.makeText(context, text, duration).show();
    }

    static public void show2(Context context, String msg) {
        show3(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The resource string is resolved on the calling thread before the toast is posted.
     */
    static public void showResource(final int resid) {
        showOnMainThread(AppContext.getString(resid));
    }

    static public void showOnMainThread(final String msg) {
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A short toast from any thread.
     */
    public static void show(String msg) {
        showOnMainThread(msg);
    }

    public static void debugToast(String message) {
        if (DTLog.isDbg()) {
            showOnMainThread(message);
        }
    }
}
