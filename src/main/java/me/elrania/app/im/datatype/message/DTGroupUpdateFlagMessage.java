/*
 * Group message subclass that carries a long flag and a long mask. The constructor sets msgType
 * 8215 and ack type 8216.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupUpdateFlagMessage extends DTGroupBaseMessage {
	private long flag;
	private long mask;
	
	public DTGroupUpdateFlagMessage() {
		setMsgType(8215);
		setAckMsgType(8216);
	}
	
	public long getFlag() {
		return flag;
	}
	public long getMask() {
		return mask;
	}
	public void setFlag(long flag) {
		this.flag = flag;
	}
	public void setMask(long mask) {
		this.mask = mask;
	}
	
}
