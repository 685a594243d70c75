/*
 * Reads the channel text stored at the very end of the installed APK. It seeks backwards from the
 * file end in three steps: the magic, then the length, then the text.
 */
package zalvidex.utils;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads the market (channel) that packer-ng wrote into the APK's zip comment:
 * [market bytes][2-byte little-endian length][magic "!ZXK!"]. "" when the APK carries none.
 */
public class PackerNg {

    public static final byte[] MAGIC = "!ZXK!".getBytes(StandardCharsets.UTF_8);

    public static String getMarket(Context context) {
        try {
            // sourceDir is the path of the installed APK. Any failure, such as an unreadable file,
            // becomes the empty text.
            return readMarket(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return "";
        }
    }

    public static String readMarket(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long end = file.length();
            byte[] magic = new byte[MAGIC.length];
            file.seek(end - MAGIC.length);
            file.readFully(magic);
            // No magic at the end means no channel was written.
            if (!Arrays.equals(magic, MAGIC)) {
                return "";
            }
            file.seek(end - MAGIC.length - 2);
            // Low byte first: the bytes 0x05, 0x00 give a length of 5.
            int length = (file.read() & 0xff) | ((file.read() & 0xff) << 8);
            byte[] market = new byte[length];
            // The text sits just before the length bytes. For a 1000-byte file and length 5 it
            // spans offsets 988 to 992.
            file.seek(end - MAGIC.length - 2 - length);
            file.readFully(market);
            return new String(market, StandardCharsets.UTF_8);
        }
    }
}
