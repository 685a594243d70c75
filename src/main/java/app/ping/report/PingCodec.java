/*
 * Provides static helpers for the ping report: AES/CBC encryption and decryption of byte arrays, a
 * key and IV each derived by Md5Util.md5Hash16 from a fixed seed, encrypted file save and load
 * built on those, and the base fields of the signed report request. encryptAndSaveFile and
 * readAndDecryptFile are a matching pair: the first encodes a JSON string as UTF-8 and encrypts it
 * with getKey and getIv, the second reads the file back and decrypts it with the same pair.
 * buildPingParams fills the v, d, r, t, c and k fields, and buildQueryString joins them in a fixed
 * order into the text that callers extend and sign. Crypto and file errors are caught and surface
 * as null or as a skipped write.
 */
package app.ping.report;

import app.device2.Md5Util;
import app.device2.SystemContext;
import app.handler.TpClient;
import app.session.AppInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import me.elrania.app.im.log.DTLog;

import org.json.JSONObject;

/**
 * Ping请求参数加解密工具类
 */
public class PingCodec {

    /**
     * 使用AES对数据解密
     * @param data 需要解密的加密数据
     * @param key 密钥
     * @param iv  初始化向量
     * @return 解密后的数据byte数组
     */
    public static byte[] decryptAES(byte[] data, String key, String iv) {
        try {
            // Key and IV bytes come from the strings via the platform default charset; init
            // throws, and this method returns null, unless the IV is one AES block (16 bytes) and
            // the key has a valid AES length.
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            // The transformation must match encryptAES exactly, or data that encryptAES produced
            // will not decrypt back to the same bytes.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
            byte[] decryptData = cipher.doFinal(data);
            DTLog.d("Ping", "decryptData length = " + decryptData.length);
            return decryptData;
        } catch (Throwable t) {
            // Any failure, such as a wrong key or corrupt ciphertext rejected in doFinal, is
            // logged and becomes a null result, which readAndDecryptFile turns into null text.
            DTLog.e("Ping", "decryptString exception e = " + org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(t));
        }
        return null;
    }

    /**
     * 使用AES加密数据
     * @param data 需要加密的数据
     * @param key 密钥
     * @param iv  初始化向量
     * @return 加密后的数据byte数组
     */
    public static byte[] encryptAES(byte[] data, String key, String iv) {
        // Stays null unless doFinal completes, which is how encryptAndSaveFile detects a failure.
        byte[] encryptAESData = null;
        // The specs are built before the try, so a null key or IV from getKey or getIv throws out
        // of this method to the caller instead of being logged here.
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
            encryptAESData = cipher.doFinal(data);
            DTLog.d("Ping", "encryptAESData data length = " + encryptAESData.length);
        } catch (Throwable e) {
            DTLog.e("Ping", "encryptAESData e = " + org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
        }
        return encryptAESData;
    }

    /**
     * 对数据进行加密并存放到文件中
     * @param jsonStr 需要加密的数据
     * @param filePath 加密后保存的文件路径
     * @comment 先使用AES对传入的数据进行加密，再保存到文件中
     */
    public static void encryptAndSaveFile(String jsonStr, String filePath) {

        String key = getKey();
        String iv = getIv();
        byte[] data = null;
        byte[] encryptData = null;
        DataOutputStream dos = null;

        // This catch covers both the UTF-8 conversion and any exception thrown out of encryptAES,
        // leaving encryptData null.
        try {
            data = jsonStr.getBytes("UTF-8");
            encryptData = encryptAES(data, key, iv);
        } catch (Exception e) {
            e.printStackTrace();
            DTLog.e("Ping", "encryptAndSaveData exception ");
        }

        // The file is opened only after encryption succeeded, so on failure the previously saved
        // file is left as it was.
        if (encryptData != null) {
            try {
                // FileOutputStream truncates the file, so it holds a single ciphertext, which
                // readAndDecryptFile reads back whole.
                dos = new DataOutputStream(new FileOutputStream(filePath));
                dos.write(encryptData);
                dos.flush();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // Closing in finally releases the file on every path, including a write that
                // failed partway.
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            DTLog.e("Ping", "encryptAndSaveData encrypt data failed");
        }
    }

    /**
     * 获取加密初始化向量
     * @return 加密初始化向量
     */
    public static String getIv() {

        // Returns null if MD5 is unavailable; decryptAES then fails inside its own catch, while
        // encryptAES throws to the catch in encryptAndSaveFile.
        String md5Iv = null;
        try {
            md5Iv = Md5Util.md5Hash16("IV_SEED_PLACEHOLDER");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Iv;
    }

    /**
     * 获取加密的密钥
     * @return 加密的密钥
     */
    public static String getKey() {

        String md5Key = null;
        try {
            // Both file methods use this key together with getIv, so changing the seed makes files
            // saved earlier undecryptable.
            md5Key = Md5Util.md5Hash16("KEY_SEED_PLACEHOLDER");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Key;
    }

    /**
     * 构造info参数
     */
    public static String buildPingJson() {

        // Starts from the shared client info; cookie gets the current time in ms and appList is
        // removed. Failures in put or remove are ignored and the JSON is returned as built so far.
        JSONObject infoJson = SystemContext.buildClientInfoJson();

        try {
            infoJson.put("cookie", String.valueOf(System.currentTimeMillis()));
            infoJson.remove("appList");
        } catch (Exception e) {

        }
        return infoJson.toString();
    }

    public static long getRandomNumber(long time, int count, long code) {

        long r = 0;
        long now = time;
        // 15L makes the arithmetic long: r = time − code × 1000 + count × 1,296,000,000 (15 days
        // in ms). For time 10,000,000, code 123456 and count 2 this gives 10,000,000 − 123,456,000
        // + 2,592,000,000 = 2,478,544,000.
        r = (now - code * 1000) + count * 15L * 24 * 3600 * 1000;
        DTLog.d("Ping", "getRandomNumber r = " + r);
        return r;
    }

    public static long getCodeNumber() {

        long code = 0;
        String userId = AppInfo.getInstance().getUserId();
        // Uses the last six characters of the user id as a number, e.g. id 98765432 gives 765432;
        // ids shorter than six characters use 123456.
        if (userId.length() >= 6) {
            String cs = userId.substring(userId.length() - 6);
            code = Long.valueOf(cs);
        } else {
            code = 123456L;
        }
        return code;
    }

    public static String getCodeString() {

        String userId = AppInfo.getInstance().getUserId();
        // Uses the same six-character cutoff as getCodeNumber, so c (the full id) and the code
        // used in r come from the same id, or both from 123456.
        if (userId.length() >= 6) {
            return userId;
        }
        return "123456";
    }

    public static HashMap<String, String> buildPingParams(int count) {

        HashMap<String, String> params = new HashMap<>();
        params.put("v", "1");
        params.put("d", TpClient.getInstance().getDeviceId());
        // now is the device clock minus the time offset kept in PingConfig; t and r are both
        // computed from this same value.
        long now = System.currentTimeMillis() - PingConfig.getInstance().getTimeOffset();
        params.put("r", String.valueOf(getRandomNumber(now, count, getCodeNumber())));
        params.put("t", String.valueOf(now));
        params.put("c", String.valueOf(getCodeString()));
        params.put("k", PingConfig.getInstance().getKeyId());
        return params;
    }

    public static StringBuffer buildQueryString(HashMap<String, String> params) {

        StringBuffer buffer = new StringBuffer();
        // The order is fixed as v, d, r, t, c, k and values are not URL-encoded; a missing key
        // appends the text null. reportServerStatusList extends this string and hashes it, so any
        // change here changes the signature.
        buffer.append("v").append("=").append(params.get("v"))
                .append("&")
                .append("d").append("=").append(params.get("d"))
                .append("&")
                .append("r").append("=").append(params.get("r"))
                .append("&")
                .append("t").append("=").append(params.get("t"))
                .append("&")
                .append("c").append("=").append(params.get("c"))
                .append("&")
                .append("k").append("=").append(params.get("k"));


        return buffer;
    }

    public static String readAndDecryptFile(String mFilePath) {

        String jsonRep = null;
        DataInputStream dis = null;
        byte data[] = null;

        File file = new File(mFilePath);
        // No file means nothing has been stored yet; callers treat the null result as an empty
        // cache.
        if (!file.exists()) {
            return null;
        }

        try {
            // The file holds one ciphertext, so a buffer of the full file length is filled and
            // decrypted as a whole.
            data = new byte[(int) file.length()];
            dis = new DataInputStream(new FileInputStream(file));
            int filelen = dis.read(data);
            DTLog.d("Ping", "readAndDescryptJsonData data in bytes = " + filelen);
            // Decrypts with the same getKey and getIv pair that encryptAndSaveFile used.
            byte[] decData = decryptAES(data, getKey(), getIv());
            if (decData == null) {
                return null;
            }
            jsonRep = new String(decData, "UTF-8");

        } catch (Exception e) {
            // Read and decoding errors also yield null; the finally block closes the stream on
            // every path, including the early returns.
            return null;
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonRep;
    }
}
