/*
 * Callback that receives the clicked view and the chosen AppInfoBeans entry.
 */
package app.callback;

import android.view.View;

import zalvidex.bean.smartproxy.AppInfoBeans;

public interface AppSelectListener {

    void onAppSelected(View view, AppInfoBeans appInfo);
}
