package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The update the app server offers (the in-app upgrade: UpgradeDialogManager / ApkDownloadManager):
 * GET /upgrade/apk serves the update file, a text made here, and the config answer carries
 * `upgradeConfig` (download URL, the MD5 this server computes of that file) while `offeredVersion`
 * is set. Nothing is offered by default (the config then has no upgradeConfig).
 */
public class UpgradeEndpoints {
    public static final String APK = "/upgrade/apk";

    /** Version offered as the update; null = no update offered. */
    public static volatile String offeredVersion;

    static void install(BackendServer s) {
        s.route(APK, r -> apkText(r.param("version")));
    }

    /** The update file of a version: plain text standing for the package's bytes. */
    static String apkText(String version) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 512; i++) {
            sb.append("update ").append(version).append(" block ").append(i).append('\n');
        }
        return sb.toString();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CommUpgradeConfig of the offered version, or null. */
    static Map<String, Object> upgradeConfig(BackendServer.Request r) {
        String version = offeredVersion;
        if (version == null) {
            return null;
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("updateUrl", r.base + APK + "?version=" + version);
        config.put("updateMd5", md5(apkText(version)));
        config.put("upgradeTitle", "New version " + version);
        config.put("upgradeContent", "Update to " + version);
        config.put("maxTimes", 3);
        config.put("updateType", 1);
        config.put("lastestVersion", version);
        config.put("adviseVersion", version);
        config.put("gtUrl", "");
        config.put("isForceUseApk", 1);
        return config;
    }
}
