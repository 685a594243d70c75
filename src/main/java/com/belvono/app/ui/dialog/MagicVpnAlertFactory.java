/*
 * Builds dialogs sized to 90 percent of the screen width, including a protocol test dialog that
 * collects a host and a checked radio choice. showProtocolTest inflates the layout, shows the
 * dialog and then applies setDialogLayoutParams, and its confirm button turns the input into a
 * SingleIpBean via VpnServers before handing it to the caller's SingleIpCallback.
 */
package com.belvono.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import app.listener.SingleIpCallback;
import app.res.Ids;
import app.res.LayoutIds;
import app.res.ResStyle;
import app.util2.AppInfoUtils;
import app.vpn.VpnServers;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.SingleIpBean;

@Keep
public class MagicVpnAlertFactory {
    public static String TAG = "MagicVpnAlertFactory";

    /**
     * Width comes from the default display metrics, for example 1080 px wide gives (int)(1080 *
     * 0.9) = 972 px; height wraps content and any exception is logged and swallowed, so the dialog
     * keeps its default size.
     */
    public static void setDialogLayoutParams(Context context, Dialog dialog) {
        try {
            AppInfoUtils.log("dialog", "setDialogLayoutParams=" + context.getClass().getSimpleName());
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (dm.widthPixels * 0.9);
            lp.gravity = Gravity.CENTER;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(lp);
        } catch (Exception e) {
            DTLog.e(TAG, "setDialogLayoutParams Exception: " + e);
            e.printStackTrace();
        }
    }
    
    public static Dialog showProtocolTest(final Context context, final SingleIpCallback callback) {
        AppInfoUtils.log("dialog", "showProtocolTest=" + context.getClass().getSimpleName());
        final Dialog dialog = new Dialog(context, ResStyle.SkytipDialogStyle);
        // Outside taps do not close it; it closes only through the confirm button or back.
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.dialog_protocol_test, null);
        TextView confirmTextView = (TextView) view.findViewById(Ids.btn);
        final EditText ipText = (EditText) view.findViewById(Ids.et_ip);
        final RadioGroup group = (RadioGroup) view.findViewById(Ids.radiogroup);
        confirmTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the input is checked, so an empty host closes it
                // with only a toast and the callback is never called.
                dialog.dismiss();
                // Standard RadioGroup returns -1 when nothing is checked, and that value is passed
                // on unchanged with the host.
                int id = group.getCheckedRadioButtonId();
                String host = ipText.getText().toString();
                if(TextUtils.isEmpty(host)){
                     Toast.makeText(context, "ip can not be empty.", Toast.LENGTH_SHORT).show();
                }else{
                    SingleIpBean bean = VpnServers.buildSingleIpBean(id, host);
                    callback.onSingleIpResult(bean);
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // Layout params are applied after show(), once the dialog's window exists with its
        // attributes.
        setDialogLayoutParams(context, dialog);
        return dialog;
    }
}
