/*
 * Shows installed apps and lets the user choose which ones go through the smart proxy. The list
 * has a type 4 header, then either the selected apps or two placeholder rows (types 7 and 6), then
 * a type 5 header and every unselected app. Lists come from InstalledAppManager; if its cached
 * list is empty they load asynchronously, and refreshAppLists rebuilds displayItems and sends a
 * handler message that draws the list. A tap moves an app between the selected list and the user
 * or system list, saves the selection as JSON, and animates the move before the adapter gets the
 * rebuilt list. An AppsUpdatedEvent or any resume after the first reloads everything.
 */
package com.pellezo.vpn.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device2.WindowUtil;
import common.proxy.smart.app.adapter.AppListAdapter;
import app.callback.AppSelectListener;
import app.common.shared.kit.util.ClickUtils;
import app.res.Ids;
import app.res.LayoutIds;

import app.device2.LocalInfo;
import analytics.tracker.EventTracker;
import app.device3.AppContext;

import app.util2.EventBusUtils;
import me.elrania.app.vpn.utils.JsonUtils;

import app.consent.InstalledAppManager;
import app.ui.callback.Action;
import app.event.AppsUpdatedEvent;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

import zalvidex.base.SkyActivity;
import zalvidex.bean.smartproxy.AppInfoBeans;
import zalvidex.bean.smartproxy.VpnAppInfoBeans;

public class SmartProxyAppActivity extends SkyActivity implements AppSelectListener, View.OnClickListener {
    public RecyclerView cyc_list_View;
    public AppListAdapter adapter;
    /**
     * Unselected apps; toggleAppSelection rebuilds it as userApps followed by systemApps.
     */
    public List<AppInfoBeans> allApps;
    public List<AppInfoBeans> userApps;
    public List<AppInfoBeans> systemApps;
    public VpnAppInfoBeans vpnAppInfo;
    public List<AppInfoBeans> vpnLists;
    /**
     * The exact list handed to the adapter, so it always matches the positions used in move and
     * change notifications.
     */
    public List<AppInfoBeans> displayItems;
    public View emptyView;
    /**
     * Read once in initData and handed to updateVpnState on pause; toggles write the switch
     * through LocalInfo and do not update this field.
     */
    public boolean proxyEnabled;
    /**
     * Lets onResume skip the reload on the first resume, because initData already loads.
     */
    public boolean isFirstResume = true;

    @Override
    public void initView() {
        WindowUtil.setTranslucentStatusBar(this, false);

        setContentView(LayoutIds.activity_smat_proxy_layout_view);
        cyc_list_View = findViewById(Ids.cyc_list_View);

        emptyView = findViewById(Ids.ll_empty_view);

        cyc_list_View.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        DefaultItemAnimator animator = new DefaultItemAnimator();
        cyc_list_View.setItemAnimator(animator);

        EventBusUtils.register(this);

        EventTracker.getInstance().trackEvent("SmartProxyShow");
    }


    @Override
    public void initData() {

        showLoading();

        proxyEnabled = LocalInfo.isSmartSwitchOn();
        displayItems = new ArrayList<>();
        vpnAppInfo = InstalledAppManager.getInstance().getVpnAppInfo();
        // Snapshot of the current selection stored as the last state; addAll puts the element
        // references into a separate list, so later adds and removes on vpnAppInfo's list do not
        // change it.
        VpnAppInfoBeans lastVpnAppInfoBeans = new VpnAppInfoBeans();
        lastVpnAppInfoBeans.getVpnLists().addAll(vpnAppInfo.getVpnLists());
        InstalledAppManager.getInstance().setLastVpnAppInfo(lastVpnAppInfoBeans);

        allApps = InstalledAppManager.getInstance().getAllApps();
        // A filled cache is drawn at once; otherwise the apps are loaded first.
        if (allApps != null && allApps.size() > 0) {
            refreshAppLists();
        } else {
            loadAppLists();
        }
    }

    @Override
    public void initListener() {

    }


    @Override
    public void onAppSelected(View view, AppInfoBeans bean) {
        if (ClickUtils.isFastClick()) {

            return;
        }
        toggleAppSelection(view, bean);

    }

    /**
     * Requires vpnAppInfo and allApps to be non-null. Example: with 2 selected and 10 unselected
     * apps the result is [header 4, app, app, header 5, 10 apps], 14 rows; with none selected rows
     * 1 and 2 are the type 7 and type 6 placeholders.
     */
    public void buildDisplayList() {
        displayItems.clear();
        AppInfoBeans vpnTitleBeans = new AppInfoBeans();
        vpnTitleBeans.setAppType(4);
        displayItems.add(vpnTitleBeans);
        //添加vpn列表
        if (vpnAppInfo.getVpnLists().size() == 0) {
            AppInfoBeans normalStateBeans = new AppInfoBeans();
            normalStateBeans.setAppType(7);
            displayItems.add(normalStateBeans);

            AppInfoBeans butToBeans = new AppInfoBeans();
            butToBeans.setAppType(6);
            displayItems.add(butToBeans);

        } else {
            displayItems.addAll(vpnAppInfo.getVpnLists());

        }
        //所有app标题
        AppInfoBeans appTitleBeans = new AppInfoBeans();
        appTitleBeans.setAppType(5);
        displayItems.add(appTitleBeans);

        //所有应用列表
        if (allApps.size() > 0) {
            displayItems.addAll(allApps);

        }

    }


    public void refreshAppLists() {
        // handler is null after onDestroy, so an async load that finishes later changes nothing.
        if (handler != null) {
            if (displayItems != null) {
                displayItems.clear();
            }
            vpnAppInfo = InstalledAppManager.getInstance().getVpnAppInfo();
            userApps = InstalledAppManager.getInstance().getUserApps();
            systemApps = InstalledAppManager.getInstance().getSystemApps();
            vpnLists = vpnAppInfo.getVpnLists();
            allApps = InstalledAppManager.getInstance().getAllApps();
            buildDisplayList();
            // Drawing goes through the handler, so a refresh started from the load callback
            // reaches the views on the handler's looper.
            handler.sendEmptyMessage(0);
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showAppList();
        }
    };

    public void loadAppLists() {
        InstalledAppManager.getInstance().loadAppsAsync(new Action() {
            @Override
            public void execute() {
                refreshAppLists();
            }
        });
    }

    public void toggleAppSelection(View view, AppInfoBeans clickAppInfo) {
        final boolean isSelect;
        if (vpnAppInfo == null) {
            vpnAppInfo = new VpnAppInfoBeans();
        }

        // Row position before the change, used as the animation's start; -1 if the item is not
        // shown.
        int skipCounts = displayItems.indexOf(clickAppInfo);

        DTLog.i("smartProxy", "JsonUtils.Object2Json(vpnAppInfoBeans) End" + vpnAppInfo.getVpnLists().size());


        // Type 1 marks a selected app; it goes back to the system (type 3) or user (type 2) list,
        // which is re-sorted by name.
        if (clickAppInfo.getAppType() == 1) {
            //把vpn 选中的移除
            vpnAppInfo.getVpnLists().remove(clickAppInfo);
            //被移除的移动到所有应用列表 顺序
            if (clickAppInfo.isSystem()) {
                clickAppInfo.setAppType(3);
                systemApps.add(clickAppInfo);
                InstalledAppManager.getInstance().sortByName(systemApps);
            } else {
                clickAppInfo.setAppType(2);
                userApps.add(clickAppInfo);
                InstalledAppManager.getInstance().sortByName(userApps);
            }
            isSelect = false;

        } else {

            // The first selection turns the smart switch on, and the switch event is tracked only
            // if it was off.
            if (vpnAppInfo.getVpnLists().size() == 0) {
                if (!LocalInfo.isSmartSwitchOn()) {
                    EventTracker.getInstance().trackEvent("SmartProxySwitch", "type", "yes");
                }
                LocalInfo.saveSmartSwitch(true);
            }
            //将app列表中选中的app移除
            if (clickAppInfo.isSystem()) {
                systemApps.remove(clickAppInfo);

            } else {

                userApps.remove(clickAppInfo);
            }

            //添加到vpn列表
            clickAppInfo.setAppType(1);
            // New selections go to the front, so they land at row 1, right under the header.
            vpnAppInfo.getVpnLists().add(0, clickAppInfo);
            isSelect = true;

        }

        DTLog.i("smartProxy", "JsonUtils.Object2Json(vpnAppInfoBeans) End" + vpnAppInfo.getVpnLists().size());

        // Saving the selection to the manager and to local storage is deferred through runDelayed
        // with no delay.
        AppContext.runDelayed(new Runnable() {
            @Override
            public void run() {

                InstalledAppManager.getInstance().setVpnAppInfo(vpnAppInfo);
                String vpnContent = JsonUtils.Object2Json(vpnAppInfo);

                LocalInfo.saveAppListVpnKey(vpnContent);
            }
        }, 0);

        // Rebuilt from the edited sublists so the sorted order of each is kept.
        allApps.clear();
        allApps.addAll(userApps);
        allApps.addAll(systemApps);

        buildDisplayList();

        // Row position after the change, computed against the rebuilt list.
        int endIndex = displayItems.indexOf(clickAppInfo);

        DTLog.i("smartProxy", "endIndex endIndex" + endIndex);
        DTLog.i("smartProxy", "skipCounts skipCounts" + skipCounts);

        // Before the first showAppList there is no adapter; the data is updated but nothing is
        // animated or tracked.
        if (displayItems == null || adapter == null) {
            return;
        }

        EventTracker.getInstance().trackEvent(isSelect ? "SmartProxyAdd" : "SmartProxyDelete", "package", clickAppInfo.getAppPackageName(), "appName", clickAppInfo.getAppName(), "appNums", String.valueOf(vpnAppInfo.getVpnLists().size()));

        //VPN 列表为空，或只有刚添加的这一个
        if (vpnAppInfo.getVpnLists().size() == 0 || (vpnAppInfo.getVpnLists().size() == 1 && isSelect)) {

            if (isSelect) {
                try {
                    // Example: with none selected, tapping the app at row 8 moves it to row 1,
                    // where the type 7 placeholder was; a failing notification is ignored, and 300
                    // ms later setData shows the real list without placeholders.
                    adapter.notifyItemMoved(skipCounts, 1);
                } catch (Exception e) {
                }

                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(displayItems);
                    }
                }, 300);

            } else {
                // The last selected app was removed: row 1 becomes a placeholder again and
                // endIndex is where the app now sits among the unselected apps.
                adapter.updateData(displayItems);
                try {
                    adapter.notifyItemChanged(1);
                    adapter.notifyItemChanged(endIndex);
                } catch (Exception e) {

                }
                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(displayItems);
                    }
                }, 300);
            }

        } else {

            if (isSelect) { //添加 从下到上移动
                // A selection always moves to row 1; a removal moves to its sorted place, for
                // example from row 2 to whatever row endIndex gives after re-sorting.
                adapter.notifyItemMoved(skipCounts, 1);
            } else {

                adapter.notifyItemMoved(skipCounts, endIndex);

            }

            // The full data is reset after the move animation has run.
            AppContext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setData(displayItems);
                }
            }, 350);

        }


    }


    public void showAppList() {

        hideLoading();
        // The adapter is created and bound once, with this activity as its tap listener.
        if (adapter == null) {
            adapter = new AppListAdapter(this);
            cyc_list_View.setAdapter(adapter);

            adapter.setAppSelectListener(this);

        }

        // An empty list shows the empty view and tracks a failure.
        if (displayItems != null && displayItems.size() > 0) {

            emptyView.setVisibility(View.GONE);
            cyc_list_View.setVisibility(View.VISIBLE);
            adapter.setData(displayItems);

        } else {
            EventTracker.getInstance().trackEvent("SmartProxyFailed");
            cyc_list_View.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.ll_back) {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // Drops pending draw messages; nulling the handler also stops later
                // refreshAppLists calls.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            EventBusUtils.unregister(this);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    public void onEventMainThread(Object event) {
        if (event != null) {
            // Any installed-apps change rebuilds the lists and redraws.
            if (event instanceof AppsUpdatedEvent) {
                if (displayItems != null) {
                    displayItems.clear();
                }
                refreshAppLists();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the manager the switch state read when the screen opened.
        InstalledAppManager.getInstance().updateVpnState(proxyEnabled);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Apps may have been installed or removed while the screen was in the background, so every
        // later resume reloads.
        if (!isFirstResume) {

            showLoading();
            loadAppLists();
        }

        isFirstResume = false;
    }
}
