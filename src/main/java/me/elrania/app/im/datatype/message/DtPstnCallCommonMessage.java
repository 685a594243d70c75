/*
 * Acts as the base for PSTN call messages that share a session id and a transaction id. Subclasses
 * stamp their own type codes and extend toString by appending to the string built here.
 */
package me.elrania.app.im.datatype.message;

public class DtPstnCallCommonMessage extends DTMessage {
	private long sessionId;
	private long transactionId;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	@Override
	public String toString() {
		// Starting from super.toString keeps DTMessage's text first. Subclass output then reads:
		// base text, these two ids, then the subclass fields.
		String str = super.toString();
		str += " sessionId=" + this.sessionId;
		str += " transactionId=" + this.transactionId;
		return str;
	}
}
