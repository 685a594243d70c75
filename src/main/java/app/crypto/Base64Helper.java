/*
 * Thin wrappers over Android's Base64 codec. Decoding reads DEFAULT-format text, and encoding uses
 * NO_WRAP, so the output has no line breaks.
 */
package app.crypto;

import android.util.Base64;

/**
 * 处理Base64编码转换的工具类。
 */
public class Base64Helper {
    /**
     * 将Base64编码的字符串解码为字节数组。
     */
    public static byte[] decodeBase64(String base64PublicKey) throws Exception {
        return Base64.decode(base64PublicKey, Base64.DEFAULT);
    }

    public static String encodeBase64(byte[] endata) {
        return Base64.encodeToString(endata, Base64.NO_WRAP);
    }
}
