/*
 * Streams a file through an MD5 digest in 8 KB chunks, so a large file is never loaded whole.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import me.elrania.app.im.log.DTLog;

public class Md5Utils {

    /**
     * MD5 of the file's bytes as 32 lower-case hex characters, or null if it can't be read.
     */
    public static String md5OfFile(File file) {
        // try-with-resources closes the stream on every path, including when the read or the
        // digest fails.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // b & 0xff turns the signed byte into 0..255 so "%02x" gives two digits. For
                // example, byte -1 becomes 255 and prints "ff", and 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            DTLog.e("Md5Utils", "md5OfFile failed " + e);
            return null;
        }
    }
}
