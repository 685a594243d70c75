/*
 * Wraps another DTMessage inside a group message of type 8392, along with an inner type code, a
 * long flag, a target raw type and id, and the sender's user id. toString adds the flag, inner
 * type and target, but not the wrapped message or the sender id.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupIMMessage extends DTGroupBaseMessage {
	private final static long KAZOOLINK_INVITE_MASK = 0x01;
	
	/**
	 * Stored as given and may be null until setMsgObj is called.
	 */
	private DTMessage msgObj;
	private int groupIMMsgType;
	private long flag;
	private int targetRawType;
	private String targetRawId;
	private long senderUserId = 0;
	
	public DTGroupIMMessage() {
		setMsgType(8392);
	}

	public DTMessage getMsgObj() {
		return msgObj;
	}

	public void setMsgObj(DTMessage msgObj) {
		this.msgObj = msgObj;
	}

	public long getFlag() {
		return flag;
	}

	public void setFlag(long flag) {
		this.flag = flag;
	}
	
	/**
	 * ORs in bit 0 and leaves the other bits of flag as they were; calling it again changes
	 * nothing, and a later setFlag overwrites it.
	 */
	public void setKazoolinkInviteFlag() {
		this.flag |= KAZOOLINK_INVITE_MASK;
	}
	
	public int getGroupIMMsgType() {
		return groupIMMsgType;
	}

	public void setGroupIMMsgType(int groupIMMsgType) {
		this.groupIMMsgType = groupIMMsgType;
	}

	public int getTargetRawType() {
		return targetRawType;
	}

	public void setTargetRawType(int targetRawType) {
		this.targetRawType = targetRawType;
	}

	public String getTargetRawId() {
		return targetRawId;
	}

	public void setTargetRawId(String targetRawId) {
		this.targetRawId = targetRawId;
	}

	@Override
	public String toString() {
		StringBuffer sf = new StringBuffer();
		sf.append(super.toString());
		sf.append(" flag = ");
		sf.append(flag);
		sf.append(" imMsgType = ");
		sf.append(groupIMMsgType);
		sf.append(" targetRawType = ");
		sf.append(targetRawType);
		sf.append(" targetRawId = ");
		sf.append(targetRawId);
		return sf.toString();
	}

	public long getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(long senderUserId) {
		this.senderUserId = senderUserId;
	}
}
