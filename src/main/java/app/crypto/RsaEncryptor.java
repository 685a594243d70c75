/*
 * Encrypts bytes with an RSA public key supplied as Base64 X.509 text, using PKCS#1 v1.5 padding.
 * The input is split into blocks, and the encrypted blocks are concatenated in input order.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 继承Base64Helper，实现RSA加密功能的类。
 */
public class RsaEncryptor extends Base64Helper {

    /**
     * 使用RSA公钥对数据进行加密。
     */
    public static byte[] encryptRsa(byte[] decryptedData, String base64PublicKey) throws Exception {
        byte[] decodedKey = decodeBase64(base64PublicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        int inputLength = decryptedData.length;
        int offset = 0;
        byte[] cache;
        int i = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Each pass encrypts at most 117 bytes, the PKCS#1 v1.5 limit for a 1024-bit key (128
        // minus 11 padding bytes). For example, 300 bytes become blocks of 117, 117 and 66, and an
        // empty input gives an empty result.
        while (inputLength - offset > 0) {
            if (inputLength - offset > 117) {
                cache = cipher.doFinal(decryptedData, offset, 117);
            } else {
                cache = cipher.doFinal(decryptedData, offset, inputLength - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = i * 117;
        }

        byte[] encrypted = out.toByteArray();
        out.close();

        return encrypted;
    }
}
