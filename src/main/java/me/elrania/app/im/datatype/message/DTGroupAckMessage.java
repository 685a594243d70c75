/*
 * Base for group replies: adds the id of the request being answered and a long result to the group
 * fields.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupAckMessage extends DTGroupBaseMessage {
	private long requestMessageId;
	private long result;
	public long getRequestMessageId() {
		return requestMessageId;
	}
	public void setRequestMessageId(long requestMessageId) {
		this.requestMessageId = requestMessageId;
	}
	public long getResult() {
		return result;
	}
	public void setResult(long result) {
		this.result = result;
	}
	@Override
	public String toString() {
		// Subclasses call super.toString, so these two values sit between the base group fields
		// and their own.
		StringBuffer sf = new StringBuffer();
		sf.append(super.toString());
		sf.append(" requestMessageId = ");
		sf.append(requestMessageId);
		sf.append(" result = ");
		sf.append(result);
		
		return sf.toString();
	}
}
