/*
 * Downloads an APK update over HTTP into the app's external files directory, then verifies and
 * installs it, all through one shared instance. Callers set the version and type with
 * setDownloadParams and then call download. The type picks the insideupdate or update folder, and
 * the version names the file. OkHttp streams the body into that file on its own worker thread and
 * reports progress, completion or failure to a DownloadCallback. isApkValid checks a stored flag
 * and the file's MD5 before install, and cancel stops the last started call.
 */
package app.referrer.upgrade;

import android.content.Context;
import android.text.TextUtils;

import app.device3.AppContext;
import app.device2.FileUtil;
import app.prefs.AppPrefs;
import app.util2.AppUtils;
import app.util2.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloadManager {
    public Context context;
    public Call call;
    public OkHttpClient client;
    /**
     * Set by startDownload and read later on the worker thread. A later startDownload replaces it.
     */
    public String filePath = null;
    public String version;
    /**
     * Download kind forwarded to every callback. 1 selects the insideupdate folder, and any other
     * value selects the update folder.
     */
    public int type;
    /**
     * Last percentage sent to onProgress. It is kept on the instance, so each integer percentage
     * is reported once.
     */
    public int progress;

    /**
     * Creates the shared instance on first use through class initialization, when getInstance
     * first touches Holder.
     */
    public static class Holder {
        public static ApkDownloadManager instance = new ApkDownloadManager();
    }

    public static ApkDownloadManager getInstance() {
        return Holder.instance;
    }

    public ApkDownloadManager() {
        context = AppContext.getContext();
    }

    /**
     * Exceptions thrown while building or enqueuing the request, such as a malformed URL rejected
     * by OkHttp, reach the same onFailure path as network errors.
     */
    public void download(String url, DownloadCallback callback) {
        try {
            startDownload(url, callback);
        } catch (Exception e) {
            DTLog.i("DownCommApkManage", "onFailure " + e);
            if (null != callback) {
                callback.onFailure(type, e.getMessage(), null);
            }
        }
    }

    public void startDownload(String url, DownloadCallback callback) {
        DTLog.i("DownCommApkManage", "download url: " + url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        // The target path is fixed from version and type at this moment, so setDownloadParams must
        // be called before download.
        if (type == 1) {
            filePath = getInsideApkFile(version).getAbsolutePath();
        } else {
            filePath = getApkFile(version).getAbsolutePath();
        }
        DTLog.i("DownCommApkManage", "filePath: " + filePath);
        // One client is created lazily and reused by later downloads.
        if (client == null) {
            client = new OkHttpClient();
        }
        call = client.newCall(request);
        // Both callbacks run on an OkHttp worker thread, not on the thread that called download.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DTLog.i("DownCommApkManage", "onFailure " + e);
                if (null != callback) {
                    callback.onFailure(type, e.getMessage(), null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                DTLog.i("DownCommApkManage", "onResponse");
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status closes the response and reports, for example, "HTTP 404"
                    // without creating or touching the file.
                    if (!response.isSuccessful()) {
                        DTLog.i("DownCommApkManage", "onResponse code: " + response.code());
                        response.close();
                        callback.onFailure(type, "HTTP " + response.code(), null);
                        return;
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(filePath);
                    // Removes any earlier file for this version, so the new bytes are written to
                    // an empty file.
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes written so far. For example, 1024 of 4096 bytes
                        // gives 25. Only a change in the integer value is forwarded.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (ApkDownloadManager.this.progress != progress) {
                            callback.onProgress(type, progress);
                            ApkDownloadManager.this.progress = progress;
                        }

                    }
                    fos.flush();
                    // onStart fires only after the whole body is written and flushed, and it is
                    // the only success signal.
                    callback.onStart(type);
                } catch (Exception e) {
                    DTLog.i("DownCommApkManage", "Exception : " + e);
                    // A failed read or write deletes the partial file before failure is reported.
                    FileUtil.deletePath(filePath);
                    callback.onFailure(type, e.getMessage(), null);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Builds <external files>/update/update<version>.apk, so version 2.3 gives update2.3.apk. The
     * folder is created on demand by getUpdateDir.
     */
    public File getApkFile(String version) {
        File file = null;
        try {
            file = new File(getUpdateDir() + "/update" + version + ".apk");
        } catch (Exception e) {
        }
        return file;
    }

    public String getUpdateDir() {
        String path = AppContext.getAppContext().getExternalFilesDir("")
                .getPath() + "/update";
        if (!FileUtil.isFileExists(path)) {
            File newDir = new File(path);
            newDir.mkdirs();
        }
        return path;
    }

    public String getInsideUpdateDir() {
        String path = AppContext.getAppContext().getExternalFilesDir("")
                .getPath() + "/insideupdate";
        if (!FileUtil.isFileExists(path)) {
            File newDir = new File(path);
            newDir.mkdirs();
        }
        return path;
    }

    public File getInsideApkFile(String version) {
        File file = null;
        try {
            file = new File(getInsideUpdateDir() + "/update" + version + ".apk");
        } catch (Exception e) {
        }
        return file;
    }

    public void setDownloadParams(String version, int type) {
        this.version = version;
        this.type = type;
    }

    public final void installApk(Context context, String filePath) {
        DTLog.i("DownCommApkManage", "installApk:" + filePath);
        if (TextUtils.isEmpty(filePath)) {
            DTLog.i("DownCommApkManage", "filePath is null return");
            return;
        }
        AppUtils.installApk(context, filePath);
    }

    /**
     * Always installs from the update folder, whatever type was used for the download.
     */
    public void install() {
        installApk(context, getApkFile(version).getAbsolutePath());
    }

    /**
     * True only when the success flag for this version is set, the file exists, and its MD5
     * matches md5Upgrade ignoring case. Any failed check leaves the result false.
     */
    public boolean isApkValid(String version, String md5Upgrade) {
        boolean canInstall = false;
        if (AppPrefs.getBoolean("apk_update_version_success" + version)) {//下载结束
            File file = getApkFile(version);
            DTLog.i("DownCommApkManage", "file1    : " + file.getAbsolutePath());
            if (null != file && file.exists()) {
                DTLog.i("DownCommApkManage", "file1    : " + file.getAbsolutePath());
                String md5File = Md5Utils.md5OfFile(file);
                if (!TextUtils.isEmpty(md5File) && md5File.equalsIgnoreCase(md5Upgrade)) {
                    canInstall = true;
                }
            }
        }
        return canInstall;
    }


    /**
     * Cancels the most recent call. OkHttp then reports it either through onFailure or as a read
     * exception inside onResponse, and both paths call onFailure. Exceptions here are ignored.
     */
    public void cancel() {
        try {
            if (null != call) {
                call.cancel();
            }
        } catch (Exception e) {
        }
    }
}
