/*
 * DTMessage subclass whose constructor takes msgType from the caller. It adds a long transaction
 * id.
 */
package me.elrania.app.im.datatype.message;

public class DTPostCallMessage extends DTMessage {
	private long transactionId;
	
	public DTPostCallMessage(int type) {
		setMsgType(type);
	}
	
	public long getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}
}
