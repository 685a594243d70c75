/*
 * Tests the OFFLINE bit of a message flag word; all other bits are ignored.
 */
package me.elrania.app.im.datatype.message;

/**
 * Bits of DTMessage.msgFlag. A message the server kept while the user was away carries OFFLINE;
 * every other message was delivered online.
 */
public class MessageFlag {
    public static final int OFFLINE = 0x01;

    public static boolean isOffline(int msgFlag) {
        // Only bit 0 counts: msgFlag 0x03 gives 0x03 & 0x01 = 1, so offline; 0x02 gives 0, so
        // online.
        return (msgFlag & OFFLINE) != 0;
    }

    public static boolean isOnline(int msgFlag) {
        return !isOffline(msgFlag);
    }
}
