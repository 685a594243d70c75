/*
 * Turns a byte array into text; an empty array gives "" just as null does.
 */
package base.util.android.codec;

/**
 * Bytes as upper-case hex separated by ':' (a MAC address); "" for null.
 */
public class HexUtil {

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // Example: {0x0A, (byte) 0xFF} gives "0A:FF"; the colon goes before every byte but the
            // first.
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
