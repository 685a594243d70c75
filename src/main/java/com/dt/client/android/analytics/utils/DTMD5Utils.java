/*
 * Both public methods share one digest routine: it encodes the text as UTF-8, hashes it with the
 * named algorithm and renders each byte as two lower-case hex digits.
 */
package com.dt.client.android.analytics.utils;

import java.security.MessageDigest;

/**
 * Hex digests: sha256 signs a posted batch, MD5 makes the session id.
 */
public class DTMD5Utils {

    public static String sha256(String content) {
        return digest("SHA-256", content);
    }

    public static String MD5(String content) {
        return digest("MD5", content);
    }

    /**
     * Lower-case hex of the UTF-8 bytes' digest; "" when the digest fails.
     */
    private static String digest(String algorithm, String content) {
        try {
            // String.valueOf turns a null argument into the text "null", so null input is hashed
            // instead of failing.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(content).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes in 0..255, so every byte gives exactly
                // two hex digits; for example, byte -1 becomes "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
