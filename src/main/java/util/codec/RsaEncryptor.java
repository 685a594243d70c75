/*
 * Encrypts bytes with an RSA public key given as a Base64 X.509 string, using PKCS1 padding. The
 * input is cut into chunks of at most MAX_ENCRYPT_BLOCK bytes, each chunk gets its own doFinal
 * call, and the cipher blocks are joined in order.
 */
package util.codec;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 公钥加密
 */
public class RsaEncryptor extends Base64Util {

    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static byte[] encryptWithKey(byte[] data, String keyStr) throws Exception {
        byte[] keyBytes = decodeBase64(keyStr);

        //取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        //对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // For 300 bytes the chunks are 117, 117 and 66, giving three cipher blocks; empty
            // input skips the loop and returns an empty array.
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] decrypt = out.toByteArray();
        out.close();
        return decrypt;
    }
}
