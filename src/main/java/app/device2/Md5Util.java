/*
 * Returns the first 16 hex characters of the MD5 digest of the string's bytes in the platform
 * default charset, which is the first 8 digest bytes. Each byte becomes two lower-case hex digits,
 * with a 0 prepended below 16, so 0x0a gives "0a".
 */
package app.device2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{

  public static String md5Hash16(String paramString)
    throws NoSuchAlgorithmException
  {
    MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
    localMessageDigest.update(paramString.getBytes());
    byte[] arrayOfByte = localMessageDigest.digest();
    StringBuffer localStringBuffer = new StringBuffer();
    int i = 0;
    while (true)
    {
      if (i >= arrayOfByte.length)
        return localStringBuffer.toString().substring(0, 16);
      String str = Integer.toHexString(0xFF & arrayOfByte[i]);
      if (str.length() == 1)
      {
        localStringBuffer.append("0");
        localStringBuffer.append(str);
      }
      else
      {
        localStringBuffer.append(str);
      }
      i++;
    }
  }
}
