/*
 * Keeps a list of navigation servers sorted by ascending pw and picks the current one for building
 * request URLs. addNavList merges a new server list into the existing entries, and updateNavList
 * replaces them. readNavList and saveNavList move the list to and from a file through PingCodec.
 * Access results come in through onDomainAccessFailed and onDomainAccessSuccess, which update
 * per-item counters, may switch the current item and save a snapshot in the background;
 * needRequestNavList uses failing items and PingConfig's domain version to decide whether a fresh
 * list is needed.
 */
package app.ping.report;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import app.device2.PrefsWriter;
import app.info.HttpHosts;
import app.device3.AppContext;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.ping.NavItem;

public class PingManager {

    /**
     * Null until findBestNavItem runs, and null again if it runs on an empty list; the URL getters
     * choose an item lazily.
     */
    public NavItem currentNavItem;
    /**
     * Shared list, also used as the lock for replacing it wholesale and for taking snapshots.
     */
    public ArrayList<NavItem> navItems = new ArrayList<>();

    public void addNavList(ArrayList<NavItem> navList) {
        if (navList == null || navList.size() == 0) {
            DTLog.e("PingManager", "addNavList navList is null");
            return;
        }

        DTLog.i("PingManager", "addNavList size = " + navList.size());
        // Only the first incoming item's version is used to restamp the existing items.
        int v = navList.get(0).version;
        DTLog.i("PingManager", "addNavList domain version " + v);

        ArrayList<NavItem> newNavList = new ArrayList<>();
        for (int i = 0; i < navItems.size(); i++) {
            NavItem item = navItems.get(i);
            DTLog.i("PingManager", "addNavList exist nav item failedcount = " + item.failedCount + " version " + item.version);
            item.version = v;

            // Existing denied items get pw 1073741824, so the ascending sort puts them after items
            // with a smaller pw; a matching incoming item below overwrites this pw.
            if (item.isAcessDenied()) {
                item.pw = 1073741824;
            }
            newNavList.add(item);
        }

        for (int i = 0; i < navList.size(); i++) {
            NavItem item = navList.get(i);
            NavItem found = null;
            // newNavList also holds items appended earlier in this loop, so a domain repeated in
            // navList updates the first copy instead of adding a second.
            for (int j = 0; j < newNavList.size(); j++) {
                NavItem old = newNavList.get(j);

                if (item.domain.equals(old.domain)) {
                    found = old;
                    break;
                }
            }

            if (found != null) {
                DTLog.i("PingManager", "found the exit item domain " + found.domain);
                // Only these five fields are copied; the existing item keeps its failure and
                // success counters and times.
                found.expireTime = item.expireTime;
                found.version = item.version;
                found.pw = item.pw;
                found.protocolName = item.protocolName;
                found.port = item.port;
            } else {
                DTLog.i("PingManager", "add new item domain " + item.domain);
                newNavList.add(item);
            }
        }

        // The list is replaced under the lock, so saveNavListAsync never copies a half-built list.
        synchronized (navItems) {
            navItems.clear();
            sortNavList(newNavList);
            navItems.addAll(newNavList);
        }
    }

    public final void findBestNavItem() {
        NavItem best = null;
        NavItem backup = null;
        // Relies on the sort order: the first item that is not denied, which has the lowest pw
        // among such items, wins. If every item is denied, the one with the fewest failures is
        // kept, and the strict comparison gives ties to the earlier item; for failed counts 3, 1,
        // 1 the second item is chosen.
        for (int i = 0; i < navItems.size(); i++) {
            NavItem item = navItems.get(i);

            if (!item.isAcessDenied()) {
                DTLog.i("PingManager", "findTheBestNavItem domain " + item.domain);
                best = item;
                break;
            } else {
                if (backup == null) {
                    backup = item;
                } else {
                    if (backup.failedCount > item.failedCount) {
                        backup = item;
                    }
                }
            }
        }

        if (best != null) {
            currentNavItem = best;
        } else {
            currentNavItem = backup;
        }
    }

    public String getCurrentUrl() {
        if (currentNavItem == null) {
            findBestNavItem();
        }

        PrefsWriter.put("currentNavItem shoudl not be null", currentNavItem);
        return currentNavItem.getUrl();
    }

    public NavItem getCurrentNavItem() {
        return currentNavItem;
    }

    public String getCurrentQueryApiUrl() {
        if (currentNavItem == null) {
            findBestNavItem();
        }

        PrefsWriter.put("currentNavItem shoudl not be null", currentNavItem);
        return currentNavItem.getQueryAPIUrl();
    }

    public final String getNavListFilePath() {
        // Path of the file that readNavList and saveNavList use, inside the app's private files
        // directory.
        Context c = AppContext.getContext();
        return c.getFilesDir().getAbsolutePath() + "/navlist";
    }

    public void onDomainAccessFailed(String domain) {
        DTLog.i("PingManager", "handleDomainAccessFailed domain = " + domain);

        if (currentNavItem != null) {
            // Only a failure on the current item's domain is counted; failures on other domains
            // still lead to the save below.
            if (currentNavItem.domain.equals(domain)) {
                currentNavItem.failedCount ++;
                long now = System.currentTimeMillis();
                // Zero means no failure run is open, so the first failure sets the start time and
                // every failure moves the end time.
                if (currentNavItem.startFailedTime == 0) {
                    currentNavItem.startFailedTime = now;
                }
                currentNavItem.endFailedTime = now;
            }
        } else {
            PrefsWriter.put("curNavItem should not be null", currentNavItem);
        }

        // Skipped when currentNavItem is null.
        if (currentNavItem != null && currentNavItem.isAcessDenied()) {
            DTLog.i("PingManager", "handleDomainAccessFailed failed count great than threadshoold");
            // Reselection can return the same item when every item is denied and this one has the
            // fewest failures.
            findBestNavItem();
        }

        saveNavListAsync();
    }

    public void onDomainAccessSuccess(String domain) {
        DTLog.i("PingManager", "handleDomianAccessSuccessful domain = " + domain);

        for (int i = 0; i < navItems.size(); i++) {
            NavItem item = navItems.get(i);

            // Every item with this domain is reset, not just the first; the two defaults share one
            // domain, so they reset together.
            if (item.domain.equals(domain)) {
                DTLog.i("PingManager", "handleDomianAccessSuccessful reset failed time " + domain);
                item.failedCount = 0;
                item.endFailedTime = 0;
                item.startFailedTime = 0;
                item.successCount++;
            }
        }

        saveNavListAsync();
    }

    public boolean needRequestNavList() {
        int version = 0;

        int failedServerCount = 0;
        int expiredServerCount = 0;
        for (int i = 0; i < navItems.size(); i++) {
            NavItem item = navItems.get(i);

            if (version < item.version) {
                version = item.version;
            }

            // An item counts as failed when it is denied or when it carries the pw 1073741824 that
            // addNavList gives to denied items.
            if (item.isAcessDenied() || item.pw == 1073741824) {
                failedServerCount ++;
            }
        }

        boolean needAccessNavServer = false;
        //几乎所有的服务器对不可用
        if (navItems.size() > 0 && (failedServerCount > 0 && failedServerCount >= navItems.size() - 1)) {
            // At most one usable item is left: with 3 items and 2 failed, 2 >= 3 - 1 holds; a
            // single item counts only if it has failed, because failedServerCount > 0 rules out
            // the 0 >= 0 case.
            needAccessNavServer = true;
        }

        DTLog.i("PingManager", "needRequestNavagionList failedServerCount = " + failedServerCount + " expiredServerCount = " + expiredServerCount + " needRequestNavList " + needAccessNavServer
        + " domainVersion " + PingConfig.getInstance().getDomainVersion() + " localVersion " + version);

        if (!needAccessNavServer) {
            return needAccessNavServer;
        }

        // Even then, a fetch is requested only when PingConfig's domain version is newer: 2
        // against a local maximum of 1 gives true, and 1 against 1 gives false.
        if (PingConfig.getInstance().getDomainVersion() > version) {
            return true;
        }

        return false;
    }

    public final ArrayList<NavItem> prepareDefaultNavList() {
        DTLog.i("PingManager", "prepareDefaultNavListData");
        ArrayList<NavItem> navList = new ArrayList<NavItem>();
        // Both defaults point at the back end the host setting names (app.info.HttpHosts).
        Uri host = Uri.parse(HttpHosts.getHost(false));
        // default1 gets pw 1 and default2 gets pw 2, so after sorting default1 comes first and is
        // the one findBestNavItem would pick while neither is denied.
        NavItem default1 = new NavItem();
        default1.protocolName = host.getScheme();
        default1.domain = host.getEncodedAuthority();
        default1.port = "443";
        default1.actionPath = "/css";
        default1.pw = 1;
        default1.expireTime = 1458728168215L;
        default1.version = 1;

        NavItem default2 = new NavItem();
        default2.protocolName = host.getScheme();
        default2.domain = host.getEncodedAuthority();
        default2.port = "443";
        default2.actionPath = "/css";
        default2.pw = 2;
        default2.expireTime = 1458728168215L;
        default2.version = 1;

        navList.add(default1);
        navList.add(default2);
        sortNavList(navList);

        return navList;
    }

    public ArrayList<NavItem> readNavList() {
        String jsonRep = PingCodec.readAndDecryptFile(getNavListFilePath());
        try {


            // A null or empty result from PingCodec counts as having no saved list: defaults are
            // built, written synchronously and returned.
            if (jsonRep == null || "".equals(jsonRep)) {
                DTLog.e("PingManager", "readNavList jsonRep is null");
                ArrayList<NavItem> navItems = prepareDefaultNavList();
                saveNavList(navItems);
                return navItems;
            }

            DTLog.d("PingManager", "readNavList jsonRep = " + jsonRep);
            Gson gson = new GsonBuilder().create();
            Type listType = new TypeToken<ArrayList<NavItem>>() {
            }.getType();
            ArrayList<NavItem> navList = gson.fromJson(jsonRep, listType);

            sortNavList(navList);
            return navList;
        } catch (Exception e) {
            // Parse failures and any other exception in this block are recorded to Crashlytics,
            // and the method returns null, which updateNavList ignores.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return null;
    }

    public void updateNavList(ArrayList<NavItem> navList) {
        // Null is ignored; otherwise the caller's list is sorted in place and its items become the
        // contents of navItems.
        if (navList == null) {
            return;
        }

        sortNavList(navList);
        synchronized (navItems) {
            navItems.clear();
            navItems.addAll(navList);
        }
    }

    public final void saveNavList(ArrayList<NavItem> navList) {
        // Runs on the calling thread; errors are logged with their stack trace and not rethrown.
        try {
            Gson gson = new GsonBuilder().create();
            Type listType = new TypeToken<ArrayList<NavItem>>() {
            }.getType();
            String jsonRep = gson.toJson(navList, listType);
            DTLog.i("PingManager", "saveNavList jsonRep = " + jsonRep);
            PingCodec.encryptAndSaveFile(jsonRep, getNavListFilePath());
        } catch (Exception e) {
            DTLog.e("PingManager", "saveNavList exception e="+ org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
        }
    }

    public void saveNavListAsync() {
        DTLog.i("PingManager", "saveNavListAsync" );
        final ArrayList<NavItem> snapshot;
        synchronized (navItems) {
            // Copies only the list: the NavItem objects are shared, so field changes made before
            // the background save runs can still appear in the file.
            snapshot = new ArrayList<>(navItems);
        }
        new AsyncTask<Void, Void, Void> () {
            @Override
            public Void doInBackground(Void... voids) {
                // Saves a copy taken under the list lock, so later changes to the list do not
                // affect it.
                saveNavList(snapshot);
                return null;
            }
        }.execute();
    }

    public final void sortNavList(ArrayList<NavItem> navList) {
        Collections.sort(navList, new Comparator<NavItem>() {
            @Override
            public int compare(NavItem o1, NavItem o2) {
                // Ascending by pw; Collections.sort is stable, so items with equal pw keep their
                // relative order.
                return o1.pw - o2.pw;
            }
        });
    }
}
