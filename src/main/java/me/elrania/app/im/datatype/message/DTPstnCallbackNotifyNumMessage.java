/*
 * Extends DtPstnCallCommonMessage with caller and callee numbers. The constructor sets msgType 612
 * after the parent constructor has run, so it replaces any type set there.
 */
package me.elrania.app.im.datatype.message;

public class DTPstnCallbackNotifyNumMessage extends DtPstnCallCommonMessage {
	private String callerNumber;
	private String calleeNumber;
	
	public DTPstnCallbackNotifyNumMessage() {
		setMsgType(612);
	}
	public String getCalleeNumber() {
		return calleeNumber;
	}
	public String getCallerNumber() {
		return callerNumber;
	}
	public void setCalleeNumber(String calleeNumber) {
		this.calleeNumber = calleeNumber;
	}
	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}
	
}
