/*
 * A group message of type 8221 naming one member by raw id and raw type; it sets no reply type, so
 * ackMsgType stays 0.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupMemberActivatedNotifyMessage extends DTGroupBaseMessage {

	private String memberRawId;
	private int memberRawType;
	
	public DTGroupMemberActivatedNotifyMessage() {
		super();
		setMsgType(8221);
	}

	public String getMemberRawId() {
		return memberRawId;
	}

	public void setMemberRawId(String memberRawId) {
		this.memberRawId = memberRawId;
	}

	public int getMemberRawType() {
		return memberRawType;
	}

	public void setMemberRawType(int memberRawType) {
		this.memberRawType = memberRawType;
	}
	
	
}
