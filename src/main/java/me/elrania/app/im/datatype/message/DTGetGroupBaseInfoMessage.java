/*
 * A group message of type 8205 carrying one int, returnMember, which toString appends after the
 * base group fields; no reply type is set here.
 */
package me.elrania.app.im.datatype.message;

public class DTGetGroupBaseInfoMessage extends DTGroupBaseMessage {
	private int returnMember;
	
	public DTGetGroupBaseInfoMessage() {
		setMsgType(8205);
	}

	public int getReturnMember() {
		return returnMember;
	}

	public void setReturnMember(int returnMember) {
		this.returnMember = returnMember;
	}
	
	@Override
	public String toString() {
		StringBuffer sf = new StringBuffer();
		sf.append(super.toString());
		sf.append(" returnMember = ");
		sf.append(returnMember);
		
		return sf.toString();
	}
}
