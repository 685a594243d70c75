/*
 * Static logger that echoes messages to Android logcat depending on the DBG and enableLog flags
 * and hands them to a native writer that appends to the current log file, optionally encrypted.
 * initLog must run first: it picks the file path, zips older .log files in the directory, passes
 * path and key to native code, and starts one background thread that every ten minutes trims the
 * log directory and, once the file passes FILE_LIMIT_SIZE, zips it and rolls to a numbered sibling
 * file. stopLog detaches the native writer and pauses that periodic check. All state is static and
 * shared by every caller.
 */
package me.elrania.app.im.log;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.device2.Md5Util;
import app.device2.ZipUtil2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DTLog {
    public static String mInitLogFilePath = "";
    public static String m_currentLogFile = "";
    public static String mLogName = "";
    public static boolean enableLog = false;
    private static String mLogPath = "";
    /**
     * 10 minutes in milliseconds (600000); used both as the first delay and as the gap between
     * periodic checks.
     */
    public static final long CHECK_FILE_SIZE_TIME = 1000 * 60 * 10;
    public static final long LOG_DIR_MAX_SIZE = 1024l * 1024l * 5l;
    /**
     * 5 MiB; a file past it is rolled over, and zipFile deletes rather than zips any file past
     * twice this (10 MiB).
     */
    public static final long FILE_LIMIT_SIZE = 1024l * 1024l * 5;
    /**
     * Same numbers as the android.util.Log priority constants; passed to nativeLog.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static boolean DBG;
    private static boolean sNativeLogInitialized = false;
    private static boolean mLocalDebug;
    private static final String TAG = "DTLog";
    private static boolean sLogEncrypted = false;
    private static ScheduledThreadPoolExecutor mExecutorService;
    /**
     * Volatile because stopLog writes it on the caller's thread while the scheduled task reads it
     * on the executor thread.
     */
    private static volatile boolean canCheckLog;
    private static int mLogNameIndex = 1;

    /**
     * The single-thread executor is created only once; later calls just re-enable checking. With a
     * fixed delay the next run starts ten minutes after the previous one ends, so a slow zip never
     * overlaps the next check.
     */
    public static void startCheckLogFileSize() {
        canCheckLog = true;
        if (null == mExecutorService) {
            mExecutorService = new ScheduledThreadPoolExecutor(1);
            mExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    if (canCheckLog) {
                        ZipUtil2.removeOldLogs(mLogPath, LOG_DIR_MAX_SIZE);
                        checkLogFileSize();
                    }
                }
            }, CHECK_FILE_SIZE_TIME, CHECK_FILE_SIZE_TIME, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * When the current file exceeds 5 MiB it is zipped synchronously and deleted, then initLog
     * takes the next numbered name because mInitLogFilePath is already set. A missing file also
     * triggers initLog.
     */
    public static void checkLogFileSize() {
        i("DTLog", "checkLogFileSize:" + m_currentLogFile);
        File logFile = new File(m_currentLogFile);
        if (logFile.exists()) {
            if (logFile.length() > FILE_LIMIT_SIZE) {
                ArrayList<File> list = new ArrayList<File>();
                list.add(new File(m_currentLogFile));
                zipFile(list, true);
                initLog(mLogPath, sLogEncrypted);
            } else {
                Log.i(TAG, "checkLogFileSize:" + m_currentLogFile + " " + logFile.length());
            }
        } else {
            initLog(mLogPath, sLogEncrypted);
        }
    }

    /**
     * Only the first call (mInitLogFilePath empty) zips existing .log files in the background,
     * records logPath and the encryption flag, and names the file from the current time; later
     * calls reuse those and take the next name from createNewLogFile. The path is joined to the
     * name without a separator, so logPath must end with one. mkdir creates just the last
     * directory level.
     */
    public static void initLog(String logPath, boolean logEncrypted) {
        Log.i(TAG, "initLog logPath: " + logPath);
        if (null == logPath) {
            return;
        }
        File destPath = new File(logPath);
        if (!destPath.exists()) {
            destPath.mkdir();
        }
        if (TextUtils.isEmpty(mInitLogFilePath)) {
            // The file list is taken now, before the new path is set, so the new log is not among
            // the files zipped.
            zipPreviousLogs(logPath, true, true);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
            String time = dateFormat.format(new Date());
            sLogEncrypted = logEncrypted;
            mLogPath = logPath;
            String logFileName = "";
            if (sLogEncrypted) {
                logFileName = time + "_0.log";
            } else {
                logFileName = time + ".log";
            }
            m_currentLogFile = mLogPath + logFileName;
            mInitLogFilePath = m_currentLogFile;
        } else {
            m_currentLogFile = createNewLogFile();
        }
        Log.d("log", String.format("log path %s", m_currentLogFile));

        // Key and IV of the encrypted native log are derived from the log name
        String logKey = "";
        String logIV = "";
        if (logEncrypted) {
            // If hashing throws, key and IV stay empty and the path is still handed to native
            // code.
            try {
                logKey = Md5Util.md5Hash16(mLogName + "log@sampleapp");
                logIV = Md5Util.md5Hash16(mLogName + "sampleapp@log");
            } catch (Exception e) {
            }
        }

        // If setting the path throws, the flag stays false and every later log call skips native
        // writing and returns -1.
        try {
            nativeSetLogPath(m_currentLogFile, logKey, logIV);
            sNativeLogInitialized = true;
        } catch (Exception e) {
            sNativeLogInitialized = false;
        }
        startCheckLogFileSize();
    }

    /**
     * Gives the native writer an empty path with the same key and IV and clears m_currentLogFile,
     * so a second call does nothing until initLog runs again. The executor thread keeps running;
     * clearing canCheckLog only makes its runs do nothing.
     */
    public static void stopLog() {
        canCheckLog = false;
        if (!TextUtils.isEmpty(m_currentLogFile)) {
            String logKey = "";
            String logIV = "";
            if (sLogEncrypted) {
                try {
                    logKey = Md5Util.md5Hash16(mLogName + "log@sampleapp");
                    logIV = Md5Util.md5Hash16(mLogName + "sampleapp@log");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                nativeSetLogPath("", logKey, logIV);
                sNativeLogInitialized = true;
            } catch (Exception e) {
                sNativeLogInitialized = false;
            }
            m_currentLogFile = "";
        }
    }

    public static int i(String tag, String msg) {
        return i(tag, msg, true);
    }

    public static int d(String tag, String msg) {
        return d(tag, msg, true);
    }

    public static int e(String tag, String msg) {
        return e(tag, msg, true);
    }

    public static int v(String tag, String msg) {
        return v(tag, msg, true);
    }

    public static int w(String tag, String msg) {
        return w(tag, msg, true);
    }

    public static void setDbg(boolean dbg) {
        DBG = dbg;
    }

    public static boolean isDbg() {
        return DBG;
    }

    public static boolean isLocalDebug() {
        return mLocalDebug;
    }

    public static void setLocalDebug(boolean b) {
        mLocalDebug = b;
    }

    /**
     * Logcat output only when DBG or enableLog is on; otherwise returns 0 at once and nothing is
     * saved. The level methods share the rest: a message containing '%' returns 0 unsaved, a saved
     * message is written as "tag::msg" and returns nativeLog's result, and -1 means native logging
     * is off or isSave is false.
     */
    public static int d(String tag, String msg, boolean isSave) {
        if (!DBG && !enableLog) {
            return 0;
        }
        Log.d(tag, msg);
        if (null != msg && msg.contains("%")) {
            return 0;
        }
        if (sNativeLogInitialized && isSave) {
            return nativeLog(DEBUG, tag, tag + "::" + msg);
        } else {
            return -1;
        }
    }

    /**
     * Errors reach logcat only with DBG, yet are still saved natively whatever DBG and enableLog
     * are.
     */
    public static int e(String tag, String msg, boolean isSave) {
        if (DBG) {
            Log.e(tag, msg);
        }
        if (null != msg && msg.contains("%")) {
            return 0;
        }

        if (sNativeLogInitialized && isSave) {
            return nativeLog(ERROR, tag, tag + "::" + msg);
        } else {
            return -1;
        }
    }

    public static int i(String tag, String msg, boolean isSave) {
        if (DBG || enableLog) {
            // Logcat text is prefixed with the caller's line number, e.g. "L/57 === hello".
            Log.i(tag, getAutoJumpLogInfos() + msg);
        }
        if (null != msg && msg.contains("%")) {
            return 0;
        }
        if (sNativeLogInitialized && isSave) {
            return nativeLog(INFO, tag, tag + "::" + msg);
        } else {
            return -1;
        }
    }

    /**
     * Verbose messages never go to logcat, only to the native file.
     */
    public static int v(String tag, String msg, boolean isSave) {
        if (null != msg && msg.contains("%")) {
            return 0;
        }
        if (sNativeLogInitialized && isSave) {
            return nativeLog(VERBOSE, tag, tag + "::" + msg);
        } else {
            return -1;
        }
    }

    public static int w(String tag, String msg, boolean isSave) {
        if (DBG) {
            Log.w(tag, msg);
        }
        if (null != msg && msg.contains("%")) {
            return 0;
        }
        if (sNativeLogInitialized && isSave) {
            return nativeLog(WARN, tag, tag + "::" + msg);
        } else {
            return -1;
        }
    }


    private static native int nativeLog(int priority, String tag, String msg);

    private static native void nativeSetLogPath(String logPath, String logKey, String logIV);

    private static native void nativeFlush();

    /**
     * Inserts an increasing number before the extension of the first file: "/logs/A.log" gives
     * "/logs/A-1.log", then "/logs/A-2.log". The first file's name must contain a dot, since
     * lastIndexOf returning -1 would make substring(0, -1) throw.
     */
    public static String createNewLogFile() {
        final File sourceLog = new File(mInitLogFilePath);
        final String sourcePath = sourceLog.getAbsolutePath();
        final String name = sourceLog.getName();
        final String ext = name.substring(name.lastIndexOf(".") + 1);
        final String filePattern = sourcePath.substring(0, sourcePath.lastIndexOf("."));
        final String newFilePath = filePattern + "-" + mLogNameIndex + "." + ext;
        mLogNameIndex++;
        return newFilePath;
    }

    /**
     * Reads the entry at index 4 of the current thread's stack trace and returns only its line
     * number as "L/<line> === "; a stack under five frames gives an empty prefix.
     */
    private static String getAutoJumpLogInfos() {
        String[] infos = new String[]{"", "", ""};
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks.length < 5) {
            Log.e(TAG, "Stack is too shallow!!!");
            return "";
        }
        infos[0] = stacks[4].getClassName().substring(stacks[4].getClassName().lastIndexOf(".") + 1);
        infos[1] = stacks[4].getMethodName() + "()";
        infos[2] = " at (" + stacks[4].getClassName() + ".java:_MethodName:" + infos[1] + stacks[4].getLineNumber() + ")";
        String lineNumber = stacks[4].getLineNumber() + "";
        StringBuilder sb = new StringBuilder();
        sb.append("L/");
        sb.append(lineNumber);
        sb.append(" === ");
        return sb.toString();
    }

    public static void FlushLog() {
        if (sNativeLogInitialized) {
            nativeFlush();
        }
    }

    public static String getLogFilePath() {
        return m_currentLogFile;
    }

    /**
     * Lists files ending in "log" and zips them either on an AsyncTask or on the calling thread; a
     * missing directory or null listing does nothing.
     */
    public static void zipPreviousLogs(String logPath, final boolean deleteSrc, boolean isAsyn) {
        File dir = new File(logPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = ZipUtil2.listFilesWithSuffix(logPath, "log");
            if (null == files) return;
            ArrayList<File> list = new ArrayList<File>();
            list.addAll(Arrays.asList(files));
            if (isAsyn) {
                ZipFilesTask task = new ZipFilesTask(list, deleteSrc);
                task.execute();
            } else {
                zipFile(list, deleteSrc);
            }
        }
    }

    /**
     * Each file over 10 MiB is deleted unzipped; the others are zipped beside themselves with the
     * last extension replaced, e.g. "A-1.log" to "A-1.zip". Files without a dot are left alone.
     * With deleteSrc the source is deleted after the zip call whatever its outcome.
     */
    public static void zipFile(ArrayList<File> files, final boolean deleteSrc) {
        if (null == files) return;
        for (File file : files) {
            if (file.length() > FILE_LIMIT_SIZE * 2) {
                file.delete();
                continue;
            }
            String fileNewName = file.getName();
            int index = fileNewName.lastIndexOf('.');
            if (index > -1 && index < fileNewName.length()) {
                fileNewName = fileNewName.substring(0, index);
                ZipUtil2.zipFiles(file.getParent() + File.separator + fileNewName + ".zip", new File[]{file});
                if (deleteSrc) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Runs zipFile on the AsyncTask background thread so initLog does not block while old logs are
     * zipped.
     */
    public static class ZipFilesTask extends AsyncTask<Void, Void, Void> {
        public ArrayList<File> files;
        public boolean deleteSource;

        public ZipFilesTask(ArrayList<File> files, boolean deleteSource) {
            this.files = files;
            this.deleteSource = deleteSource;
        }

        @Override
        public Void doInBackground(Void... voids) {
            DTLog.zipFile(files, deleteSource);
            return null;
        }
    }
}
