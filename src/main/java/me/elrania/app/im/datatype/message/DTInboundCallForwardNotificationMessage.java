/*
 * DTMessage subclass that holds the caller, forward and private numbers, plus a session id and a
 * transaction id. It sets no message type, so msgType stays 0 until a caller sets it. All values
 * are stored as given, without checks.
 */
package me.elrania.app.im.datatype.message;

public class DTInboundCallForwardNotificationMessage extends DTMessage {
	private String callerNumber;
	private String forwardNumber;
	private String privateNumber;
	private long sessionId;
    private long transactionId;
	
	public String getCallerNumber() {
		return callerNumber;
	}
	public String getForwardNumber() {
		return forwardNumber;
	}
	public String getPrivateNumber() {
		return privateNumber;
	}
	public long getSessionId() {
		return sessionId;
	}
	public long getTransactionId() {
		return transactionId;
	}
	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}
	public void setForwardNumber(String forwardNumber) {
		this.forwardNumber = forwardNumber;
	}
	public void setPrivateNumber(String privateNumber) {
		this.privateNumber = privateNumber;
	}
	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}
}
