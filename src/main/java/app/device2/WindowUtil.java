/*
 * Static helpers for density conversion, screen width, screen power state and system UI flags on
 * an Activity window. setTranslucentStatusBar first calls setImmersiveMode with false, then
 * replaces the decor view's visibility.
 */
package app.device2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class WindowUtil {
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, so 3 dp at density 1.5 gives
     * 4.5 and then 5. Without Resources, density 2 is assumed.
     */
    public static int dpToPx(Resources res, int dp) {
        if (res == null) {
            return dp * 2;
        }
        double d = dp * res.getDisplayMetrics().density;
        return (int) (d + 0.5d);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 720;
        }
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        // If the window service is missing, dm keeps its default width of 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    public static boolean isScreenOn(Context context) {
        // Returns false when the power service is unavailable; a null context throws
        // NullPointerException.
        PowerManager pm = (PowerManager) context.getSystemService("power");
        if (pm != null) {
            return pm.isScreenOn();
        }
        return false;
    }

    /**
     * Enabling sets one visibility value on API 12–18, another on 19 and above, and nothing at 11
     * or below. Disabling clears only window flag 1024 and leaves the enabled visibility in place.
     * Exceptions are printed and swallowed.
     */
    public static void setImmersiveMode(Activity activity, boolean enable) {
        try {
            if (enable) {
                int version = Build.VERSION.SDK_INT;
                if (version > 11 && version < 19) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(8);
                } else if (version >= 19) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(4102);
                }
            } else {
                activity.getWindow().clearFlags(1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTranslucentStatusBar(Activity act, boolean isDark) {
        setImmersiveMode(act, false);
        // Below API 21 only the flag cleared above changes. setSystemUiVisibility replaces the
        // whole value, so earlier immersive flags are dropped; isDark picks one of two values.
        if (Build.VERSION.SDK_INT >= 21) {
            act.getWindow().addFlags(67108864);
            if (isDark) {
                act.getWindow().getDecorView().setSystemUiVisibility(9216);
            } else {
                act.getWindow().getDecorView().setSystemUiVisibility(1280);
            }
        }
    }
}
