/*
 * Group message subclass that carries a background name. Its constructor sets msgType 8225 and ack
 * type 8226, so callers only need to set the name.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupSetChatBackgroudMessage extends DTGroupBaseMessage {
	private String backgroundName;
	
	public DTGroupSetChatBackgroudMessage() {
		setMsgType(8225);
		setAckMsgType(8226);
	}
	
	public String getBackgroundName() {
		return backgroundName;
	}

	public void setBackgroundName(String backgroundName) {
		this.backgroundName = backgroundName;
	}
	
}
