/*
 * Supplies device, locale, time, network and file-system facts to native code and to the app
 * through static methods. The static initializer registers a callback with DTSystemContextForJNI,
 * and each of its methods delegates to a static method here or in CountryCode. The device id lives
 * in cachedDeviceId: readDeviceIdFromKeyStore fills it from checksummed id files. Otherwise
 * getDeviceId generates one, and saveDeviceIdToKeyStore persists it in the background to the
 * keystore and to the same three directories. Calling readDeviceIdFromKeyStore before getDeviceId
 * keeps a stored id from being replaced by a fresh one.
 */
package app.device2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.CRC32;

import app.config.AppConstants;
import app.handler.TpClient;
import app.resources2.ArrayIds;
import app.security.keystore.KeyStoreClient;
import app.session.AppInfo;
import analytics.tracker.EventTracker;
import common.env.net.check.NativeInfo;
import app.util.NetworkUtils2;
import app.device3.AppContext;

import me.elrania.app.im.androidkeystore.KeyStore;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.NetworkMonitor;
import me.elrania.app.im.util.CarrierInfo;
import me.elrania.app.im.util.DTSystemContextForJNI;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

public class SystemContext {
    /**
     * Created lazily by getKeyStoreInstance and reused afterwards.
     */
    public static KeyStore keyStore = null;
    /**
     * In-memory device id; null until it is read from a file or generated by getDeviceId.
     */
    public static String cachedDeviceId;
    /**
     * Decides between KeyStoreClient.connect and KeyStore.getInstance in getKeyStoreInstance.
     */
    public static final boolean hasSdkAtLeast18 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    /**
     * Maps timezone ids to countries; null until getCountryByTimezone first needs it.
     */
    public static HashMap<String, String> timezoneCountries;
    /**
     * Name of the id file in each directory; the leading dot hides it from ordinary directory
     * listings.
     */
    public static String deviceIdFileName = ".ringtone";//隐藏文件
    /**
     * Read during class initialization, so AppContext must already hold a context when this class
     * is first used.
     */
    public static final String appPackageName = AppContext.getContext().getPackageName();

    static {
        cachedDeviceId = null;
        // Native code pulls its values through this callback, so loading the class is enough to
        // make them available. getCountryCode returns the SIM-first detectCountryCode result,
        // while getIsoCountryCode returns the network-first one, so the two can differ on the same
        // device.
        DTSystemContextForJNI.setNativeCallback(new DTSystemContextForJNI.SystemCallback() {
            @Override
            public CarrierInfo getCarrierInfo() {
                return SystemContext.getCarrierInfo();
            }

            @Override
            public boolean deleteTempFile(String filePath) {
                return SystemContext.deleteTempFile(filePath);
            }

            @Override
            public String getLanguage() {
                return SystemContext.getLanguage();
            }

            @Override
            public String createTempFilePath() {
                return SystemContext.createTempFilePath();
            }

            @Override
            public boolean isFileExist(String filePath) {
                return SystemContext.isFileExist(filePath);
            }

            @Override
            public String getWifiBssid() {
                return SystemContext.getWifiBssid();
            }

            @Override
            public String getDateString() {
                return SystemContext.getDateString();
            }

            @Override
            public String getTimeZone() {
                return SystemContext.getTimeZoneId();
            }

            @Override
            public String getAppConfigString() {
                return SystemContext.getAppConfigString();
            }

            @Override
            public int getNetworkType() {
                return SystemContext.getNetworkType();
            }

            @Override
            public String getAppConfigValue() {
                return SystemContext.getAppConfigValue();
            }

            @Override
            public String getConfigDirPath() {
                return SystemContext.getConfigDirPath();
            }

            @Override
            public String getCountryCode() {
                Log.i("DtTest", "DTSystemContext getISOCodeForEdge ");
                return CountryCode.detectCountryCode();
            }

            @Override
            public long getCurrentTimeMillis() {
                return SystemContext.getCurrentTimeMillis();
            }

            @Override
            public String getNativeInfo() {
                return SystemContext.getNativeInfo();
            }

            @Override
            public String getIsoCountryCode() {
                return CountryCode.getIsoCountryCode();
            }

            @Override
            public int getVpnFlag() {
                return SystemContext.getVpnFlag();
            }

            @Override
            public String getDeviceId() {
                return SystemContext.getDeviceId();
            }

            @Override
            public int getAppConfigIntValue() {
                return SystemContext.getAppConfigIntValue();
            }

            @Override
            public boolean createFolder(String path) {
                return SystemContext.createFolder(path);
            }

            @Override
            public String getGmtTimestamp() {
                return SystemContext.getGmtTimestamp();
            }

            @Override
            public String getDateTimeString() {
                return SystemContext.getDateTimeString();
            }
        });
    }

    /**
     * Returns a fixed AppConstants value; getAppConfigValue and getAppConfigIntValue work the same
     * way for the native callback.
     */
    public static String getAppConfigString() {
        return AppConstants.imPackageName;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The default zone's id, which is also sent as timezone in the client JSON.
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static String getCachedDeviceId() {
        return cachedDeviceId;
    }

    public static String getWifiBssid() {
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        String bssid = null;
        try {
            // Returns null when there is no connection info or the lookup throws. The exception is
            // added to the Crashlytics log rather than rethrown.
            if (wifiManager.getConnectionInfo() != null)
                bssid = wifiManager.getConnectionInfo().getBSSID();
        } catch (Exception e) {
            String ex = DeviceInfo.getErrorReport(e);
            FirebaseCrashlytics.getInstance().log(ex);
        }
        return bssid;
    }

    public static void loadTimezoneCountries() {
        // Each resource entry must read timezone#country, so an entry such as "Europe/Paris#FR"
        // maps Europe/Paris to FR. A later entry for the same timezone overwrites the earlier one.
        String[] timezones = AppContext.getContext().getResources().getStringArray(ArrayIds.timezone_cc);
        timezoneCountries = new HashMap<>();

        for (String item : timezones) {
            String[] str = item.split("#");
            timezoneCountries.put(str[0], str[1]);
        }
    }

    /**
     * Runs runInBackground on a worker thread and passes its result to onResult on the main
     * thread, unless the run threw.
     */
    public static abstract class AsyncStringArrayTask extends AsyncTask<Void, Void, String[]> {

        public Exception error;

        @Override
        public void onPreExecute() {
        }

        @Override
        public String[] doInBackground(Void... params) {
            try {
                return runInBackground();
            } catch (Exception e) {
                // Storing the exception and returning null lets onPostExecute skip onResult, so a
                // failed run is only logged.
                error = e;
                Log.e("DTSystemContext", "Error: " + e.getMessage(), e);
                return null;
            }
        }

        @Override
        public void onPostExecute(String[] stringArray) {
            if (error != null) {
                //do nothing
            } else {
                onResult(stringArray);
            }
        }

        // Tasks override.
        public abstract String[] runInBackground() throws Exception;

        public abstract void onResult(String[] items);
    }

    public static boolean isFileExist(String filePath) {
        DTLog.d("DTSystemContext", String.format("isFileExist filePath(%s)", filePath));
        // A null path counts as missing instead of reaching new File.
        if (filePath == null) {
            return false;
        }

        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Reads an id file laid out as an 8-byte CRC32 checksum, a 4-byte length and that many id
     * bytes. It caches the id only when the checksum of the bytes matches, and a mismatch deletes
     * the file. Any Throwable, such as from a negative length, is logged and leaves the cache
     * unchanged.
     */
    public static void readDeviceIdFromFile(File directory) {
        DataInputStream dataInStream = null;
        try {
            Log.d("DTSystemContext", "readDeiveIdFromFile directory=" + directory.getAbsolutePath());
            File file = new File(directory, deviceIdFileName);
            if (file.exists()) {
                Log.i("DTSystemContext", "readDeiveIdFromFile start read");
                dataInStream = new DataInputStream(new FileInputStream(file));
                long checksumFile = dataInStream.readLong();
                Log.d("DTSystemContext", "read checksum=" + checksumFile);
                int arrayLength = dataInStream.readInt();// Read the data length
                byte[] idArray = new byte[arrayLength];
                dataInStream.read(idArray);
                CRC32 crc32 = new CRC32();// Compute the checksum of the data element values read from the file.
                crc32.update(idArray);
                long computeCheckSum = crc32.getValue();
                DTLog.d("DTSystemContext", "generated checksum=" + computeCheckSum);// Compare the read checksum with the computed checksum.
                if (checksumFile == computeCheckSum) {
                    DTLog.d("DTSystemContext", "read keyChain success from : " + directory.getAbsolutePath());
                    // Bytes are decoded with the platform default charset, matching the getBytes
                    // call in saveDeviceIdToKeyStore.
                    setCachedDeviceId(new String(idArray));
                } else {// If the values do not match, show the corruption message.
                    DTLog.e("DTSystemContext", "checksum is not equal user has modify the file");
                    dataInStream.close();
                    file.delete();
                }
            } else {
                Log.i("DTSystemContext", "readDeiveIdFromFile file not exists");
            }
        } catch (Throwable e) {
            DTLog.e("DTSystemContext", "exception e=" + e.getMessage());
        } finally {
            if (dataInStream != null) {
                try {
                    dataInStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads only id files, not the keystore. It tries the ringtones and default directories when
     * storage is ready, then the app's private KeyStore directory, and stops at the first file
     * with a valid checksum. It does nothing if an id is already cached.
     */
    public static void readDeviceIdFromKeyStore() {
        Log.i("DTSystemContext", "readUuidFromKeyStore start");
        if (getCachedDeviceId() != null) {
            Log.i("DTSystemContext", "keyChain is not null, return ");
            return;
        }
        if (SdkInit.isStorageReady()) {
            if (getCachedDeviceId() == null) {
                readDeviceIdFromFile(new File(SdkInit.ringtonesDir));
            }
            if (getCachedDeviceId() == null) {
                Log.i("DTSystemContext", "read from Default path");
                readDeviceIdFromFile(new File(SdkInit.defaultDir));
            }
        }
        if (getCachedDeviceId() == null) {
            readDeviceIdFromFile(AppContext.getContext().getDir("KeyStore", Context.MODE_PRIVATE));//自己app目录下
        }
        Log.i("DTSystemContext", "readUuidFromKeyStore end");
    }

    public static void setCachedDeviceId(String uuidKeyStore) {
        cachedDeviceId = uuidKeyStore;
    }

    /**
     * Writes the layout that readDeviceIdFromFile expects, so a 3-byte id gives 8 + 4 + 3 = 15
     * bytes. An existing file is truncated and rewritten, and failures are logged, not thrown.
     */
    public static void writeIdFile(File file, byte[] bytes) {
        DTLog.d("DTSystemContext", "write device id to directory =" + file.getAbsolutePath());
        File idFile = new File(file, deviceIdFileName);
        DataOutputStream datOutStream = null;
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(bytes);
            long checksum = crc32.getValue();
            Log.d("DTSystemContext", "checksum=" + checksum);
            // Creates missing directories first so that createNewFile can succeed.
            file.mkdirs();
            if (idFile.exists() || idFile.createNewFile()) {
		        datOutStream = new DataOutputStream(new FileOutputStream(idFile));
                datOutStream.writeLong(checksum); // Write the checksum value.
                datOutStream.writeInt(bytes.length);// Write the number of values in the data
                datOutStream.write(bytes);// Write the data
                datOutStream.close();
            }
        } catch (Exception ex) {
            DTLog.e("DTSystemContext", "write uuid exception = " + ExceptionUtils.getStackTrace(ex));
        } finally {
            if (datOutStream != null) {
                try {
                    datOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Persists the id on a background thread and returns before anything is written.
     */
    public static void saveDeviceIdToKeyStore(final String uuidKeyStore) {
        new AsyncStringArrayTask() {
            @Override
            public String[] runInBackground() throws Exception {
                byte[] input = uuidKeyStore.getBytes();
                try {
                    KeyStore mKeyStore = getKeyStore();
                    Log.i("DTSystemContext", "KeyStore state = " + mKeyStore.state());
                    // Stored under the package name only while the keystore is unlocked. A failure
                    // here is reported to Crashlytics and does not stop the file writes below.
                    if (mKeyStore.state() == KeyStore.State.UNLOCKED) {//KeyStore已解锁就存钥匙串一份
                        mKeyStore.put(getPackageName(), input);
                        Log.d("DTSystemContext", "device id=" + uuidKeyStore);
                    }
                } catch (Exception ex) {
                    Log.i("DTSystemContext", "writeUuidToKeyStore  Exception " + ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
                //存到应用的指定目录
                if (SdkInit.isStorageReady()) {
                    Log.i("DTSystemContext", "write uuid to ringtone path");
                    writeIdToDirectory(new File(SdkInit.ringtonesDir), input);
                    writeIdToDirectory(new File(SdkInit.defaultDir), input);
                }
                Log.i("DTSystemContext", "write uuid to localFile");
                // The private directory is written even when shared storage is not ready, so
                // readDeviceIdFromKeyStore has at least one copy to find.
                writeIdToDirectory(AppContext.getContext().getDir("KeyStore", Context.MODE_PRIVATE), input);
                return null;
            }

            @Override
            public void onResult(String[] items) {
            }
        }.execute();
    }

    public static KeyStore getKeyStore() {
        return getKeyStoreInstance();
    }

    public static String getPackageName() {
        return appPackageName;
    }

    public static void writeIdToDirectory(File file, byte[] bs) {
        writeIdFile(file, bs);
    }

    /**
     * mkdir creates only the last path element, so a path whose parent is missing returns false,
     * while an existing directory returns true.
     */
    public static boolean createFolder(String path) {
        DTLog.d("DTSystemContext", String.format("CreateFolder %s", path));
        File folder = new File(path);
        return folder.mkdir() || folder.isDirectory();
    }

    /**
     * Returns an empty string when no temp file can be created in the cache directory.
     */
    public static String createTempFilePath() {
        File cacheDir = AppContext.getContext().getCacheDir();

        File file = null;
        try {
            file = File.createTempFile(DateUtil.getTempFilePrefix(), ".tmp", cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file != null) {
            String filePath = file.getAbsolutePath();
            DTLog.d("DTSystemContext", String.format("createTemp path(%s)", filePath));
            return filePath;
        }

        return "";
    }

    /**
     * Returns true whether or not the delete succeeded; the outcome only appears in the log.
     */
    public static boolean deleteTempFile(String filePath) {
        File file = new File(filePath);
        DTLog.d("DTSystemContext", String.format("deleteTempFile(%b)", file.delete()));
        return true;
    }

    /**
     * Settings.Secure.getString can return null here; buildClientInfoJson then drops the key.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppConfigValue() {
        return AppConstants.appScheme;
    }

    public static int getAppConfigIntValue() {
        return AppConstants.appType;
    }

    /**
     * Fills mcc and mnc from the network operator string, whose first three digits are the MCC and
     * next two the MNC. For example, "310260" gives 310 and 26, and the sixth digit is dropped. A
     * string shorter than five characters, or non-numeric text, leaves both at 1 and reports it
     * through EventTracker.
     */
    public static CarrierInfo getCarrierInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperator();

        CarrierInfo carrierInfo = new CarrierInfo();

        if (networkOperator != null) {
            int mcc = 1;
            int mnc = 1;

            DTLog.d("DTSystemContext", "getCarrierInfo networkOperator = " + networkOperator);

            try {
                if (networkOperator.length() >= 5) {
                    mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    mnc = Integer.parseInt(networkOperator.substring(3, 5));
                }else{
                    String debugStr = "networkOperator is not correct " + networkOperator;
                    EventTracker.getInstance().setEnabled(debugStr, false);
                }
            } catch (Exception e) {
                String exception = ExceptionUtils.getStackTrace(e);
                DTLog.e("DTSystemContext", "getCarrierInfo exception = " + exception);
                EventTracker.getInstance().setEnabled(exception, false);
            }

            carrierInfo.mcc = mcc;
            carrierInfo.mnc = mnc;
            DTLog.d("DTSystemContext", String.format("mcc(%d) mnc(%d)", mcc, mnc));
        } else {
            // In this case mcc and mnc keep whatever CarrierInfo initializes them to.
            DTLog.e("DTSystemContext", "Can't get network operator");
        }

        String carrierName = telephonyManager.getNetworkOperatorName();
        if (carrierName != null) {
            carrierInfo.carrierName = carrierName;
            DTLog.d("DTSystemContext", String.format("carrier name %s", carrierName));
        }

        return carrierInfo;
    }

    /**
     * Serializes the buildClientInfoJson object to a string and logs it.
     */
    public static String getClientInfoJson() {
        String res = buildClientInfoJson().toString();
        DTLog.i("DTSystemContext", "client info: " + res);
        return res;
    }

    /**
     * Builds the client description in a fixed order. If any step throws, the keys already added
     * are kept and the rest are missing. Passing null to put removes the key, so a missing Android
     * ID simply leaves deviceOriginalId out.
     */
    public static JSONObject buildClientInfoJson() {
        DTLog.i("DTSystemContext", "getClientInfoAsJsonObject start ");
        JSONObject clientInfo = new JSONObject();
        try {
            clientInfo.put("deviceOriginalId", getAndroidId());

            AdvertisingIdClient.Info info = AppInfo.getInstance().getAdvertisingInfo();
            if (info != null && info.getId() != null && !info.getId().isEmpty()) {
                clientInfo.put("advertisingId", info.getId());
            }
            clientInfo.put("appVersion", ActivityUtil.getAppVersion());
            clientInfo.put("timezone", getTimeZoneId());
            // Short standard-time name of the default zone, formatted in US English whatever the
            // device locale.
            clientInfo.put("tzOffset", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US));
            clientInfo.put("language", getLanguage());
            clientInfo.put("isoCountryCode", CountryCode.detectCountryCode());
            // The same int variable carries the simulator, rooted and VPN flags in turn, each as 1
            // or 0.
            int isSimulator = ActivityUtil.isSimulator() ? 1 : 0;
            clientInfo.put("isSimulator", isSimulator);
            isSimulator = DeviceSecurity.isRooted() ? 1 : 0;
            clientInfo.put("rooted", isSimulator);
            isSimulator = NetworkUtils2.isVpnConnected() ? 1 : 0;
            clientInfo.put("connectedVPN", isSimulator);
            clientInfo.put("appId", AppConstants.appPackageName);
            // add deviceid
            clientInfo.put("deviceId", TpClient.getInstance().getDeviceId());
            clientInfo.put("platform", "Android");
            clientInfo.put("manufacture", Build.MANUFACTURER);
            clientInfo.put("osVersion", Build.VERSION.RELEASE);
            clientInfo.put("deviceModel", Build.MODEL);
            clientInfo.put("clientTime", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DTLog.i("DTSystemContext", "getClientInfoAsJsonObject end ");
        return clientInfo;
    }

    /**
     * Loads the map on first use; returns null for a timezone the resource does not list.
     */
    public static String getCountryByTimezone(String timezone) {
        if (timezoneCountries == null) {
            loadTimezoneCountries();
        }
        return timezoneCountries.get(timezone);
    }

    /**
     * Returns the app-private config directory, which getDir creates when it is missing.
     */
    public static String getConfigDirPath() {
        File file = AppContext.getContext().getDir("config", Context.MODE_PRIVATE);
        String path = file.getAbsolutePath();
        DTLog.d("DTSystemContext", String.format("getDocumentHomeFolder %s", path));
        return path;
    }

    //get GMT 时间戳
    public static String getGmtTimestamp() {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe; the
        // output is UTC wall time as yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormatGmt.format(new Date());
    }

    public static int getTimezoneOffsetHours() {
        // Uses the current offset, so daylight saving is included, and integer division truncates:
        // +5:30 is 19,800,000 ms, which gives 5.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
    }

    /**
     * Falls back to "en" when the default locale has no language.
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language == null || "".equals(language)) {
            language = "en";
        }
        return language;
    }

    //单例Keystore
    public static synchronized KeyStore getKeyStoreInstance() {
        // The method is synchronized so that concurrent first calls create one instance. If
        // creation yields null, the next call tries again.
        if (keyStore == null) {
            DTLog.d("DTSystemContext", "sdk version = " + Build.VERSION.SDK_INT);
            if (hasSdkAtLeast18) {
                keyStore = KeyStoreClient.connect();
            } else {
                keyStore = KeyStore.getInstance();
            }
        }
        return keyStore;
    }

    /**
     * Formats today's date in the user's preferred date format.
     */
    public static String getDateString() {
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(AppContext.getContext());
        Date d = new Date();
        return dateFormat.format(d);
    }

    /**
     * Date and time parts come from the user's preferred formats and are joined with no separator.
     */
    public static String getDateTimeString() {
        Date d = new Date();
        String dateTime = "";
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(AppContext.getContext());
        dateTime += dateFormat.format(d);
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(AppContext.getContext());
        dateTime += timeFormat.format(d);
        return dateTime;
    }

    public static String getNativeInfo() {
        return NativeInfo.get();
    }

    /**
     * Returns the cached id, or else generates one and starts saving it in the background. The new
     * id is cached at once, so later calls get the same value before the save finishes.
     */
    public static String getDeviceId() {
        Log.i("DTSystemContext", "getMacAddress");
        if (getCachedDeviceId() != null) {
            Log.d("DTSystemContext", "uuid from keychain has value");
            return getCachedDeviceId();
        } else {
            Log.i("DTSystemContext", "uuid from keyChain is null, general a new one");
            String newDeviceIdID = generateDeviceId();
            Log.i("DTSystemContext", "new uuid : " + newDeviceIdID);
            saveDeviceIdToKeyStore(newDeviceIdID);
            setCachedDeviceId(newDeviceIdID);
            return newDeviceIdID;
        }
    }

    /**
     * Uses ANDROID_ID when present and a random UUID otherwise; only the UUID case differs between
     * calls.
     */
    public static String generateDeviceId() {
        DTLog.i("DTSystemContext", "getMacAddressInternal");
        String macAddress = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        if (TextUtils.isEmpty(macAddress)) {
            UUID uuid = UUID.randomUUID();
            macAddress = uuid.toString();
        }

        DTLog.d("DTSystemContext", String.format("mac address is %s", macAddress));
        return macAddress;
    }

    /**
     * Returns 1 when a VPN is connected, otherwise 0.
     */
    public static int getVpnFlag() {
        boolean isConnected = NetworkUtils2.isVpnConnected();
        DTLog.i("DTSystemContext", "getNetworkFlag vpnConnected " + isConnected);
        if (isConnected) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Returns the NetworkMonitor code unchanged; getNetworkTypeName turns it into a label.
     */
    public static int getNetworkType() {
        int type = NetworkMonitor.getInstance().getNetworkType();
        DTLog.d("DTSystemContext", String.format("getNetworkType %d", type));

        return type;
    }

    @SuppressWarnings("unused")
    public static String getNetworkTypeName() {
        // Maps NetworkMonitor type codes to labels; any code not listed yields "UNSURE".
        int type = NetworkMonitor.getInstance().getNetworkType();
        if (type == 16) {
            return "WIFI";
        } else if (type == 0) {
            return "UNREACHABLE";
        } else if (type == 33) {
            return "2G";
        } else if (type == 37) {
            return "3G";
        } else if (type == 38) {
            return "4G";
        } else if (type == 39) {
            return "5G";
        } else if (type == 34) {
            return "EDGE";
        } else if (type == 35) {
            return "GPRS";
        } else if (type == 41) {
            return "CELLUAR_UNSURE";
        } else {
            return "UNSURE";
        }

    }
}
