/*
 * Reports the outcome of a PSTN call attempt on top of the shared session and transaction ids. It
 * carries an error code and SIP status and error codes, the pgs user id and name, edge and media
 * server addresses, a VoIP provider id, codec details and whether a ringtone is present. The
 * constructor stamps its type code. toString appends every field after the base text, so one log
 * text holds the full result.
 */
package me.elrania.app.im.datatype.message;

public class DtPstnCallResultMessage extends DtPstnCallCommonMessage {
	private int errorCode;

	private int sipStatusCode;

	private long pgsUserId;

	/**
	 * Server addresses are kept as plain strings. Nothing here parses or checks their form, and
	 * they stay null until set.
	 */
	private String edgeServerAddress;

	private String pgsName;

	private long voipProviderId;

	private String mediaServerAddress;

	/**
	 * The codec appears three ways: sipCodecName as text, sipCodec as a number and expectedCodec
	 * as a separate number. This class stores each one on its own and does not check that they
	 * agree.
	 */
	private String sipCodecName;

	private boolean hasRingtone;

	private int expectedCodec;
	
	private int sipCodec;
	
	private int sipErrorCode;
	
	public DtPstnCallResultMessage() {
		super();
		this.setMsgType(514);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getSipStatusCode() {
		return sipStatusCode;
	}

	public void setSipStatusCode(int sipStatusCode) {
		this.sipStatusCode = sipStatusCode;
	}

	public long getPgsUserId() {
		return pgsUserId;
	}

	public void setPgsUserId(long pgsUserId) {
		this.pgsUserId = pgsUserId;
	}

	public String getEdgeServerAddress() {
		return edgeServerAddress;
	}

	public void setEdgeServerAddress(String edgeServerAddress) {
		this.edgeServerAddress = edgeServerAddress;
	}

	public String getPgsName() {
		return pgsName;
	}

	public void setPgsName(String pgsName) {
		this.pgsName = pgsName;
	}

	public long getVoipProviderId() {
		return voipProviderId;
	}

	public void setVoipProviderId(long voipProviderId) {
		this.voipProviderId = voipProviderId;
	}

	public String getMediaServerAddress() {
		return mediaServerAddress;
	}

	public void setMediaServerAddress(String mediaServerAddress) {
		this.mediaServerAddress = mediaServerAddress;
	}

	public String getSipCodecName() {
		return sipCodecName;
	}

	public void setSipCodecName(String sipCodecName) {
		this.sipCodecName = sipCodecName;
	}

	/**
	 * The getter is named isHasRingtone, built from the boolean getter pattern and the field name.
	 * It returns false until setHasRingtone is called.
	 */
	public boolean isHasRingtone() {
		return hasRingtone;
	}

	public void setHasRingtone(boolean hasRingtone) {
		this.hasRingtone = hasRingtone;
	}

	public int getExpectedCodec() {
		return expectedCodec;
	}

	public void setExpectedCodec(int expectedCodec) {
		this.expectedCodec = expectedCodec;
	}

	
	public int getSipCodec() {
		return sipCodec;
	}

	public void setSipCodec(int sipCodec) {
		this.sipCodec = sipCodec;
	}

	
	public int getSipErrorCode() {
		return sipErrorCode;
	}

	public void setSipErrorCode(int sipErrorCode) {
		this.sipErrorCode = sipErrorCode;
	}

	@Override
	public String toString() {
		String str = super.toString();
		str += " errorCode=" + this.errorCode;
		str += " sipStatusCode=" + this.sipStatusCode;
		str += " pgsUserId=" + this.pgsUserId;
		str += " edgeServerAddress=" + this.edgeServerAddress;
		str += " pgsName=" + this.pgsName;
		str += " voipProviderId=" + this.voipProviderId;
		str += " mediaServerAddress=" + this.mediaServerAddress;
		str += " sipCodecName=" + this.sipCodecName;
		str += " hasRingtone=" + this.hasRingtone;
		str += " expectedCodec=" + this.expectedCodec;
		// The last two labels have spaces around the equals sign, unlike the earlier ones, so code
		// that reads this text must accept both forms.
		str += " sipCodec = " + this.sipCodec;
		str += " sipErrorCode = " + this.sipErrorCode;
		return str;
	}
}
