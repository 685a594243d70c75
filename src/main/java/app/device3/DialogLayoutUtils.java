/*
 * Sizes a dialog's window to 90% of the screen width, centred, with its height wrapping the
 * content; any exception, such as a dialog without a window, is logged instead of thrown.
 */
package app.device3;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import me.elrania.app.im.log.DTLog;

public class DialogLayoutUtils {

    public static void setDialogLayoutParams(Context context, Dialog dialog) {
        String dialogTag = "DialogCommUtils";

        try {
            DisplayMetrics dm = new DisplayMetrics();
            //get the screen size
            ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

            // A 1080-pixel-wide screen gives 972.
            lp.width = (int) (dm.widthPixels * 0.9); // 宽度
            lp.gravity = Gravity.CENTER;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            // lp is the window's own attribute object, so the edits above already changed it; this
            // call tells the dialog about the change.
            dialog.onWindowAttributesChanged(lp);

        } catch (Exception e) {
            DTLog.e(dialogTag, "setDialogLayoutParams Exception: " + e);
        }
    }
}
