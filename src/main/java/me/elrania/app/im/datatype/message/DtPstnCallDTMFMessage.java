/*
 * Carries DTMF events for a PSTN call as one string together with a transaction id. It extends
 * DTMessage directly rather than DtPstnCallCommonMessage, so it holds no session id.
 */
package me.elrania.app.im.datatype.message;

public class DtPstnCallDTMFMessage extends DTMessage {
	private long transactionId;
	private String eventList;

	public DtPstnCallDTMFMessage() {
		super();
		this.setMsgType(523);
	}

	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public String getEventList() {
		return eventList;
	}

	public void setEventList(String eventList) {
		this.eventList = eventList;
	}

	@Override
	public String toString() {
		String str = super.toString();
		str += " transactionId=" + this.transactionId;
		// The label is written as eventlist in lower case, so searches of this output must use
		// that spelling rather than the field name.
		str += " eventlist=" + this.eventList;
		return str;
	}
}
