/*
 * Static helpers shared across the app, mostly stateless and reading the application context from
 * AppContext. Version lookups fall back to "1.0", and several public names return the same version
 * string. Country checks use the telephony country with the locale as fallback. Stored values are
 * encrypted with an AES key derived from the package name and ANDROID_ID, so text encrypted under
 * one ANDROID_ID does not decrypt under another. restartApp and handleNoActivity both empty
 * ActivityStack by finishing each screen it holds.
 */
package app.device2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


import app.device3.AppContext;
import app.device3.DeviceInfoUtils;
import app.util2.ActivityStack;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;

/**
 * App-wide helpers: version, country, digests, local encryption of stored values, ping and
 * leaving or restarting the app.
 */
public class ActivityUtil {

    private static final String TAG = "ActivityUtil";

    /** Version name used when the package manager has none. */
    private static final String DEFAULT_VERSION = "1.0";

    /** A ping that gets no answer counts as this many milliseconds (a server nobody pinged). */
    private static final int PING_FAILED = 100000;

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An empty versionName is treated like a failed lookup and gives DEFAULT_VERSION.
            if (!TextUtils.isEmpty(info.versionName)) {
                return info.versionName;
            }
        } catch (Exception e) {
            DTLog.e(TAG, "getVersionName failed " + e);
        }
        return DEFAULT_VERSION;
    }

    public static String getVersionName() {
        return getVersionName(AppContext.getContext());
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getClientVersion() {
        return getVersionName();
    }

    /**
     * The version string that the session reports in place of a device id.
     */
    public static String getRawDeviceId() {
        // Returns the version name, not a hardware id, so callers get the same value as from
        // getVersionName.
        return getVersionName();
    }

    /**
     * Compares dotted versions part by part ("1.10" > "1.9"); missing or non-numeric parts
     * count as 0.
     */
    public static int compareVersion(String v1, String v2) {
        // A null version is treated as having no parts, so compareVersion(null, "0") is 0 and
        // compareVersion(null, "1") is -1.
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        // The shorter version is padded with 0: "1.0" against "1" gives 0, and "1.10" against
        // "1.9" compares 10 with 9 and gives 1.
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // A part like "2-beta" fails to parse and counts as 0, so "1.2-beta" compares equal to
            // "1.0".
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Keys of per-version counters carry this suffix, so a new version starts them again.
     */
    public static String getKeySuffix(Context context) {
        // Version 2.3 gives "_2.3", so a key "count_2.3" is a different key after an update to 2.4
        // and starts empty.
        return "_" + getVersionName(context);
    }

    /** The log and feedback folders live on external storage, which must be mounted. */
    public static boolean requiresMountedStorage() {
        return true;
    }

    public static String getNetworkCountry() {
        return TelephonyHelper.getNetworkCountryIso();
    }

    /** Calling code of the user's country, e.g. 1 for the US; 1 when unknown. */
    public static int getCountryId() {
        try {
            // Any failure, such as an unknown country or a non-numeric code, yields 1.
            return Integer.parseInt(CountryCodeMapper.codeForName(userCountryIso()));
        } catch (Exception e) {
            return 1;
        }
    }

    public static boolean isUaeUser() {
        return "AE".equals(userCountryIso());
    }

    public static boolean isFromUs() {
        return "US".equals(userCountryIso());
    }

    /**
     * The SIM or network country, else the country of the locale; upper case.
     */
    private static String userCountryIso() {
        String iso = TelephonyHelper.getCountryIso();
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        // Never returns null; an unknown country gives "", which matches no country code.
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    /** The anti-DPI socket mode is switched on retries only for US users. */
    public static boolean shouldChangeUsMode() {
        return isFromUs();
    }

    public static boolean isSimulator() {
        return DeviceInfoUtils.isEmulator(AppContext.getContext());
    }

    public static String sha1(String text) {
        try {
            return digest("SHA-1", text);
        } catch (NoSuchAlgorithmException e) {
            DTLog.e(TAG, "sha1 failed " + e);
            // A missing algorithm yields an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 16 lower-case hex characters (Md5Util.md5Hash16), so the result serves as an AES key and a
     * CBC IV of 16 bytes.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        return Md5Util.md5Hash16(text);
    }

    private static String digest(String algorithm, String text) throws NoSuchAlgorithmException {
        // Each byte becomes two hex digits, so SHA-1's 20 bytes give 40 characters.
        byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Encrypts a value for the app's own preferences (AES, key bound to this device and app).
     * Returns Base64 text, or null on failure.
     */
    public static String encrypt(String plain) {
        try {
            Cipher cipher = storageCipher(Cipher.ENCRYPT_MODE);
            // NO_WRAP keeps the Base64 text on one line, so it can be stored as a single
            // preference value.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            DTLog.e(TAG, "encrypt failed " + e);
            return null;
        }
    }

    /** Reverses encrypt; null when the text was not made by encrypt on this device. */
    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = storageCipher(Cipher.DECRYPT_MODE);
            // A different key, or text that is damaged or not Base64, makes decoding or doFinal
            // throw, and the method returns null.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            DTLog.e(TAG, "decrypt failed " + e);
            return null;
        }
    }

    private static Cipher storageCipher(int mode) throws Exception {
        Context context = AppContext.getContext();
        // ANDROID_ID changes after a factory reset, so values stored before the reset then decrypt
        // to null.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + ":" + androidId).getBytes(StandardCharsets.UTF_8));
        // The IV is the MD5 of the full 32-byte hash, so it is 16 bytes and fixed per device,
        // which lets decrypt rebuild it without storing it. The key takes the hash's first 16
        // bytes, making it AES-128.
        byte[] iv = MessageDigest.getInstance("MD5").digest(key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Round-trip time in ms of the best of count reachability probes, or 100000 when no probe
     * got an answer.
     */
    public static int ping(String host, int count) {
        // A count of 0 or less skips the loop and returns 100000 at once.
        int best = PING_FAILED;
        for (int i = 0; i < count; i++) {
            try {
                long start = System.currentTimeMillis();
                // Each probe waits at most 2000 ms, and the timer starts before the name lookup,
                // so lookup time counts in the measured round trip.
                if (InetAddress.getByName(host).isReachable(2000)) {
                    // Only answered probes count, and the fastest wins: answers of 120 ms, none
                    // and 80 ms give 80.
                    best = Math.min(best, (int) (System.currentTimeMillis() - start));
                }
            } catch (Exception e) {
                DTLog.e(TAG, "ping " + host + " failed " + e);
            }
        }
        return best;
    }

    /**
     * Closes every screen of the app and opens its launcher screen again in a new task.
     */
    public static void restartApp() {
        Context context = AppContext.getContext();
        // The launch intent is fetched before the screens close; if it is null (no launcher
        // activity), the app only closes.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        finishAll();
        if (intent != null) {
            // NEW_TASK is needed to start from the application context, and CLEAR_TASK drops
            // whatever the old task still holds, so the launcher screen becomes its only screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The app may not be used (illegal client) and no screen is there to tell the user:
     * every screen still open is closed.
     */
    public static void handleNoActivity() {
        DTLog.i(TAG, "handleNoActivity close the app");
        finishAll();
    }

    /**
     * The message a push carries in its metaData (json); null when it is no message json.
     */
    public static DTMessage parseMessage(String json) {
        try {
            DTMessage message = new DTMessage();
            // Any error while parsing the JSON or filling the message gives null.
            message.fromJson(new JSONObject(json));
            return message;
        } catch (Exception e) {
            DTLog.e(TAG, "parseMessage " + e);
            return null;
        }
    }

    private static void finishAll() {
        Activity activity;
        // The loop ends only when peek returns null, so remove must take the peeked activity off
        // the stack, or the loop never ends.
        while ((activity = ActivityStack.getInstance().peek()) != null) {
            activity.finish();
            ActivityStack.getInstance().remove(activity);
        }
    }
}
