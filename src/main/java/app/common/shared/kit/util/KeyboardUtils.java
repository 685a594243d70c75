/*
 * Hides the soft keyboard for an activity, passing a view's window token to tell the input method
 * which window to close it for.
 */
package app.common.shared.kit.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboardFor(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token, so the call still
        // reaches the activity's window.
        hideKeyboardFor(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }
}
