/*
 * DTMessage subclass whose constructor stores the given id as callSessionId. It sets no msgType,
 * so that stays 0 until set.
 */
package me.elrania.app.im.datatype.message;

public class DTVoiceMailPickupCallMessage extends DTMessage {
	private long callSessionId;
	
	public DTVoiceMailPickupCallMessage(long bizId) {
		setCallSessionId(bizId);
	}

	public long getCallSessionId() {
		return callSessionId;
	}

	public void setCallSessionId(long callSessionId) {
		this.callSessionId = callSessionId;
	}
}
