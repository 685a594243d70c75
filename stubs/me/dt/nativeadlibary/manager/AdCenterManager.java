/*
 * Stand-in for the app's native-ad library (me.dt.nativeadlibary, not in the repo; its loaders
 * wrap the AdMob and MoPub native SDKs, which are not part of this build). No network: every load
 * answers "no fill" on the main thread, a preload caches nothing.
 */
package me.dt.nativeadlibary.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import me.dt.nativeadlibary.ad.AdCallbackListener;
import me.dt.nativeadlibary.ad.ErrorMsg;

public class AdCenterManager {

    public void preloadAd(Activity activity, int position, int type) {
    }

    public void preloadAd(Activity activity, int position, int type, AdCallbackListener listener) {
        noFill(listener);
    }

    public void load(Activity activity, int position, int type, AdCallbackListener listener) {
        noFill(listener);
    }

    private void noFill(final AdCallbackListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadNoCacheFailed(new ErrorMsg("no fill"));
            }
        });
    }
}
