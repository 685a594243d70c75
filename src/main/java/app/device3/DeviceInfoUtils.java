/*
 * Gathers signals about whether the app runs on an emulator or an unusual device. checkSuspicious
 * scores several inputs: system properties read by reflection, camera-flash support, sensor count,
 * the third-party package count from a shell package listing, and whether reading the process
 * cgroup file works. It reports the details to an optional callback and returns true once the
 * score reaches 3. isEmulator and lacksLightSensor are separate checks based on Build fields,
 * dial-intent resolution and the light sensor. execShell and readStream run a command through sh
 * and collect its output.
 */
package app.device3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class DeviceInfoUtils {

    /**
     * Receives the text summary built by checkSuspicious.
     */
    public interface StatusCallback {
        void onResult(String message);
    }

    /**
     * Writes the command to a spawned sh's stdin, then reads all of stdout; stderr is not read,
     * and null is returned when anything throws.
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
            // Closing stdin ends the shell's input so sh exits after the command; without it
            // readStream would block waiting for more output.
            bos.close();
            String output = readStream(bis);
            // Output is read before waiting so a full pipe cannot stall the child while this
            // thread waits.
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
        // Only reached when an exception was swallowed above.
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
                // read returns -1 at the end of the stream, which ends the loop; each chunk of up
                // to 512 bytes is decoded with the platform default charset.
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
     * 计算字符串以"package:"分割后的段数
     */
    public static int countPackages(String packages) {
        if (TextUtils.isEmpty(packages)) {
            return 0;
        } else {
            // The leading empty piece is kept, so "package:a\npackage:b" splits into "", "a\n" and
            // "b", giving 3.
            return packages.split("package:").length;
        }
    }

    /**
     * 判断是否为模拟器
     */
    public static boolean isEmulator(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + "123456"));
        intent.setAction(Intent.ACTION_DIAL);
        // When no activity handles ACTION_DIAL the device is counted as an emulator.
        boolean canCallPhone = intent.resolveActivity(context.getPackageManager()) != null;

        // Any single match makes the result true, and the checks stop at the first match.
        return Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.toLowerCase().contains("vbox") ||
                Build.FINGERPRINT.toLowerCase().contains("test-keys") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                "google_sdk".equals(Build.PRODUCT) ||
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android") ||
                !canCallPhone;
    }

    /**
     * 是否缺少光感设备
     *
     * @param context 上下文
     */
    public static Boolean lacksLightSensor(Context context) {
        if (context == null) {
            // Null rather than false signals that no answer could be computed.
            return null;
        }
        if(((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_LIGHT) == null){
            return true;
        }
        return false;
    }

    /**
     * 获取系统属性
     */
    public static String getSystemProperty(String property) {
        try {

            // SystemProperties is a hidden class reached by reflection; any failure, including a
            // missing class, yields null.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            Object value = method.invoke(null, property);

            if (value != null) {
                return (String) value;
            }

        } catch (Throwable t) {
        }

        return null;
    }

    /**
     * 可疑设备的判断
     *
     * @param context 上下文
     * @param callback 返回可疑设备的判断标准(结果回调)
     */
    public static boolean checkSuspicious(Context context, StatusCallback callback) {
        if (context == null) {
            return false;
        }
        // A score of 3 or more marks the device. For example, an empty baseband (+2) plus no
        // camera flash (+1) already gives 3.
        int point = 0;
        String baseBandVersion = DeviceInfoUtils.getSystemProperty("gsm.version.baseband");
        if (!TextUtils.isEmpty(baseBandVersion)) {
            if (baseBandVersion.contains("1.0.0.0")) {
                point += 2;
            }
        } else {
            point += 2;
        }

        String buildFlavor = DeviceInfoUtils.getSystemProperty("ro.build.flavor");
        if (TextUtils.isEmpty(buildFlavor) ||
                buildFlavor.contains("vbox") ||
                buildFlavor.contains("sdk_gphone")) {
            point++;
        }
        String productBoard = DeviceInfoUtils.getSystemProperty("ro.product.board");
        if (TextUtils.isEmpty(productBoard) || productBoard.contains("android") || productBoard.contains("goldfish")) {
            point++;
        }
        String boardPlatform = DeviceInfoUtils.getSystemProperty("ro.board.platform");
        if (TextUtils.isEmpty(boardPlatform) || boardPlatform.contains("android")) {
            point++;
        }

        String hardWare = DeviceInfoUtils.getSystemProperty("ro.hardware");
        if (TextUtils.isEmpty(hardWare)) {
            point++;
        } else if (hardWare.toLowerCase().contains("ttvm") || hardWare.toLowerCase().contains("nox")) {
            // A ttvm or nox hardware name adds 10, enough on its own to pass the threshold.
            point += 10;
        }

        boolean cameraFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!cameraFlash) {
            point++;
        }

        String cameraFlashStr = cameraFlash ? "support CameraFlash" : "unsupport CameraFlash";


        // 传感器
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        int sensorNum = sensorList.size();
        // Seven or fewer sensors of any type add a point.
        if (sensorNum <= 7) {
            point += 1;
        }

        String sensors = "sensorNum" + sensorNum;

        // 用户安装应用数量
        String packages = DeviceInfoUtils.execShell("pm list package -3");
        // A null listing from execShell counts as 0 packages and so also adds a point.
        int pacs = countPackages(packages);
        if (pacs <= 5) {
            point += 1;
        }

        String appNum = "userAppNum" + pacs;

        String filter = DeviceInfoUtils.execShell("cat /proc/self/cgroup");
        // filter is null only when execShell threw; empty output does not add a point.
        if (filter == null) {
            point += 1;
        }

        if (callback != null) {
            // The message starts with the score digits, then the fixed start marker, then each raw
            // value separated by "|". The sensor and app fields repeat their labels because the
            // values already contain them.
            StringBuffer stringBuffer = new StringBuffer(point + "");
            stringBuffer.append("ceshi start|");
            stringBuffer.append(" baseBandVersion:" + baseBandVersion).append("|");
            stringBuffer.append(" buildFlavor:" + buildFlavor).append("|");
            stringBuffer.append(" productBoard:" + productBoard).append("|");
            stringBuffer.append(" boardPlatform:" + boardPlatform).append("|");
            stringBuffer.append(" hardWare:" + hardWare).append("|");
            stringBuffer.append(" cameraFlash:" + cameraFlashStr).append("|");
            stringBuffer.append(" sensorNum:" + sensors).append("|");
            stringBuffer.append(" userAppNum:" + appNum).append("|");
            stringBuffer.append(" filter:" + filter).append("|");

            stringBuffer.append("end");

            callback.onResult(stringBuffer.toString());
        }

        return point >= 3;
    }
}
