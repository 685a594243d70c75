/*
 * Holds one process-wide AdCenterManager, created on the first load or preload and then reused;
 * load hands a callback to the manager, while preload passes none.
 */
package app.ads;

import android.app.Activity;

import me.dt.nativeadlibary.ad.AdCallbackListener;
import me.dt.nativeadlibary.manager.AdCenterManager;

public class AdLoader {

    /**
     * Created when the class is loaded; getInstance always returns this same object.
     */
    public static final AdLoader INSTANCE = new AdLoader();
    public AdCenterManager adCenterManager;

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void load(Activity activity, int position, int type, AdCallbackListener listener) {
        if (adCenterManager == null) {
            adCenterManager = new AdCenterManager();
        }
        adCenterManager.load(activity, position, type, listener);
    }

    public void preload(Activity activity, int position, int type) {
        if (adCenterManager == null) {
            adCenterManager = new AdCenterManager();
        }
        adCenterManager.preloadAd(activity, position, type);
    }

}
