/*
 * Gives the screen width from the application context and converts dp to pixels with a given
 * context's resources, both through WindowUtil.
 */
package app.util2;

import android.content.Context;

import app.device2.WindowUtil;
import app.device3.AppContext;

public class DisplayUtils {

    public static int getScreenWidth() {
        return WindowUtil.getScreenWidth(AppContext.getContext());
    }

    public static int dpToPxWithContext(Context context, int dp) {
        return WindowUtil.dpToPx(context.getResources(), dp);
    }
}
