/*
 * Routes diagnostic messages to Logcat, to VPNClient.log and to an appended text file, and rotates
 * that file by size. Logcat output is gated on HostManager's debug or log flag. logError, logInfo,
 * logInfoDetail and logToAll always forward to VPNClient.log. setLogPath fixes the base file name
 * and starts a background task that checks the current file every ten minutes. Past 5 MB the file
 * is zipped, deleted and replaced by a numbered sibling whose path is passed to
 * VPNClient.initLogSys. The paths and rotation counter are static state shared by every caller.
 */
package app.vpn.diagnose;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.diagnose.HostManager;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.vpn.VPNClient;

public class VpnLogger {
    /**
     * Suffix for the next rotated name; starts at 1 and rises by one each time nextLogFileName
     * runs.
     */
    public static int logFileIndex = 1;

    /**
     * Set only by setLogPath; every rotated name is derived from this path, not from the current
     * one.
     */
    public static String basePath;
    /**
     * Path that file writes use; set by setLogPath, replaced on rotation, or read lazily from user
     * settings by getLogPath.
     */
    public static String currentLogPath;
    /**
     * Non-null once rotation has started, which stops startLogRotation from scheduling a second
     * task.
     */
    public static ScheduledThreadPoolExecutor logScheduler;
    public static final String TAG = "g";

    public static void writeToFile(String className,String msg){
        String fileName = getLogPath();
        // An empty path means neither setLogPath nor the user settings supplied one, so nothing is
        // written.
        if (TextUtils.isEmpty(fileName)) {
            Log.e(TAG, "fileName is empty");
            return;
        }
        String state = Environment.getExternalStorageState();
        // The write is skipped unless external storage reports MEDIA_MOUNTED.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Log.e(TAG, "sd card not available!");
            return;
        }

        File file = new File(fileName);
        // Creates the file on first use; if creation throws, the message is dropped after a Logcat
        // error.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception ex) {
                Log.e(TAG, "file.exists()" + ex.toString());
                return;
            }
        }
        FileOutputStream outStream = null;
        try {
            // Opened in append mode, so each call adds a CRLF-prefixed line after existing
            // content. A failed write is not reported, and the stream is flushed and closed either
            // way.
            outStream = new FileOutputStream(file, true);
            outStream.write(("\r\n"+className+": "+msg).getBytes("UTF-8"));

        } catch (Exception ex) {

        } finally {
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    public static void  logToClient(String className,String msg)
    {
        VPNClient.log(className + ": " + msg);
    }

    /**
     * Renders each byte as two uppercase hex digits, high nibble first. Masking before the shift
     * keeps negative bytes in range, so {0x1F, (byte)0xA0} gives "1FA0".
     */
    public static String toHex(byte[] buf) {
        final char[] HEXCHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] destTmp = new char[buf.length * 2];
        int i = 0;
        for (byte in : buf) {
            destTmp[i * 2] = HEXCHAR[(in & 0xf0) >> 4];
            destTmp[i * 2 + 1] = HEXCHAR[in & 0x0f];
            i++;
        }

        return new String(destTmp);
    }


    /**
     * The TAG parameter hides the class constant, so the caller's tag is used. functionName and
     * errMessage are joined with no separator; the result goes to Logcat only under the debug or
     * log flag, and always to the client.
     */
    public static void logError(String TAG,String functionName,Object errMessage){
        if (HostManager.isDebugEnabled() || HostManager.isLogEnabled()){
            Log.e(TAG,functionName+""+errMessage);
        }
        logToClient(TAG, functionName+""+errMessage);
    }

    public static void checkLogFileSize() {
        Log.i(TAG, "checkLogFileSize:" + currentLogPath);
        File logFile = new File(currentLogPath);
        if (logFile.exists()) {
            // 5 * 1024 * 1024 is 5,242,880 bytes. A larger file is zipped beside itself and
            // deleted, and logging moves to the next numbered name.
            if (logFile.length() > 5 * 1024 * 1024) {
                ArrayList<File> arrayList = new ArrayList<>();
                arrayList.add(new File(currentLogPath));

                zipLogFiles(arrayList, true);

                currentLogPath = nextLogFileName();
                // Passes the new path to VPNClient.initLogSys so the client is set up with the
                // fresh file.
                VPNClient.initLogSys(currentLogPath, 1);
            } else{
                Log.i(TAG, "checkLogFileSize:" + currentLogPath + " " + logFile.length());
            }
        }
    }

    /**
     * Inserts "-index" before the extension of basePath, so /logs/vpn.log gives /logs/vpn-1.log,
     * then /logs/vpn-2.log on the next call. basePath must contain a dot, or substring throws.
     */
    public static String nextLogFileName() {
        File dest = new File(basePath);
        String fileName = dest.getAbsolutePath();
        String name = dest.getName();
        String extName = name.substring(name.lastIndexOf(".") + 1);

        String newName = fileName.substring(0, fileName.lastIndexOf(".")) + "-" + logFileIndex + "." + extName;

        logFileIndex++;

        return newName;
    }



    /**
     * Reads the path from user settings only while currentLogPath is null; a value once set is
     * kept until setLogPath or a rotation changes it.
     */
    public static String getLogPath() {
        if (currentLogPath == null) {
            if (null != UserInfo.getInstance().getSettings()) {
                currentLogPath = UserInfo.getInstance().getSettings().getLogPath();
            }
        }
        return currentLogPath;
    }

    public static void logChunked(String tag, String msg) {
        try {
            if (tag == null || tag.length() == 0 || msg == null || msg.length() == 0)
                return;
            // Messages up to 3072 characters print as one line; longer ones are printed in
            // 3072-character pieces followed by the remainder. A null or empty tag or message
            // prints nothing.
            int segmentSize = 3 * 1024;
            long length = msg.length();
            if (length <= segmentSize) // 长度小于等于限制直接打印
            {
                Log.i(tag, msg);
            } else {
                while (msg.length() > segmentSize)// 循环分段打印日志
                {
                    String logContent = msg.substring(0, segmentSize);
                    msg = msg.replace(logContent, "");
                    Log.i(tag, logContent);
                }
                Log.i(tag, msg);// 打印剩余日志
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Sets both the base and the current path, so later rotated names derive from this path.
     * Starts the ten-minute check if it is not already running.
     */
    public static void setLogPath(String filePath){
        basePath = filePath;
        currentLogPath = filePath;
        startLogRotation();
    }

    public static void logConditional(String TAG,String functionName,boolean client){
        if (HostManager.isDebugEnabled() || HostManager.isLogEnabled()){
            logChunked(TAG,functionName);
        }
        // The client log gets the message only when client is true, regardless of the debug and
        // log flags.
        if (client)
            logToClient(TAG, functionName);
    }

    public static void logToAll(String TAG,String str){
        if (HostManager.isDebugEnabled() || HostManager.isLogEnabled()) {
            Log.i(TAG,str);
        }
        logToClient(TAG, str);
        // Unlike the other helpers, this one also appends the message to the log file.
        writeToFile(TAG,str);
    }

    public static void logInfo(String TAG,String str){
        if (HostManager.isDebugEnabled() || HostManager.isLogEnabled()) {
            logChunked(TAG, str);
        }
        logToClient(TAG, str);
    }
    public static void logInfoDetail(String TAG,String functionName,Object info){
        if (HostManager.isDebugEnabled() || HostManager.isLogEnabled()) {
            Log.i(TAG,functionName+""+info);
        }
        logToClient(TAG, functionName + ""+info);
    }




    public static void startLogRotation() {
        if (logScheduler != null) {
            return;
        }
        logScheduler = new ScheduledThreadPoolExecutor(1);
        // scheduleWithFixedDelay waits 600000 ms (ten minutes) before the first check and ten
        // minutes after each check finishes; the single thread keeps checks from overlapping.
        logScheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                checkLogFileSize();
            }
        }, 600000, 600000, TimeUnit.MILLISECONDS);
    }

    public static void zipLogFiles(ArrayList<File> arrayList, boolean isDelete) {
        if (null == arrayList) return;

        for (File logFile: arrayList) {
            // Files over 10 MB (10,485,760 bytes) are deleted without being archived.
            if (logFile.length() > 10 * 1024 * 1024) {
                logFile.delete();
                continue;
            }

            String shortName = logFile.getName();
            int last = shortName.lastIndexOf('.');
            // Only names containing a dot are archived: vpn-1.log becomes vpn-1.zip in the same
            // directory, and the original is deleted when isDelete is true.
            if (last > -1 && last < shortName.length()) {
                shortName = shortName.substring(0, last);
                VpnUtils.zipLogFiles(logFile.getParent() + File.separator + shortName + ".zip", new File[]{logFile});
                if (isDelete) {
                    logFile.delete();
                }
            }
        }
    }
}
