/*
 * Holds a missed-call notice: a caller number, a private phone number and an integer reason that
 * the constants name as silent mode, low balance or smart filter. The setters store values
 * unchecked.
 */
package me.elrania.app.im.datatype.message;

public class DtSilenceMissedCallNotifyMessage extends DTMessage{

	public static final int SILENT_MISSED_CALL_REASON_SILENT_MODE=0;
	public static final int SILENT_MISSED_CALL_REASON_BALANCE_NOT_ENOUGH=1;
	public static final int SILENT_MISSED_CALL_REASON_SMART_FILTER=2;
	
	private String callerPhoneNumber;
	private String privatePhoneNumber;
	/**
	 * Defaults to 0, which equals SILENT_MISSED_CALL_REASON_SILENT_MODE when no reason is set.
	 */
	private int reason;
	
	
	public String getCallerPhoneNumber() {
		return callerPhoneNumber;
	}
	public String getPrivatePhoneNumber() {
		return privatePhoneNumber;
	}
	public int getReason() {
		return reason;
	}
	public void setCallerPhoneNumber(String callerPhoneNumber) {
		this.callerPhoneNumber = callerPhoneNumber;
	}
	public void setPrivatePhoneNumber(String privatePhoneNumber) {
		this.privatePhoneNumber = privatePhoneNumber;
	}
	public void setReason(int reason) {
		this.reason = reason;
	}
	
	
	
}
