/*
 * Checks that RsaEncryptor.encryptWithKey, given a public key as Base64 text of its X.509
 * encoding, seals data longer than one RSA block as consecutive 128-byte blocks. The matching
 * private key must open those blocks one by one with PKCS#1 v1.5 padding.
 */
package util.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The diagnosis report is sealed by RsaEncryptor: data longer than one RSA block goes in 117-byte chunks. */
@RunWith(RobolectricTestRunner.class)
public class RsaEncryptorTest {

    @Test
    public void encryptsInChunksThatThePrivateKeyOpens() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // 250 bytes needs three chunks (117 + 117 + 16), because PKCS#1 v1.5 padding uses 11 of a
        // 1024-bit key's 128 bytes.
        byte[] data = new byte[250];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }

        byte[] sealed = RsaEncryptor.encryptWithKey(data, Base64Util.encodeBase64(pair.getPublic().getEncoded()));

        // Every chunk, even the short 16-byte one, becomes a full 128-byte block, so the output is
        // 384 bytes.
        assertEquals(3 * 128, sealed.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream opened = new ByteArrayOutputStream();
        // Each block is decrypted on its own and in order, and the joined plaintexts must equal
        // the input.
        for (int offset = 0; offset < sealed.length; offset += 128) {
            opened.write(cipher.doFinal(sealed, offset, 128));
        }
        assertArrayEquals(data, opened.toByteArray());
    }
}
