/*
 * Holds one call signaling message of type 8: session, stream, node and address ids, caller and
 * target numbers, a device id, a signal type and an int flag whose bits 0 to 7 are read through
 * the mask constants. The two phone-number getters return strings, and fall back to the sender
 * info from DTMessage when the stored number is 0, or when the message is signal type 1 with the
 * PGS bit set. The static helper applies that same type-1-plus-PGS test to any DTMessage.
 */
package me.elrania.app.im.datatype.message;

public class DTCallSignalMessage extends DTMessage{
	/**
	 * Bit 0 of flag. Each SET mask below is one bit (0x01, 0x02, 0x04 up to 0x80) tested by an
	 * is... getter, and each RESET mask is its complement, so flag & RESET clears that bit and
	 * keeps the rest.
	 */
	public final static long CALLTYPE_SET_MASK = 0x01;
	public final static long CALLTYPE_RESET_MASK = ~CALLTYPE_SET_MASK;
	
	public final static long NEED_REQUEST_TO_BE_ACTIVE_SPEAKER_SET_MASK = 0x01<<1;
	public final static long NEED_REQUEST_TO_BE_ACTIVE_SPEAKER_RESET_MASK = ~NEED_REQUEST_TO_BE_ACTIVE_SPEAKER_SET_MASK;
	
	public static final long IS_SHOW_PHONENUMBER_SET_MASK=0x1 <<2;
	public static final long IS_SHOW_PHONENUMBER_RESET_MASK=~IS_SHOW_PHONENUMBER_SET_MASK;
	
	public static final long IS_FROM_PGS_MASK=0x1 <<3;
	public static final long IS_FROM_PGS_RESET_MASK=~IS_FROM_PGS_MASK;
	
	public static final long IS_PGS_SET_G729_MASK=0x1 <<4;
	public static final long IS_PGS_SET_G729_RESET_MASK=~IS_PGS_SET_G729_MASK;
	
	public static final long IS_PSTN_CHNAGE_TO_FREE=0x1 <<5;
	
	public static final long IS_VOICEMAIL_ENABLED_SET_MASK=0x1 <<6;
	public static final long IS_VOICEMAIL_ENABLED_RESET_MASK=~IS_VOICEMAIL_ENABLED_SET_MASK;
	
	public final static long IS_FREE_CALL_SET_MASK = 0x01<<7;
	
	private int callSignalType;
	private long sessionOwnerId;
	private boolean comeFromBackground = false;
	
	
	public DTCallSignalMessage() {
		// Type code 8 is what isCallInviteMessageFromPgs checks before it casts a DTMessage to
		// this class.
		setMsgType(8);
	}

	private long callerPhoneNumber;
	private long targetPhoneNumber;

	
	private long remoteAddressId;
	private int nodeId;
	private long sessionId;
	private long streamId;
	private long streamOwnerId;
	private String deviceId;

	public void setStreamOwnerId(long streamOwnerId) {
		this.streamOwnerId = streamOwnerId;
	}

	public long getStreamOwnerId() {
		return streamOwnerId;
	}

	public long getStreamId() {
		return streamId;
	}

	public void setStreamId(long streamId) {
		this.streamId = streamId;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public long getSessionOwnerId() {
		return sessionOwnerId;
	}

	public void setSessionOwnerId(long sessionOwnerId) {
		this.sessionOwnerId = sessionOwnerId;
	}

	/**
	 * A stored number of 0 counts as unset, and the sender info's phone number is used instead, or
	 * null when there is no sender info; e.g. 0 with a sender phone of 12345 gives "12345", while
	 * 678 gives "678".
	 */
	public String getCallerPhoneNumber() {
		if(0 == callerPhoneNumber){
			if(null != getMessageSenderInfo())
				return String.valueOf(getMessageSenderInfo().getPhoneNumber());
			return null;
		}
		return String.valueOf(callerPhoneNumber);
	}

	public void setCallerPhoneNumber(long callerPhoneNumber) {
		this.callerPhoneNumber = callerPhoneNumber;
	}

	/**
	 * For signal type 1 from PGS the sender's Elrania id is returned in place of the stored
	 * target number; otherwise 0 gives null.
	 */
	public String getTargetPhoneNumber() {
		if((getSignalType() == 1) && isFromPgs()){
			if(null != getMessageSenderInfo())
				return String.valueOf(getMessageSenderInfo().getElraniaId());
			return null;
		}
		if(0 == targetPhoneNumber)
			return null;
		return String.valueOf(targetPhoneNumber);
	}

	public void setTargetPhoneNumber(long targetPhoneNumber) {
		this.targetPhoneNumber = targetPhoneNumber;
	}

	public long getRemoteAddressId() {
		return remoteAddressId;
	}

	public void setRemoteAddressId(long remoteAddressId) {
		this.remoteAddressId = remoteAddressId;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}



	public int getSignalType() {
		return callSignalType;
	}

	public void setSignalType(int callSignalType) {
		this.callSignalType = callSignalType;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * The int flag is widened to long for the AND, so flag 0x09 (bits 0 and 3) gives true here and
	 * in isFromPgs, and false in the other getters.
	 */
	public boolean isGroupCallInvitation() {
		return((flag&CALLTYPE_SET_MASK)!=0);
	}
	

	public boolean isShowPhoneNumber() {
		return((flag&IS_SHOW_PHONENUMBER_SET_MASK)!=0);
	}

	
	public boolean isFromPgs() {
		return((flag&IS_FROM_PGS_MASK)!=0);
	}
	
	public boolean isPgsSetG729Codec() {
		return((flag&IS_PGS_SET_G729_MASK)!=0);
	}
	
	public boolean isPstnChangeToFreecall() {
		return((flag&IS_PSTN_CHNAGE_TO_FREE)!=0);
	}
	
	public boolean isVoicemailEnable() {
		return((flag&IS_VOICEMAIL_ENABLED_SET_MASK)!=0);
	}
	
	public boolean isCallFreeShowAd() {
		return((flag&IS_FREE_CALL_SET_MASK)!=0);
	}

	/**
	 * setFlag replaces every bit at once, so to change a single bit a caller has to combine the
	 * current value with a SET or RESET mask first.
	 */
	private int flag;
	
	public int getFlag() {
		return flag;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public boolean isComeFromBackground() {
		return comeFromBackground;
	}

	public void setComeFromBackground(boolean comeFromBackground) {
		this.comeFromBackground = comeFromBackground;
	}

	/**
	 * Reads the type before casting, so other types return false; a type-8 message must be a
	 * DTCallSignalMessage for the cast to succeed, and a null msg throws NullPointerException.
	 */
	public static boolean isCallInviteMessageFromPgs(DTMessage msg){
		boolean isCallInviteFromPgs = false;
		if(msg.getMsgType() == 8){
			DTCallSignalMessage call = (DTCallSignalMessage)msg;
			if(call.getSignalType() == 1 && call.isFromPgs()){
				isCallInviteFromPgs = true;
			}
		} 
		return isCallInviteFromPgs;
	}
	

}
