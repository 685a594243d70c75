/*
 * Detects whether the app runs inside a cloning or virtual-app container. detect tries three
 * checks in order and stops at the first hit. The first looks for its own package name more than
 * once among installed packages. The second looks for more than one process of the app's Linux
 * user owning a /data/data directory in ps output. The third looks for a telephony binder from
 * ServiceManager whose class is not BinderProxy. Checks write their evidence into a shared result
 * map, to which detect adds a "checkType" entry. getUid derives the user name the ps check matches
 * on.
 */
package app.device3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

public class ParallelSpaceDetector {

    /**
     * 根据包名进行判断
     *
     * @param context 上下文
     */
    public static boolean checkByPackageName(Context context) {
        if(context == null){
            return false;
        }
        try {
            String name = context.getPackageName();// 获取当前app包名
            int count = 0;
            PackageManager packageManager = context.getPackageManager();
            // 获取手机中所有已经安装的包信息
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfos) {
                // A second match for the own package name ends the search with true.
                if (name.equals(packageInfo.packageName)) {
                    count++;
                    if (count > 1) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a refused package query, counts as no detection.
            return false;
        }
        return false;
    }

    /**
     * 检测应用虚拟启动APP的进程信息刷到PS，进行判断
     *
     * @param result 获取应用的进程名到result中
     */
    public static boolean checkByPs(Map<String, String> result) {
        String uid = getUid();
        // Without the process user name there is nothing to match ps lines against.
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        DTLog.i("ParallelHelper", "checkByPs: uid " + uid);
        String ps = execShell("ps");
        if (ps == null || ps.isEmpty()) {
            return false;
        }
        DTLog.i("ParallelHelper", "checkByPs: ps " + ps);
        String[] lines = ps.split("\n");
        if (lines != null && lines.length > 0) {
            int processNum = 0;
            StringBuilder processName = new StringBuilder();
            try {
                for (int i = 0; i < lines.length; i++) {
                    // Keeps lines that contain the user name anywhere in them.
                    if (lines[i].contains(uid)) {  // 判断是否包含uid
                        DTLog.i("ParallelHelper", "checkByPs: lines " + lines[i]);
                        // Takes the text after the last space as the process name, so "u0_a123
                        // 4567 ... com.example.app" gives "com.example.app"; a line with no space,
                        // or whose only space is at index 0, is taken whole.
                        String pkgName = lines[i].substring(lines[i].lastIndexOf(" ") <= 0 ? 0 : lines[i].lastIndexOf(" ") + 1, lines[i].length());
                        DTLog.i("ParallelHelper", "checkByPs: processName " + pkgName);
                        // /data/data/pkgName
                        String path = "/data/data/%s";
                        // Only names that have an existing /data/data directory are counted.
                        File file = new File(String.format(path, pkgName, Locale.CHINA));
                        // Checking the names collected so far keeps one process name from being
                        // counted twice.
                        if (file.exists() && !processName.toString().contains(pkgName)) {
                            processName.append(" " + pkgName);
                            processNum++;
                            DTLog.i("ParallelHelper", "checkByPs: processName " + pkgName + " exist");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // More than one distinct package under this app's user is taken as running inside a
            // host.
            if (processNum > 1) {
                result.put("process", processName.toString());
            }

            return processNum > 1;
        } else {
            return false;
        }
    }

    /**
     * 根据BinderProxy上获取的Binder和getService方法反推进行判断
     *
     * @param result 获取PhoneBinder到result中
     */
    public static boolean checkBySystemManager(Map<String, String> result) {
        try {
            Class cls = Class.forName("android.os.ServiceManager");
            Method method = cls.getMethod("getService", String.class);
            Object o = cls.newInstance();
            Object binder = method.invoke(o, Context.TELEPHONY_SERVICE);
            DTLog.i("ParallelHelper", "checkBySystemManager:" + (null != binder ? binder.getClass().getName() : null));
            // A binder from another process has the class android.os.BinderProxy; any other class
            // counts as a hit and its name is recorded.
            if (null != binder && !binder.getClass().getName().equals("android.os.BinderProxy")) {
                DTLog.i("ParallelHelper", "is in virtual app");
                result.put("binder", binder.getClass().getName());
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            DTLog.i("ParallelHelper", e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            DTLog.i("ParallelHelper", e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            DTLog.i("ParallelHelper", e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
            DTLog.i("ParallelHelper", e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            DTLog.i("ParallelHelper", e.getMessage());
        }
        return false;
    }

    /**
     * 获取当前进程的UID
     */
    public static String getUid() {
        // Skips the three letters "uid" plus the separator after them.
        int first = 4;
        String res = execShell("cat /proc/self/cgroup");
        if (res == null || res.length() == 0) {
            return null;
        }

        int uidStart = res.lastIndexOf("uid");
        // Cuts at the last "/pid", or at the end of the text when there is none.
        int uidEnd = res.lastIndexOf("/pid");
        if (uidStart < 0) {
            return null;
        }
        if (uidEnd <= 0) {
            uidEnd = res.length();
        }
        // A cgroup path ending in "uid_10123/pid_4567" gives "10123".
        String uid = res.substring(uidStart + first, uidEnd);
        try {
            // Line breaks are removed so a trailing newline does not fail isNumeric.
            uid = uid.replaceAll("\n", "");
            if (isNumeric(uid)) {
                int intUid = 0;
                intUid = Integer.valueOf(uid);

                // Turns the numeric uid into a ps user name, so 10123 gives "u0_a123".
                return String.format("u0_a%d", intUid - 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same sh-stdin approach as DeviceInfoUtils.execShell: returns stdout, or null if running the
     * command threw.
     */
    public static String execShell(String command) {
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            bos.write(command.getBytes());
            bos.write('\n');
            bos.flush();
            bos.close();
            String output = readStream(bis);
            process.waitFor();
            return output;
        } catch (Exception e) {

        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bis) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != process) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * 读取InputStream
     */
    public static String readStream(BufferedInputStream bis) {
        if (bis == null) {
            return "";
        }
        int number;
        byte[] buf = new byte[512];
        StringBuilder stringBuilder = new StringBuilder();
        try {
            do {
                number = bis.read(buf);
                if (number > 0) {
                    stringBuilder.append(new String(buf, 0, number));
                }
            } while (number > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }


    /**
     * 判断是否为数字
     */
    public static boolean isNumeric(String str) {
        // Null and empty strings are not numeric, and "-5" fails because '-' is not a digit.
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测是否多开
     *
     * @param context 上下文
     * @return 检测结果, 未检测到多开时为null
     */
    public static Map<String, String> detect(Context context){
        Map<String, String> checkResult = new HashMap<>();
        // Starts true and is cleared only when all three checks fail.
        boolean isVirtualApp = true;
        if(checkByPackageName(context)){
            DTLog.i("ParallelHelper", "checkByPackageName app in virtual APP");
            checkResult.put("checkType", "checkByPackageName");
        }else if(checkByPs(checkResult)){
            DTLog.i("ParallelHelper", "checkByPS app in virtual APP");
            checkResult.put("checkType", "checkByPS");
        }else if(checkBySystemManager(checkResult)){
            DTLog.i("ParallelHelper", "checkBySystemManager app in virtual APP");
            checkResult.put("checkType", "checkBySystemManager");
        }else {
            isVirtualApp = false;
        }
        // Returns null rather than an empty map when nothing matched, so every non-null result has
        // a checkType entry.
        return isVirtualApp ? checkResult : null;
    }

}
