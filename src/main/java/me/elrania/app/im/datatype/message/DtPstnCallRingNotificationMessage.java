/*
 * Signals that a PSTN call is ringing. It adds an expected codec and a SIP codec to the shared
 * session and transaction ids, and its constructor stamps its type code.
 */
package me.elrania.app.im.datatype.message;

public class DtPstnCallRingNotificationMessage extends DtPstnCallCommonMessage {

	private int expectedCodec;
	private int sipCodec;
	
	public DtPstnCallRingNotificationMessage() {
		super();
		this.setMsgType(520);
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

	@Override
	public String toString() {
		String str = super.toString();
		// toString writes sipCodec before expectedCodec, the reverse of the declaration order.
		str += " sipCodec=" + this.sipCodec;
		str += " expectedCodec=" + this.expectedCodec;
		return str;
	}
}
