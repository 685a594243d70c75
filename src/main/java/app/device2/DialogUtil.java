/*
 * Shows and dismisses dialogs, printing any exception instead of propagating it.
 */
package app.device2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import base.StringIds;
import app.device3.AppContext;

public class DialogUtil {

	/**
	 * Dismisses only a dialog that is non-null and currently showing; any exception is printed and
	 * ignored.
	 */
	public static void dismissSafely(Dialog dialog) {
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.getOwnerActivity();
					dialog.dismiss();
				}
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Returns null without showing anything when the activity is null or finishing, or when
	 * building or showing throws. Otherwise it returns the shown dialog, which a touch outside
	 * does not cancel.
	 */
	public static Dialog showPurchaseFailedDialog(Activity activity) {
		try {
			if (activity == null || activity.isFinishing()) {
				return null;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(AppContext.getString(StringIds.purchase_failed));
			builder.setMessage(AppContext
					.getString(StringIds.purchase_commit_failed));
			builder.setPositiveButton(
					AppContext.getString(StringIds.common_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
            return dialog;
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return null;
	}
}
