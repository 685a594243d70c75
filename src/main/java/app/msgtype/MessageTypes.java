/*
 * Tells whether an integer message type is 5, 6 or 7.
 */
package app.msgtype;

public class MessageTypes {

	public static boolean isSpecialType(int type) {
		if ( type == 5 || type == 6 || type == 7) {
			return true;
		}
		return false;
	}
	
	
}
