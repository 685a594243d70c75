/*
 * Keeps lists of launchable installed apps and the user's saved set of VPN apps. getVpnAppInfo
 * lazily loads that set as JSON from LocalInfo, drops packages that can no longer be launched,
 * fills in icons and saves the result back. loadInstalledApps builds sorted user and system lists
 * of launcher apps that are not in the VPN set, then notifies through an Action or an
 * AppsUpdatedEvent. updateVpnState uses hasVpnAppsChanged, the comparison against the set stored
 * by setLastVpnAppInfo, to decide whether to post a VpnStateEvent while the VPN is active.
 * hasVpnAppsChanged reads lastVpnAppInfo's list, so setLastVpnAppInfo has to be called first.
 */
package app.consent;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.device2.LocalInfo;

import app.util2.EventBusUtils;
import me.elrania.app.vpn.utils.JsonUtils;

import app.ui.callback.Action;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.event.AppsUpdatedEvent;
import app.event.VpnStateEvent;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.VpnState;

import zalvidex.bean.smartproxy.AppInfoBeans;
import zalvidex.bean.smartproxy.VpnAppInfoBeans;

import app.device3.AppContext;

public class InstalledAppManager {
    /**
     * systemApps and userApps are null until the first loadInstalledApps, which gives them new
     * lists on each load.
     */
    public List<AppInfoBeans> systemApps;
    public List<AppInfoBeans> userApps;
    /**
     * allApps keeps the same list object; each load clears it and refills it with user apps first,
     * then system apps.
     */
    public List<AppInfoBeans> allApps;
    public List<AppInfoBeans> vpnApps;

    /**
     * Set only while loadInstalledApps runs. loadAppsDelayed checks it before scheduling, so a
     * request made while a load is running is dropped.
     */
    public boolean loadingApps = false;
    /**
     * Cached result of getVpnAppInfo. Null means the next call rereads and revalidates the stored
     * JSON.
     */
    public VpnAppInfoBeans vpnAppInfo;

    /**
     * Snapshot supplied through setLastVpnAppInfo and used as the old side of hasVpnAppsChanged.
     */
    public VpnAppInfoBeans lastVpnAppInfo;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile InstalledAppManager instance;

    public InstalledAppManager() {
        allApps = new ArrayList<AppInfoBeans>();
        vpnApps = new ArrayList<>();
    }


    public static InstalledAppManager getInstance() {
        if (instance == null) {
            synchronized (InstalledAppManager.class) {
                if (instance == null) {
                    instance = new InstalledAppManager();
                }
            }
        }
        return instance;
    }


    public List<AppInfoBeans> getSystemApps() {
        return systemApps;
    }

    public List<AppInfoBeans> getUserApps() {
        return userApps;
    }

    public List<AppInfoBeans> getAllApps() {
        return allApps;
    }

    /**
     * When nothing is cached, parses the stored JSON, using an empty VpnAppInfoBeans if parsing
     * yields null, and copies its list. It then removes packages with no launch intent, marks the
     * rest with app type 1 and loads their icons. Finally it puts the result back into the bean,
     * caches it and saves it as JSON.
     */
    public VpnAppInfoBeans getVpnAppInfo() {
        if (vpnAppInfo == null) {
            String value = LocalInfo.getAppListVpnKey();
            VpnAppInfoBeans vpnAppInfoBeans = JsonUtils.parseObject(value, VpnAppInfoBeans.class);
            if (null == vpnAppInfoBeans) {
                vpnAppInfoBeans = new VpnAppInfoBeans();
            }
            List<AppInfoBeans> vpnAppInfoBeansList = Collections.synchronizedList(new ArrayList<AppInfoBeans>());
            vpnAppInfoBeansList.addAll(vpnAppInfoBeans.getVpnLists());

            if (vpnAppInfoBeansList != null && vpnAppInfoBeansList.size() > 0) {
                PackageManager pm = AppContext.getAppContext().getPackageManager();
                for (int i = 0; i < vpnAppInfoBeansList.size(); i++) {
                    // Example: for [a, b, c] with b not launchable, b is removed at i = 1. i then
                    // drops to 0, and the next pass checks index 1, which now holds c.
                    if (pm.getLaunchIntentForPackage(vpnAppInfoBeansList.get(i).getAppPackageName()) == null) {
                        vpnAppInfoBeansList.remove(vpnAppInfoBeansList.get(i));
                        // the next element has moved to index i
                        i--;
                    }
                }

                for (int i = 0; i < vpnAppInfoBeansList.size(); i++) {
                    ApplicationInfo applicationInfo = null;
                    try {
                        // The type is set before the lookup, so an entry whose package lookup
                        // fails still gets type 1, only without an icon.
                        vpnAppInfoBeansList.get(i).setAppType(1);
                        applicationInfo = pm.getApplicationInfo(vpnAppInfoBeansList.get(i).getAppPackageName(), PackageManager.GET_META_DATA);
                        vpnAppInfoBeansList.get(i).setIcon(pm.getApplicationIcon(applicationInfo));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The filtered list goes back into the bean before it is cached and saved, so the
            // saved JSON no longer contains the removed packages.
            vpnAppInfoBeans.getVpnLists().clear();
            vpnAppInfoBeans.getVpnLists().addAll(vpnAppInfoBeansList);


            vpnAppInfo = vpnAppInfoBeans;
            LocalInfo.saveAppListVpnKey(JsonUtils.Object2Json(vpnAppInfoBeans));
        }

        return vpnAppInfo;
    }

    /**
     * Joins trimmed, non-empty package names with a comma after each one, so [a, b] gives "a,b,".
     * With no names it returns an empty string.
     */
    public String getVpnPackageNames() {
        VpnAppInfoBeans vpnAppInfoBeans = getVpnAppInfo();
        StringBuilder vpnPNames = new StringBuilder();
        if (vpnAppInfoBeans.getVpnLists() != null && vpnAppInfoBeans.getVpnLists().size() > 0) {
            for (int i = 0; i < vpnAppInfoBeans.getVpnLists().size(); i++) {
                if (!TextUtils.isEmpty(vpnAppInfoBeans.getVpnLists().get(i).getAppPackageName())) {
                    vpnPNames.append(vpnAppInfoBeans.getVpnLists().get(i).getAppPackageName().trim());
                    vpnPNames.append(",");
                }
            }
        }
        String vpnPNamesNew = "";
        if (!TextUtils.isEmpty(vpnPNames.toString())) {
            vpnPNamesNew = vpnPNames.toString();
        }
        return vpnPNamesNew;
    }

    /**
     * Compares package names only: the sizes must match and every new name must appear in the old
     * list. Example: old [a, b] and new [b, a] count as unchanged. Old [a, a] and new [a, b] have
     * equal size, but b is missing from the old list, so they count as changed.
     */
    public boolean hasVpnAppsChanged() {
        VpnAppInfoBeans newVpnAppInfo = getVpnAppInfo();
        VpnAppInfoBeans oldVpnAppInfo = lastVpnAppInfo;
        List<String> oldPackages = new ArrayList<>();
        List<String> newPackages = new ArrayList<>();

        for (int i = 0; i < oldVpnAppInfo.getVpnLists().size(); i++) {
            oldPackages.add(oldVpnAppInfo.getVpnLists().get(i).getAppPackageName());
        }
        for (int i = 0; i < newVpnAppInfo.getVpnLists().size(); i++) {
            newPackages.add(newVpnAppInfo.getVpnLists().get(i).getAppPackageName());
        }
        if (oldPackages.size() == 0 && newPackages.size() > 0) {
            return true;
        }
        if (oldPackages.size() > 0 && newPackages.size() == 0) {
            return true;
        }

        if (oldPackages.size() != newPackages.size()) {
            return true;
        }

        for (String o : newPackages) {
            if (!oldPackages.contains(o)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Runs on the calling thread and is synchronized, so concurrent loads wait their turn. It
     * keeps installed packages that have a launcher activity and are not in the VPN set, and tags
     * each as user (type 2) or system (type 3) from FLAG_SYSTEM. It then sorts them by name,
     * splits them into the two lists and rebuilds allApps.
     */
    public final synchronized void loadInstalledApps(final Action action) {

        loadingApps = true;
        PackageManager pm = AppContext.getContext().getPackageManager();
        List<ApplicationInfo> infos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> lst = AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0);
        // A set of launcher package names, so each installed app is looked up quickly and
        // duplicate activities collapse into one entry.
        Set<String> launchActivities = new HashSet<String>();
        for (ResolveInfo info : lst) {
            launchActivities.add(info.activityInfo.packageName);
        }

        // Clearing the cache forces getVpnAppInfo to reread and revalidate the stored set, so apps
        // removed since the last read drop out.
        vpnAppInfo = null;
        vpnApps = getVpnAppInfo().getVpnLists();
        List<String> vpnAppsStr = new ArrayList<>();
        if (vpnApps != null && vpnApps.size() > 0) {
            for (AppInfoBeans b : vpnApps) {
                vpnAppsStr.add(b.getAppPackageName());
            }
        }

        List<AppInfoBeans> infos1 = new ArrayList<AppInfoBeans>();
        systemApps = new ArrayList<AppInfoBeans>();
        userApps = new ArrayList<AppInfoBeans>();

        for (ApplicationInfo app : infos) {
            if (launchActivities.contains(app.packageName) && !vpnAppsStr.contains(app.packageName)) {
                AppInfoBeans apk = new AppInfoBeans();
                apk.setAppName(app.loadLabel(pm).toString());
                apk.setAppPackageName(app.packageName);
                apk.setIcon(app.loadIcon(pm));
                if (((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                    apk.setSystem(false);
                    apk.setAppType(2);
                } else {
                    apk.setSystem(true);
                    apk.setAppType(3);
                }
                infos1.add(apk);
            }
        }

        // Sorted once before splitting, so both systemApps and userApps come out in name order.
        sortByName(infos1);

        for (AppInfoBeans apk : infos1) {
            if (apk.isSystem()) {
                systemApps.add(apk);
            } else {
                userApps.add(apk);
            }
        }

        allApps.clear();
        allApps.addAll(userApps);
        allApps.addAll(systemApps);

        // A given action replaces the AppsUpdatedEvent; the event is broadcast only when action is
        // null.
        if (null != action) {
            action.execute();
        } else {
            EventBusUtils.post(new AppsUpdatedEvent());
        }

        loadingApps = false;
    }

    /**
     * Same as loadAppsDelayed with no delay.
     */
    public synchronized void loadAppsAsync(Action action) {
        loadAppsDelayed(action, 0);
    }

    public synchronized void loadAppsDelayed(final Action action, long delay) {
        if (loadingApps) {
            return;
        }

        AppContext.runDelayed(new Runnable() {
            @Override
            public void run() {
                loadInstalledApps(action);
            }
        }, delay);
    }

    /**
     * Does nothing unless the VPN state is CONNECTED or CONNECTING. It posts VpnStateEvent when
     * the VPN app set changed and the smart switch is on. It also posts when the passed
     * smartSwitchOff differs from the current switch value and both the current and last VPN sets
     * are non-empty.
     */
    public void updateVpnState(final boolean smartSwitchOff) {
        AppContext.runAsync(new Runnable() {
            @Override
            public void run() {
                if (null == ZalviDexManager.getInstance() || null == ZalviDexManager.getInstance().getState() ||
                        (ZalviDexManager.getInstance().getState() != VpnState.CONNECTED &&
                                ZalviDexManager.getInstance().getState() != VpnState.CONNECTING)) {
                    return;
                }
                boolean endIndex = hasVpnAppsChanged();
                boolean flag = LocalInfo.isSmartSwitchOn();
                DTLog.i("setChangeVpnState", "endIndex endIndex ==  " + endIndex + " flag " + flag);
                if (endIndex && flag) {
                    EventBusUtils.post(new VpnStateEvent());
                } else if (smartSwitchOff != flag && getVpnAppInfo().getVpnLists().size() > 0 && lastVpnAppInfo.getVpnLists().size() > 0) {
                    EventBusUtils.post(new VpnStateEvent());
                }

            }
        });
    }

    public void setVpnAppInfo(VpnAppInfoBeans vpnAppInfo) {
        this.vpnAppInfo = vpnAppInfo;
    }


    public void setLastVpnAppInfo(VpnAppInfoBeans lastVpnAppInfo) {
        this.lastVpnAppInfo = lastVpnAppInfo;
    }


    /**
     * Orders apps by name using the default-locale Collator, so names compare by language rules
     * rather than by char code. Equal names keep their relative order, because Collections.sort is
     * stable.
     */
    public void sortByName(List<AppInfoBeans> resData) {
        Collections.sort(resData, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                AppInfoBeans first = (AppInfoBeans) o1;
                AppInfoBeans second = (AppInfoBeans) o2;
                Collator collator = Collator.getInstance();
                if (collator.compare(first.getAppName(), second.getAppName()) > 0) {
                    return 1;
                } else if (collator.compare(first.getAppName(), second.getAppName()) < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

    }

}
