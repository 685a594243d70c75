/*
 * Reports the end of a PSTN call. On top of the shared session and transaction ids, it carries a
 * reason value, a SIP status code, a SIP error code and a pgsUserId. The constructor stamps its
 * type code, and toString appends all four fields after the base text.
 */
package me.elrania.app.im.datatype.message;

public class DtPstnCallEndMessage extends DtPstnCallCommonMessage {
	private int reason;

	private int sipStatusCode;

	private long pgsUserId;
	
	private int sipErrorCode;

	public DtPstnCallEndMessage() {
		super();
		this.setMsgType(515);
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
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

	public int getSipErrorCode() {
		return sipErrorCode;
	}

	public void setSipErrorCode(int sipErrorCode) {
		this.sipErrorCode = sipErrorCode;
	}

	@Override
	public String toString() {
		String str = super.toString();
		str += " reason=" + this.reason;
		str += " sipStatusCode=" + this.sipStatusCode;
		str += " pgsUserId=" + this.pgsUserId;
		// This label has spaces around the equals sign, unlike the labels above, so code that
		// reads this text must accept both forms.
		str += " sipErrorCode = " + this.sipErrorCode;
		return str;
	}
}
