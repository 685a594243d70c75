/*
 * Gathers static helpers used around the VPN connection: converting beans to strings and tagging a
 * user id by plan. They also read the app name and version, find the device's IPv4 address, format
 * numbers, rewrite port keywords in text, probe screen and service state, request VPN consent, zip
 * log files and map numbers to levels or labels. None of the methods keeps state of its own.
 * getVersionName takes its Context from AppContextHolder, and replaceIcmpPort reads UserInfo. Both
 * VPN preparation methods log through VpnLogger and launch AllowActivity when consent is still
 * needed.
 */
package app.vpn.diagnose;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.VpnService;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import me.elrania.app.vpn.beans.IpNativeBean;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.ui.AllowActivity;
import me.elrania.app.vpn.utils.JsonUtils;

public class VpnUtils {

    /**
     * Serializes the IpBean to JSON and parses it back as an IpNativeBean, then returns that
     * bean's toString. Null input, an empty string or any exception gives null.
     */
    public static String convertIpBean(IpBean ipb) {
        if (ipb == null) {
            return null;
        }

        try {
            IpNativeBean ipNbean = JsonUtils.parseObject(JsonUtils.Object2Json(ipb), IpNativeBean.class);
            if (ipNbean != null && !TextUtils.isEmpty(ipNbean.toString())) {
                return ipNbean.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * isAd takes precedence over the plan: with isAd true the id always gets ".ad". Otherwise
     * plans 2, 3 and 4 append ".basic", ".ad" and ".tel", and any other value leaves the id
     * unchanged. For example, plan 4 with id 42 gives "42.tel".
     */
    public static String getSuffixedName(int callFreePlan, String userId, boolean isAd)
    {
        StringBuffer sb = new StringBuffer(userId);
        if (isAd) {
            sb.append(".ad");
            return sb.toString();
        }

        switch (callFreePlan) {
            case 0:
            case 1:
                break;
            case 2:
                sb.append(".basic");
                break;
            case 3:
                sb.append(".ad");
                break;
            case 4:
                sb.append(".tel");
                break;
            default:
                break;
        }
        return sb.toString();
    }

    public static String getAppName(Context context)
    {
        // Stays empty when the package lookup or label read throws.
        String appName="";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            appName = packageManager.getApplicationLabel(packInfo.applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  appName;
    }
    public static String getVersionName() {
        Context context = AppContextHolder.getContext();
        // Falls back to "1.0.0", which is also restored if the lookup throws, for example when
        // AppContextHolder returns no Context.
        String verName = "1.0.0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            int verCode = pi.versionCode;
            verName = pi.versionName;

            Log.i("DtUtil", String.format("verCode = %d, verName = %s", verCode, verName));
        } catch (Exception e) {
            e.printStackTrace();
            verName = "1.0.0";
        }
        return verName;
    }

    public static String getLocalIpAddress(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String ipAddress = null;
        try {
            // getActiveLinkProperties is called by reflection, and only on API 21 and above; any
            // failure falls through to the interface scan below.
            if (Build.VERSION.SDK_INT >= 21) {
                LinkProperties properties = (LinkProperties) cm.getClass().getMethod("getActiveLinkProperties").
                        invoke(cm);
                if (properties != null) {
                    ipAddress = getIpv4Address(properties);
                }
            }
        } catch (Exception ex) {
        }

        // An empty result, whether from missing link properties or from no qualifying address,
        // falls back to getDeviceIp, which can itself return null.
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = VpnUtils.getDeviceIp();
        }
        return ipAddress;
    }

    /**
     * Returns the first IPv4 address that is neither loopback nor link-local. It gives null when
     * the address list is empty, and an empty string when the list has addresses but none qualify.
     */
    public static String getIpv4Address(LinkProperties properties) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (properties == null) {
            return null;
        }

        // getAllAddresses is reached by reflection; a missing method or an invocation error
        // propagates to the caller, where getLocalIpAddress catches it.
        Method method = properties.getClass().getMethod("getAllAddresses");
        List<InetAddress> retList = (List<InetAddress>) method.invoke(properties);

        Iterator<InetAddress> iter = retList.iterator();
        if (!iter.hasNext()) {
            return null;
        }

        String ipv4Address = "";
        while (iter.hasNext()) {
            InetAddress addr = iter.next();
            if (addr instanceof Inet4Address && !addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                ipv4Address = addr.getHostAddress();
                break;
            }
        }
        return ipv4Address;
    }


    /**
     * Captures the full printed stack trace, including causes, as a String; null gives an empty
     * string.
     */
    public static String stackTraceToString(Throwable e)
    {
        if (e == null) {
            return "";
        }
        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        return writer.toString();
    }
    /**
     * Walks every network interface and returns the first IPv4, non-loopback address on an
     * interface that is not point-to-point. Returns null when none is found or the enumeration
     * throws.
     */
    public static String getDeviceIp()
    {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !intf.isPointToPoint() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatDouble(double number) {
        // Both formatters pass the pattern "#.###" to NumberFormatter; concatenating with "" turns
        // a null result into the text "null".
        String price = NumberFormatter.getInstance().format("#.###", number);
        return "" + price;
    }

    public static String formatFloat(float number) {
        String price = NumberFormatter.getInstance().format("#.###", number);
        return "" + price;
    }

    public static int randomNumber() {
        try {
            Random random = new Random();
            // nextInt(3000) yields 0 to 2999, so the result lies from 1 to 3000.
            int rNumber = random.nextInt(3000);
            return rNumber + 1;
        } catch (Exception e) {
            return 123;
        }
    }

    public static String replaceIcmpPort(String src) {
        try {
            // replaceAll treats "icmpPort" as a regex, which matches the plain word literally.
            // dnsPort is rewritten as well when user params exist and DNS is disabled. Any
            // exception returns src unchanged.
            String newString = src.replaceAll("icmpPort", "icmp");
            if (null != UserInfo.getInstance().getUserParamBean() && !UserInfo.getInstance().getUserParamBean().isDnsEnable()) {
                return replaceDnsPort(newString);
            }
            return newString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    public static String replaceDnsPort(String src) {
        String newString = src;
        try {
            // Any exception here leaves src unchanged as the result.
            newString = src.replaceAll("dnsPort", "dnes");
        } catch (Exception e) {
        }

        return newString;
    }


    public static boolean isScreenOn(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Any exception from the power service gives false, the same as a null Context.
            return powerManager.isScreenOn();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isServiceRunning(Context ctx, String Name) {
        boolean IsRunning = false;
        try {
            // Asks ActivityManager for at most 400 running services. A service matches only when
            // Name occurs after the first character of its class name, because indexOf must be
            // above 0. Errors give false.
            ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List l = am.getRunningServices(400);
            Iterator i = l.iterator();
            if (l == null) return IsRunning;
            if (l.size() <= 0) return IsRunning;
            while (i.hasNext()) {
                ActivityManager.RunningServiceInfo runningService = (ActivityManager.RunningServiceInfo) (i.next());
                if(runningService.service.getClassName().indexOf(Name) > 0)
                {
                    IsRunning = true;
                    break;
                }

            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return IsRunning;
    }

    public static boolean prepareVpnService(Context context) {
        Intent vpnIntent = null;
        VpnLogger.logInfo("VPNUtils", "prepareVpnServicePre()");

        try {
            // VpnService.prepare returns null once the user has granted VPN consent, so true means
            // the service can start now. A non-null consent Intent is handed to AllowActivity, and
            // an exception also gives false.
            vpnIntent = VpnService.prepare(context);
        } catch (Exception e) {
            VpnLogger.logError("VPNUtils", "Exception:", e);
            return false;
        }

        if (vpnIntent != null) {
            VpnLogger.logInfoDetail("VPNUtils", "prepareVpnServicePre() vpnIntent:", vpnIntent);
            Intent intent = new Intent(context, AllowActivity.class);
            // FLAG_ACTIVITY_NEW_TASK allows the start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("vpnIntent", vpnIntent);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    public static boolean prepareVpnServiceFromConnect(Context context, VpnService vpnService) {

        Intent vpnIntent = null;
        VpnLogger.logInfo("ConnectService", "prepareVpnServicePre()");

        try {
            // Same consent check as prepareVpnService, with an extra log line for each outcome.
            vpnIntent = VpnService.prepare(context);
        } catch (Exception e) {
            VpnLogger.logError("VPNUtils", "Exception:", e);

            return false;
        }


        if (vpnIntent != null) {
            VpnLogger.logInfoDetail("VPNUtils", "prepareVpnServicePre() vpnIntent:", vpnIntent);
            Intent intent = new Intent(context, AllowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("vpnIntent", vpnIntent);
            context.startActivity(intent);
            VpnLogger.logInfo("VPNUtils", "prepareVpnServicePre() false");
            return false;
        }
        VpnLogger.logInfo("VPNUtils", "prepareVpnServicePre() true");
        return true;
    }

    /**
     * Writes each source file as one entry into a new zip at zipFile, first deleting any existing
     * file there. The two "elrania" log names are renamed to the current time, so "elrania.log"
     * becomes, for example, "2024-01-31-08-05-09.log". Entries keep each file's lastModified time.
     */
    public static void zipLogFiles(String zipFile, File[] srcFile) {
        // One 1 KB copy buffer is reused for every source file.
        byte[] buf = new byte[1024];
        FileOutputStream fileOut = null;
        ZipOutputStream out = null;
        FileInputStream in = null;

        try {
            File zipF = new File(zipFile);
            // Deleting an existing zip first means the archive holds only the files passed in this
            // call.
            if(zipF.exists() && zipF.isFile()){
                zipF.delete();
            }

            //建立ZIP压缩输出流
            fileOut = new FileOutputStream(zipFile);
            out = new ZipOutputStream(fileOut);

            for (int i = 0; i < srcFile.length; i++) {
                in = new FileInputStream(srcFile[i]);
                String sourceFilename = srcFile[i].getName();
                if ("elrania.log".equals(srcFile[i].getName())) {
                    sourceFilename = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + ".log";
                } else if ("elrania-2.log".equals(srcFile[i].getName())) {
                    sourceFilename = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + "-2.log";
                }

                ZipEntry entry = new ZipEntry(sourceFilename);
                entry.setTime(srcFile[i].lastModified());
                //存档
                out.putNextEntry(entry);
                int len = 0;
                // read returns -1 at end of file, which ends the copy; each file is copied in
                // chunks of up to 1024 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.closeEntry();
                in.close();
            }
            // Closing here writes out the finished zip. The finally block closes it again and
            // releases fileOut and the last input stream if an error left them open.
            out.close();
        } catch (IOException e) {
            // An IOException on any file stops the loop, so later files are not added; the error
            // only goes to Logcat.
            Log.e("vpnfile", Log.getStackTraceString(e));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Deprecated
    public static int getSignalLevel(float number) {
        // Maps the value to 0 through 8 by thresholds of 1.5, 2, 2.5, 3 and 3.5, then 4, 5, 7 and
        // 10. For example, 2.7 gives 3, 6 gives 6 and 12 gives 8.
        if (number < 1.5) {
            return 0;
        } else if (number >= 1.5 && number < 2) {
            return 1;
        } else if (number >= 2 && number < 2.5) {
            return 2;
        } else if (number >= 2.5 && number < 3) {
            return 3;
        } else if (number >= 3 && number < 3.5) {
            return 4;
        } else if (number >= 4 && number < 5) {
            return 5;
        } else if (number >= 5 && number < 7) {
            return 6;
        } else if (number >= 7 && number < 10) {
            return 7;
        } else if (number > 7) {
            return 8;
        }
        return 0;
    }

    public static String getIpSourceName(int source) {
        // Labels for source codes 1 to 5; any other code is reported as unknown.
        switch (source) {
            case 1:
                return "getIp source ";
            case 3:
                return "sp local ip source";
            case 2:
                return "edge ip source";
            case 4:
                return "cachedIps ip source";
            case 5:
                return "ad ip source";
        }

        return "Unknown ip source";
    }

    public static boolean isNotErrorCode(int code) {
        // False for 0, 8036, 8037, -3001, -81, -52 and -44 through -49; true for every other
        // value.
        return code != 0 && code != 8036 && code != 8037
                && code != -45 && code != -46 && code != -47 && code != -48 && code != -44 && code != -49
                && code != -3001 && code != -81 && code != -52;
    }



}
