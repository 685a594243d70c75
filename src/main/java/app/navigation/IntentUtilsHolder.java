/*
 * Builds a choice dialog from the cached zone list and labels each row with its zone name. On tap
 * it stores the choice through ZoneAssist and then tells the main screen's presenters. The list
 * captured when the dialog opens is the one indexed on tap, so a reload in the meantime does not
 * shift the choice.
 */
package app.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pellezo.vpn.R;
import com.pellezo.vpn.app.ui.activity.VpnForceMainActivity;

import java.util.List;

import app.dialog2.ZoneAssist;
import zalvidex.bean.NewCountryBean;

/**
 * The location choice of the main screen: the zones of the country list (ZoneAssist); the chosen
 * one becomes the selected zone and a running connection moves to it.
 */
public class IntentUtilsHolder {

    public static void openServerList(final Activity activity) {
        NewCountryBean bean = ZoneAssist.getCountryBean();
        final List<NewCountryBean.ZoneListBean> zones = bean != null ? bean.getZoneList() : null;
        // With no list there is no dialog and no message to the user.
        if (zones == null || zones.isEmpty()) {
            return;
        }
        String[] names = new String[zones.size()];
        for (int i = 0; i < zones.size(); i++) {
            names[i] = zones.get(i).getZone();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.main_zone_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes zones directly, because names was built from zones in the
                        // same order.
                        ZoneAssist.selectZone(zones.get(which));
                        // Only the main screen gets the follow-up; from any other activity the
                        // choice is just stored.
                        if (activity instanceof VpnForceMainActivity) {
                            VpnForceMainActivity main = (VpnForceMainActivity) activity;
                            // Either presenter may be null, so each call is guarded on its own.
                            if (main.mainPresenter != null) {
                                main.mainPresenter.showZone();
                            }
                            if (main.taskPresenter != null) {
                                main.taskPresenter.onVpnZoneChange();
                            }
                        }
                    }
                })
                .show();
    }
}
