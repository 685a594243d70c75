/*
 * Thin wrappers over android.util.Base64: decoding uses the DEFAULT flags and encoding uses
 * NO_WRAP, so encoded output has no line breaks.
 */
package util.codec;

import android.util.Base64;

public class Base64Util {

    public static byte[] decodeBase64( String input) throws Exception{
        return Base64.decode(input, Base64.DEFAULT);
    }


    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
