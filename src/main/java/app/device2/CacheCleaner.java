/*
 * Frees disk space by deleting cache folders left by ad SDKs, image loaders and web views, and by
 * pruning old log files. clearAdsCache drives the work: it reads last-played times from AdConfig,
 * runs the per-source cleaners one after another, then handles the web view folders itself. Each
 * cleaner builds a list of paths and deletes them outright when forceClear is set. Otherwise most
 * cleaners sum the sizes with calculateSize and delete only above a threshold: 1 MB when the
 * source has not played within two days (172800000 ms), higher when it has. clearAdsCacheAsync and
 * removeLogs do their work inside an AsyncTask, so the file I/O runs off the calling thread.
 */
package app.device2;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;

import app.device3.AppContext;

public class CacheCleaner {

    /**
     * Runs the whole clean synchronously by forwarding to clearAdsCache, so every size scan and
     * deletion happens on the calling thread.
     */
    public static void clearAll(boolean forceClear) {
        clearAdsCache(forceClear);
    }

    /**
     * Runs clearAll in the background. Any exception from the clean is caught and printed, so the
     * task still finishes and logs how many milliseconds the run took.
     */
    public static void clearAdsCacheAsync(final boolean forceClear) {
        AsyncTask<Void, Void, Void> clearTask = new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                long startTime = System.currentTimeMillis();

                DTLog.d("DTClearCacheTask", "clearAdsCache, clear begin");
                try {
                    clearAll(forceClear);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                DTLog.d("DTClearCacheTask", "clearAdsCache, clear end, spend time:" + (System.currentTimeMillis() - startTime));

                return null;
            }
        };
        clearTask.execute();
    }

    public static void clearAdColony(boolean forceClear) {
        DTLog.d("DTClearCacheTask", "begin clearAdColony:");
        long adcolonyPlayedTime = AdConfig.getInstance().getAdcolonyPlayedTime();
        long currentTime = System.currentTimeMillis();

        if (AppContext.getContext().getFilesDir() == null)
            return; //if getFilesDir is null, can not determine durectory to be clean

        String adcolony = "files/adc";
        // The parent of the cache directory is the app's private data root, so the two paths
        // become <root>/files/adc and <root>/files/adc3.
        String etc = AppContext.getContext().getCacheDir().getParent();

        String cacheDir = FileUtil.joinPath(etc, adcolony);
        String cacheDir2 = FileUtil.joinPath(etc, "files/adc3");

        ArrayList<String> adcolonyArray = new ArrayList<String>();
        adcolonyArray.add(cacheDir);
        adcolonyArray.add(cacheDir2);

        DTLog.d("DTClearCacheTask", adcolonyArray.toString());

        if (forceClear) {
            deleteFiles(adcolonyArray);
        } else {
            long adcolonyCacheSize = calculateSize(adcolonyArray);
            // Worked case: a play 3 days ago gives 259200000 ms, not below 172800000, so the flag
            // is false and any cache above 1 MB goes. A play 1 day ago with a 15 MB cache keeps
            // it, since only the 20 MB limit applies then. A played time of 0 counts as not played
            // recently.
            boolean adcolonyPlayedIn2Days = (currentTime - adcolonyPlayedTime) < 172800000L; // two days

            DTLog.i("DTClearCacheTask", "handleClearAdsCache, adcolonyCacheSize:" + FileUtil.formatSize(adcolonyCacheSize) + "; adcolonyPlayedIn2Days:" + adcolonyPlayedIn2Days);

            boolean deleteAdcolonyWhenNoPlayed = !adcolonyPlayedIn2Days && adcolonyCacheSize > FileConfig.ONE_MEGABYTE * 1;
            boolean deleteAdcolonyWhenPlayed = adcolonyPlayedIn2Days && adcolonyCacheSize > FileConfig.ONE_MEGABYTE * 20;

            DTLog.i("DTClearCacheTask", "handleClearAdsCache, adcoloney not cached in the post 2 days, and bigger than 1M :" + deleteAdcolonyWhenNoPlayed);
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, adcoloney has cached in the post 2 days, and bigger than 20M :" + deleteAdcolonyWhenPlayed);

            if (deleteAdcolonyWhenNoPlayed || deleteAdcolonyWhenPlayed) {
                deleteFiles(adcolonyArray);
            }
        }
        DTLog.d("DTClearCacheTask", "end clearAdColony");
    }

    /**
     * Two caches are handled here: the internal <data root>/al folder and the external files "al"
     * folder. Each is measured and judged on its own against the same played-in-two-days flag,
     * external first. With forceClear both are deleted without measuring.
     */
    public static void clearAppLovin(boolean forceClear) {
        long applovinPlayedTime = AdConfig.getInstance().getApplovinPlayedTime();
        ArrayList<String> applovinInternalCache = getCachePaths(36); // AppLovin
        ArrayList<String> applovinExternalCache = getExternalFilesList(36); // AppLovin

        //获取清除缓存条件判断需要的参数
        long currentTime = System.currentTimeMillis();

        if (forceClear) {
            deleteFiles(applovinInternalCache);
            deleteFiles(applovinExternalCache);
        } else {
            long applovinExternalCacheSize = calculateSize(applovinExternalCache);
            boolean applovinPlayedIn2Days = (currentTime - applovinPlayedTime) < 172800000L; // two days
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, applovinExternalCacheSize:" + FileUtil.formatSize(applovinExternalCacheSize) + "; applovinPlayedIn2Days:" + applovinPlayedIn2Days);

            boolean deleteExternalWhenNoPlayed = !applovinPlayedIn2Days && applovinExternalCacheSize > FileConfig.ONE_MEGABYTE * 1;
            boolean deleteExternalWhenPlayed = applovinPlayedIn2Days && applovinExternalCacheSize > FileConfig.ONE_MEGABYTE * 20;
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, applovin external not cached in the post 2 days, and bigger than 1M :" + deleteExternalWhenNoPlayed);
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, applovin external has cached in the post 2 days, and bigger than 20M :" + deleteExternalWhenPlayed);

            if (deleteExternalWhenNoPlayed || deleteExternalWhenPlayed) {
                deleteFiles(applovinExternalCache);
            }

            // Measured separately from the external cache, so deleting one does not change the
            // other's size or decision.
            long applovinCacheSize = calculateSize(applovinInternalCache);
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, applovinExternalCacheSize:" + FileUtil.formatSize(applovinExternalCacheSize) + "; applovinPlayedIn2Days:" + applovinPlayedIn2Days);

            boolean deleteWhenNoPlayed = !applovinPlayedIn2Days && applovinCacheSize > FileConfig.ONE_MEGABYTE * 1;
            boolean deleteWhenPlayed = applovinPlayedIn2Days && applovinCacheSize > FileConfig.ONE_MEGABYTE * 20;
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, applovin not cached in the post 2 days, and bigger than 1M :" + deleteWhenNoPlayed);
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, applovin has cached in the post 2 days, and bigger than 20M :" + deleteWhenPlayed);

            if (deleteWhenNoPlayed || deleteWhenPlayed) {
                deleteFiles(applovinInternalCache);
            }
        }
    }

    /**
     * Clears the picasso-cache and volley folders inside the cache directory, returning early when
     * that directory is missing. There is no played-time test here. Without forceClear the pair is
     * deleted once their combined size passes 2 MB, e.g. 1.5 MB plus 0.8 MB.
     */
    public static void clearImageCache(boolean forceClear) {
        File cacheDirFile = AppContext.getContext().getCacheDir();
        if (cacheDirFile == null || !cacheDirFile.exists()) {
            return;
        }
        String cacheDir = AppContext.getContext().getCacheDir().getPath();

        String picasso_cache = FileUtil.joinPath(cacheDir, "picasso-cache");
        String volley = FileUtil.joinPath(cacheDir, "volley");

        ArrayList<String> imageCache = new ArrayList<String>();
        imageCache.add(picasso_cache);
        imageCache.add(volley);

        DTLog.d("DTClearCacheTask", "image：" + imageCache.toString());

        if (forceClear) {
            deleteFiles(imageCache);
        } else {
            long imageCacheSize = calculateSize(imageCache);
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, ImageCacheSize:" + FileUtil.formatSize(imageCacheSize));
            boolean deleteWhenPlayed = imageCacheSize > FileConfig.ONE_MEGABYTE * 2;
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, image has cached in the post 2 days, and bigger than 20M :" + deleteWhenPlayed);

            if (deleteWhenPlayed) {
                deleteFiles(imageCache);
            }
        }
        DTLog.d("DTClearCacheTask", "end clearImage");
    }

    /**
     * Clears mopub-cache and mopub-volley-cache inside the cache directory. The played time is
     * held at 0, so the two-day flag comes out false and the 1 MB threshold decides. A 1.2 MB
     * combined cache is deleted; a 0.9 MB one is kept.
     */
    public static void clearMopub(boolean forceClear) {
        DTLog.d("DTClearCacheTask", "begin clearMopub:");

        long adcolonyPlayedTime = 0;
        long currentTime = System.currentTimeMillis();

        if (AppContext.getContext().getCacheDir() == null)
            return; //if getCacheDir is null, can not determine durectory to be clean

        String cacheDir = AppContext.getContext().getCacheDir().getPath();
        String mopubCacheDir = FileUtil.joinPath(cacheDir, "mopub-cache");
        String mopubVolleyCacheDir = FileUtil.joinPath(cacheDir, "mopub-volley-cache");

        ArrayList<String> mopubArray = new ArrayList<String>();
        mopubArray.add(mopubCacheDir);
        mopubArray.add(mopubVolleyCacheDir);

        DTLog.d("DTClearCacheTask", "mopub：" + mopubArray.toString());

        if (forceClear) {
            deleteFiles(mopubArray);
        } else {
            long mopubCacheSize = calculateSize(mopubArray);
            boolean adcolonyPlayedIn2Days = (currentTime - adcolonyPlayedTime) < 172800000L; // two days

            DTLog.i("DTClearCacheTask", "handleClearAdsCache, MopubCacheSize:" + FileUtil.formatSize(mopubCacheSize) + "; adcolonyPlayedIn2Days:" + adcolonyPlayedIn2Days);

            boolean deleteNoPlayed = !adcolonyPlayedIn2Days && mopubCacheSize > FileConfig.ONE_MEGABYTE * 1;
            boolean deletePlayed = adcolonyPlayedIn2Days && mopubCacheSize > FileConfig.ONE_MEGABYTE * 20;

            DTLog.i("DTClearCacheTask", "handleClearAdsCache, mopub not cached in the post 2 days, and bigger than 1M :" + deleteNoPlayed);
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, mopub has cached in the post 2 days, and bigger than 20M :" + deletePlayed);

            if (deleteNoPlayed || deletePlayed) {
                deleteFiles(mopubArray);
            }
        }
        DTLog.d("DTClearCacheTask", "end clearMopub");
    }

    /**
     * Clears UnityAdsCache under the external cache directory, returning early when that directory
     * is absent or cannot be reached. As in clearMopub, the played time is 0, so without
     * forceClear the folder goes once it exceeds 1 MB.
     */
    public static void clearUnity(boolean forceClear) {
        DTLog.d("DTClearCacheTask", "begin clearUnity:");

        long adcolonyPlayedTime = 0;
        long currentTime = System.currentTimeMillis();

        String externalCacheDirPath = getExternalCacheDirPath();

        if (externalCacheDirPath == null) {
            return;
        }

        String UnityAdsCache = FileUtil.joinPath(externalCacheDirPath, "UnityAdsCache");

        ArrayList<String> unityArray = new ArrayList<String>();
        unityArray.add(UnityAdsCache);

        DTLog.d("DTClearCacheTask", "unityAds：" + unityArray.toString());

        if (forceClear) {
            deleteFiles(unityArray);
        } else {
            long unityAdsCacheSize = calculateSize(unityArray);
            boolean adcolonyPlayedIn2Days = (currentTime - adcolonyPlayedTime) < 172800000L; // two days

            DTLog.i("DTClearCacheTask", "handleClearAdsCache, MopubCacheSize:" + FileUtil.formatSize(unityAdsCacheSize) + "; adcolonyPlayedIn2Days:" + adcolonyPlayedIn2Days);

            boolean deleteNoPlayed = !adcolonyPlayedIn2Days && unityAdsCacheSize > FileConfig.ONE_MEGABYTE * 1;
            boolean deletePlayed = adcolonyPlayedIn2Days && unityAdsCacheSize > FileConfig.ONE_MEGABYTE * 20;

            DTLog.i("DTClearCacheTask", "handleClearAdsCache, unityAds not cached in the post 2 days, and bigger than 1M :" + deleteNoPlayed);
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, unityAds has cached in the post 2 days, and bigger than 20M :" + deletePlayed);

            if (deleteNoPlayed || deletePlayed) {
                deleteFiles(unityArray);
            }
        }
        DTLog.d("DTClearCacheTask", "end clearUnity");
    }

    /**
     * Deletes each path with FileUtil.deletePath and logs whether it worked. A failed path does
     * not stop the rest, and a null or empty list does nothing.
     */
    public static void deleteFiles(ArrayList<String> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }

        for (String path : paths) {
            DTLog.i("DTClearCacheTask", "deleteFiles, will delete:" + path);
            boolean isDeleted = FileUtil.deletePath(path);
            DTLog.d("DTClearCacheTask", "deleteFiles, delete " + (isDeleted ? "OK" : "Failed"));
        }
    }

    /**
     * Lists the direct children of from, without recursing, whose lower-cased names contain key,
     * and returns their absolute paths. Only the file name is lower-cased, so key must itself be
     * lower-case: "webview" matches "app_webview" and "WebViewCache", while "WebView" matches
     * nothing. A missing or unlistable directory yields an empty list.
     */
    public static ArrayList<String> listFilesContaining(String from, String key) {
        ArrayList<String> result = new ArrayList<String>();
        File dir = new File(from);
        if (!dir.exists()) {
            return result;
        }

        File[] files = dir.listFiles();
        if (files != null) {
            int index = 0;
            while (index < files.length) {
                if (files[index].getName().toLowerCase().indexOf(key) != -1) {
                    result.add(files[index].getAbsolutePath());
                }

                ++index;
            }
        }

        return result;
    }

    /**
     * Maps a source id to its cache folder under the app data root, which is the cache directory's
     * parent. 4 gives files/adc, 36 gives al, and 1233 gives the literal files/amazon* entry. Any
     * other id, or a missing context or files directory, gives an empty list.
     */
    public static ArrayList<String> getCachePaths(int source) {
        ArrayList<String> ret = new ArrayList<String>();

        if (AppContext.getContext() == null || AppContext.getContext().getFilesDir() == null) {
            return ret;
        }

        //if getFilesDir is null, can not determine durectory to be clean
        if (AppContext.getContext().getFilesDir() == null) {
            return ret;
        }

        String etc = AppContext.getContext().getCacheDir().getParent();
        switch (source) {
            case 4: // AdColony
                String adcolony = "files/adc";
                ret.add(FileUtil.joinPath(etc, adcolony));
                break;
            case 36: // AppLovin
                ret.add(FileUtil.joinPath(etc, "al"));
                break;
            case 1233: // Amazon
                ret.add(FileUtil.joinPath(etc, "files/amazon*"));
                break;
        }
        return ret;
    }

    /**
     * @return getExternalCacheDir() not null and exist return pathe, else return null
     */
    public static String getExternalCacheDirPath() {
        // Any exception while reaching the context or external storage is swallowed, and the
        // caller gets null, as for a missing directory.
        try {
            File externalCacheDir = AppContext.getContext().getExternalCacheDir();
            if (externalCacheDir != null) {
                if (externalCacheDir.exists()) {
                    return externalCacheDir.getPath();
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return null;
    }

    /**
     * @param source ad source; only AppLovin (36) has an external list
     * @return source is applovin and getExternalFilesDir("al") not null and exist
     * return AL external list, else not return
     */
    public static ArrayList<String> getExternalFilesList(int source) {
        ArrayList<String> paths = new ArrayList<String>();

        switch (source) {
            case 36: // AppLovin
                try {
                    File externalFilesDir = AppContext.getContext().getExternalFilesDir("al");
                    if (externalFilesDir != null) {
                        if (externalFilesDir.exists()) {
                            paths.add(externalFilesDir.toString());
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;

            case 4: // AdColony
                break;

            default:
                break;
        }
        return paths;

    }

    /**
     * Adds up sizes: a file counts through FileUtil.getFileSize, a directory through
     * FileUtil.getDirectorySize, and a path that does not exist adds 0. A null or empty list gives
     * 0.
     */
    public static long calculateSize(ArrayList<String> paths) {
        long size = 0;

        if (paths == null || paths.size() == 0) {
            return 0;
        }

        for (String path : paths) {
            File file = new File(path);
            if (file.isFile()) {
                size += FileUtil.getFileSize(file);
            } else if (file.isDirectory()) {
                size += FileUtil.getDirectorySize(file);
            }
        }

        return size;
    }

    /**
     * Returns the largest timestamp by sorting a copy in descending order and taking the head, so
     * the caller's list keeps its order. [5, 9, 2] sorts to [9, 5, 2] and gives 9. A null or empty
     * list gives 0, which the two-day checks treat as long ago.
     */
    public static long maxTimestamp(ArrayList<Long> stamps) {
        if (stamps == null || stamps.size() == 0) {
            return 0;
        }

        ArrayList<Long> inputs = new ArrayList<Long>();
        inputs.addAll(stamps);
        Collections.sort(inputs, new Comparator<Long>() {
            @Override
            public int compare(Long lhs, Long rhs) {
                return rhs.compareTo(lhs);
            }
        });

        return inputs.get(0);

    }

    /**
     * Collects entries whose names contain "webview" from three folders: the app data root (parent
     * of the cache directory), the cache directory itself, and the folder holding the Elrania.db
     * database path. Through listFilesContaining, only direct children are checked.
     */
    public static ArrayList<String> getWebViewPaths() {
        ArrayList<String> paths = new ArrayList<String>();

        File cachePath = AppContext.getContext().getCacheDir();
        File databasePath = AppContext.getContext().getDatabasePath("Elrania.db");

        String databasePattent = cachePath.getParentFile().getAbsolutePath();
        String cachePattent = cachePath.getAbsolutePath();
        String databasePath2 = databasePath.getParentFile().getAbsolutePath();
        String pattent = "webview";

        paths.addAll(listFilesContaining(databasePattent, pattent));
        paths.addAll(listFilesContaining(cachePattent, pattent));
        paths.addAll(listFilesContaining(databasePath2, pattent));
        return paths;
    }

    /**
     * Runs the full ad cache clean in a fixed order: clearAdColony, clearAppLovin, clearReserved,
     * clearMopub, clearUnity, clearImageCache, then the web view folders. An exception thrown by
     * one step skips the steps after it; clearAdsCacheAsync catches it.
     */
    public static void clearAdsCache(boolean forceClear) {
        //分别获取播放的时间！
        long adcolonyPlayedTime = AdConfig.getInstance().getAdcolonyPlayedTime();
        long applovinPlayedTime = AdConfig.getInstance().getApplovinPlayedTime();
        ArrayList<Long> otherAdsPlayedTime = new ArrayList<Long>();
        long flurryPlayedTime = AdConfig.getInstance().getFlurryPlayedTime();
        long supersonicPlayedTime = AdConfig.getInstance().getSupersonicPlayedTime();
        long mediabrixPlayedTime = AdConfig.getInstance().getMediabrixPlayedTime();
        long tapjoyPlayedTime = AdConfig.getInstance().getTapjoyPlayedTime();
        long admobPlayedTime = AdConfig.getInstance().getAdmobPlayedTime();

        otherAdsPlayedTime.add(flurryPlayedTime);
        otherAdsPlayedTime.add(supersonicPlayedTime);
        otherAdsPlayedTime.add(mediabrixPlayedTime);
        otherAdsPlayedTime.add(tapjoyPlayedTime);
        otherAdsPlayedTime.add(admobPlayedTime);

        // The web view step uses the most recent of the five other AdConfig play times. If one
        // played an hour ago and the rest read 0, the maximum is an hour old and counts as played
        // within two days.
        long otherAdsPlayedTimeMax = maxTimestamp(otherAdsPlayedTime);
        long currentTime = System.currentTimeMillis();

        DTLog.d("DTClearCacheTask", "handleClearAdsCache, forceClear:" + forceClear);
        DTLog.d("DTClearCacheTask", "handleClearAdsCache, adcolonyPlayedTime:" + DateUtil.formatTime(adcolonyPlayedTime));
        DTLog.d("DTClearCacheTask", "handleClearAdsCache, otherAdsPlayedTime:" + DateUtil.formatTime(otherAdsPlayedTimeMax));
        DTLog.d("DTClearCacheTask", "handleClearAdsCache, currentTime:" + DateUtil.formatTime(currentTime));

        /************* 删除ADCOLONY文件 ***** begin *****/
        CacheCleaner.clearAdColony(forceClear);
        /************* 删除ADCOLONY文件 ***** end *****/

        /************* 删除AppLovin ***** begin *****/
        CacheCleaner.clearAppLovin(forceClear);
        /************* 删除AppLovin ***** end *****/

        CacheCleaner. clearReserved(forceClear);

        /************* 删除MOPUB ***** begin *****/
        CacheCleaner.clearMopub(forceClear);
        /************* 删除MOPUB ***** end *****/

        /************* 删除UNITY ***** begin *****/
        CacheCleaner.clearUnity(forceClear);
        /************* 删除UNITY ***** end *****/

        /************* 删除其他Ads缓存文件 ***** begin *****/
        CacheCleaner.clearImageCache(forceClear); //删除图片缓存
        ArrayList<String> webViewPaths = getWebViewPaths();
        if (forceClear) {
            deleteFiles(webViewPaths);
        } else {
            long otherAdCacheSzie = calculateSize(webViewPaths);
            // The web view threshold is 1 MB when none of the five played within two days and 7 MB
            // otherwise. A 5 MB total is deleted in the first case and kept in the second.
            boolean otherAdsPlayedIn2Days = (currentTime - otherAdsPlayedTimeMax) < 172800000L; // two days

            DTLog.i("DTClearCacheTask", "handleClearAdsCache, otherAdsCacheSize:" + FileUtil.formatSize(otherAdCacheSzie) + "; otherAdsPlayedIn2Days:" + otherAdsPlayedIn2Days);

            boolean deleteNoPlayed = !otherAdsPlayedIn2Days && otherAdCacheSzie > FileConfig.ONE_MEGABYTE * 1;
            boolean deletePlayed = otherAdsPlayedIn2Days && otherAdCacheSzie > FileConfig.ONE_MEGABYTE * 7;

            DTLog.i("DTClearCacheTask", "handleClearAdsCache, other ads not cached in the post 2 days, and bigger than 1M :" + deleteNoPlayed);
            DTLog.i("DTClearCacheTask", "handleClearAdsCache, other ads not has cached in the post 2 days, and bigger than 7M :" + deletePlayed);

            if (deleteNoPlayed || deletePlayed) {
                deleteFiles(webViewPaths);
            }
        }
        /************* 删除其他Ads缓存文件 ***** end *****/
    }

    /**
     * Deletes log files in the background. When deleteAppLog is true, the current log file named
     * by DTLog.m_currentLogFile goes first. Then FileUtil lists the files in SdkInit.logDir with
     * the "data" and "zip" extension names, sorted by time, and FileUtil.removeOldLogFiles decides
     * which to remove. Any exception is logged with its stack trace, and the task ends normally.
     */
    public static void removeLogs(final boolean deleteAppLog) {
        AsyncTask<Void, Void, Void> removeLogsTask = new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {

                try {
                    DTLog.d("DTClearCacheTask", "remove logs");

                    ArrayList<String> filteredExtnames = new ArrayList<String>();
                    filteredExtnames.add("data");
                    filteredExtnames.add("zip");

                    // clear the log file.
                    if (deleteAppLog) {
                        File file = new File(DTLog.m_currentLogFile);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    File[] filesNeedDelete = FileUtil.listFilesSortedByTime(SdkInit.logDir, filteredExtnames);
                    FileUtil.removeOldLogFiles(filesNeedDelete);
                } catch (Exception e) {
                    DTLog.d("DTClearCacheTask", "removeLogs exception:" + org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
                }

                return null;
            }
        };

        removeLogsTask.execute();
    }

    public static void clearReserved(boolean forceClear) {}

}
