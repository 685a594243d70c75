/*
 * Dialog built from a context and a theme resource; its onStop and show overrides only forward to
 * TrackedDialog, so it adds no behaviour of its own.
 */
package c.f.a.dialog;

import android.content.Context;

import app.ui.TrackedDialog;

public class BaseDialog extends TrackedDialog {
    public BaseDialog(Context context, int themeRes) {
        super(context, themeRes);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
    }
}
