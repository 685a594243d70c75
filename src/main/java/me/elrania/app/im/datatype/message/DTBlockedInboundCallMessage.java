/*
 * Carries a blocked inbound call's private number, caller number and an int reason that can be
 * compared with the four REASON_ constants, 0 to 3; the class offers getters only.
 */
package me.elrania.app.im.datatype.message;

public class DTBlockedInboundCallMessage extends DTMessage {
	public static final int REASON_SILENCE=0;// Silence mode
	public static final int REASON_BALANCE_NOT_ENOUGH=1;
	public static final int REASON_SMART_FILTER=2;
	public static final int REASON_BLACKLIST=3;
	
	private String privateNumber;
	private String callerNumber;
	private int reason;
	
	public String getCallerNumber() {
		return callerNumber;
	}
	public String getPrivateNumber() {
		return privateNumber;
	}

	
	public int getReason() {
		return reason;
	}
}
