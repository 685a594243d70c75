/*
 * Both methods accept a key and a value and store nothing.
 */
package app.device2;

public class PrefsWriter {

  public static void putBoolean(String s, boolean b) {
    // no-op
  }

  public static void put(String s, Object obj) {
    // no-op
  }
}
