/*
 * Holds one static SystemCallback and routes each native query through a forwarder of the same
 * name and signature. Each forwarder checks for the callback itself, so the order of calls does
 * not matter.
 */
package me.elrania.app.im.util;

/**
 * Entry points the native client calls to read device, locale, file and network facts. Each
 * static method forwards to the SystemCallback that the app registered (SystemContext does so when
 * it loads); before that, every call answers with the empty value of its type.
 */
public class DTSystemContextForJNI {
    /**
     * Shared by all forwarders and replaced as a whole by setNativeCallback.
     */
    private static SystemCallback nativeCallback;

    /**
     * Has one method for each forwarder below, with identical names, so adding a query means
     * adding both.
     */
    public interface SystemCallback {
        CarrierInfo getCarrierInfo();

        boolean deleteTempFile(String filePath);

        String getLanguage();

        String createTempFilePath();

        boolean isFileExist(String filePath);

        String getWifiBssid();

        String getDateString();

        String getTimeZone();

        String getAppConfigString();

        int getNetworkType();

        String getAppConfigValue();

        String getConfigDirPath();

        String getCountryCode();

        long getCurrentTimeMillis();

        String getNativeInfo();

        String getIsoCountryCode();

        int getVpnFlag();

        String getDeviceId();

        int getAppConfigIntValue();

        boolean createFolder(String path);

        String getGmtTimestamp();

        String getDateTimeString();
    }

    /**
     * A later call replaces the earlier callback, and passing null brings back the default
     * answers.
     */
    public static void setNativeCallback(SystemCallback callback) {
        nativeCallback = callback;
    }

    public static CarrierInfo getCarrierInfo() {
        // Null before registration; after it, whatever the callback returns, null included.
        return nativeCallback == null ? null : nativeCallback.getCarrierInfo();
    }

    public static boolean deleteTempFile(String filePath) {
        // The && short-circuits, so without a callback the file is left alone and false comes
        // back.
        return nativeCallback != null && nativeCallback.deleteTempFile(filePath);
    }

    public static String getLanguage() {
        return nativeCallback == null ? null : nativeCallback.getLanguage();
    }

    public static String createTempFilePath() {
        return nativeCallback == null ? null : nativeCallback.createTempFilePath();
    }

    public static boolean isFileExist(String filePath) {
        // With no callback registered, every file looks absent.
        return nativeCallback != null && nativeCallback.isFileExist(filePath);
    }

    public static String getWifiBssid() {
        return nativeCallback == null ? null : nativeCallback.getWifiBssid();
    }

    public static String getDateString() {
        return nativeCallback == null ? null : nativeCallback.getDateString();
    }

    public static String getTimeZone() {
        return nativeCallback == null ? null : nativeCallback.getTimeZone();
    }

    public static String getAppConfigString() {
        return nativeCallback == null ? null : nativeCallback.getAppConfigString();
    }

    public static int getNetworkType() {
        // Before registration this gives 0, which cannot be told apart from a callback that
        // answers 0.
        return nativeCallback == null ? 0 : nativeCallback.getNetworkType();
    }

    public static String getAppConfigValue() {
        return nativeCallback == null ? null : nativeCallback.getAppConfigValue();
    }

    public static String getConfigDirPath() {
        return nativeCallback == null ? null : nativeCallback.getConfigDirPath();
    }

    public static String getCountryCode() {
        return nativeCallback == null ? null : nativeCallback.getCountryCode();
    }

    public static long getCurrentTimeMillis() {
        // Before registration the time is 0 rather than the device clock, so a caller sees the
        // epoch.
        return nativeCallback == null ? 0 : nativeCallback.getCurrentTimeMillis();
    }

    public static String getNativeInfo() {
        return nativeCallback == null ? null : nativeCallback.getNativeInfo();
    }

    public static String getIsoCountryCode() {
        return nativeCallback == null ? null : nativeCallback.getIsoCountryCode();
    }

    public static int getVpnFlag() {
        return nativeCallback == null ? 0 : nativeCallback.getVpnFlag();
    }

    /**
     * A null device id can mean either that no callback is registered yet or that the callback
     * answered null.
     */
    public static String getDeviceId() {
        return nativeCallback == null ? null : nativeCallback.getDeviceId();
    }

    public static int getAppConfigIntValue() {
        return nativeCallback == null ? 0 : nativeCallback.getAppConfigIntValue();
    }

    /**
     * Like the other boolean queries, false means either no callback or a failed creation.
     */
    public static boolean createFolder(String path) {
        return nativeCallback != null && nativeCallback.createFolder(path);
    }

    public static String getGmtTimestamp() {
        return nativeCallback == null ? null : nativeCallback.getGmtTimestamp();
    }

    /**
     * Last forwarder; like the rest it caches nothing, so each call reaches the callback again.
     */
    public static String getDateTimeString() {
        return nativeCallback == null ? null : nativeCallback.getDateTimeString();
    }
}
