/*
 * Answers a PSTN call request with an error code, a transaction id, a pacUserId and a silentCheck
 * value, and its constructor stamps its type code. All four fields hold Java defaults until set,
 * so an unset error code reads as 0.
 */
package me.elrania.app.im.datatype.message;

public class DtPstnCallRequestResponseMessage extends DTMessage {
	private long pacUserId;

	private long transactionId;

	private int errorCode;
	
	/**
	 * silentCheck is stored and exposed through its accessors, but toString does not write it.
	 */
	private int silentCheck;


	public DtPstnCallRequestResponseMessage() {
		super();
		this.setMsgType(513);
	}

	public long getPacUserId() {
		return pacUserId;
	}

	public void setPacUserId(long pacUserId) {
		this.pacUserId = pacUserId;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	
	public int getSilentCheck() {
		return silentCheck;
	}

	public void setSilentCheck(int silentCheck) {
		this.silentCheck = silentCheck;
	}

	@Override
	public String toString() {
		// toString writes errorCode first, then pacUserId and transactionId, which is not the
		// order the fields are declared in.
		String str = super.toString();
		str += " errorCode=" + this.errorCode;
		str += " pacUserId=" + this.pacUserId;
		str += " transactionId=" + this.transactionId;
		return str;
	}
}
