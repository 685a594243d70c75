/*
 * Offers a shared instance for the root check and a static emulator check built from Build
 * strings.
 */
package core.ads.sdk.device;

import android.os.Build;

import app.device2.DeviceSecurity;

/**
 * Device facts the ad gating reads: rooted, or an emulator.
 */
public class DeviceInfo {
    /**
     * Created eagerly when the class loads and holds no state.
     */
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public boolean isDeviceRooted() {
        // Only passes on DeviceSecurity's result.
        return DeviceSecurity.isRooted();
    }

    /**
     * Static, unlike isDeviceRooted, so it needs no instance; any single match in the build
     * strings marks the device as an emulator.
     */
    public static boolean isSimulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || "google_sdk".equals(Build.PRODUCT);
    }
}
