/*
 * Passes the theme straight to Dialog. After show and onStop complete, it logs under one fixed tag
 * with the runtime subclass name, so subclasses are told apart in the log without code of their
 * own.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;

import me.elrania.app.im.log.DTLog;

/**
 * Base dialog of the app's themed dialogs; logs when one is shown and when it stops.
 */
public class TrackedDialog extends Dialog {
    public TrackedDialog(Context context, int themeRes) {
        super(context, themeRes);
    }

    @Override
    public void show() {
        super.show();
        DTLog.i("TrackedDialog", "show " + getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        DTLog.i("TrackedDialog", "stop " + getClass().getSimpleName());
    }
}
