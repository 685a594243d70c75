/*
 * Extends the shared PSTN call message with a lefttime count and stamps its own type code.
 * toString adds lefttime after the session and transaction ids.
 */
package me.elrania.app.im.datatype.message;

public class DtPstnCallBalanceWarningMessage extends DtPstnCallCommonMessage {

	private int lefttime;

	public DtPstnCallBalanceWarningMessage() {
		super();
		this.setMsgType(516);
	}

	public int getLefttime() {
		return lefttime;
	}

	public void setLefttime(int lefttime) {
		this.lefttime = lefttime;
	}

	@Override
	public String toString() {
		String str = super.toString();
		str += " lefttime=" + this.lefttime;
		return str;
	}
}
