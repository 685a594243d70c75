/*
 * Group message subclass that carries two image URLs, one big and one small. The constructor fixes
 * msgType 8227 and ack type 8228, and the URLs are stored without checks.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupSetLogoImageMessage extends DTGroupBaseMessage {

	private String bigImageUrl;
	private String smallImageUrl;
	public String getBigImageUrl() {
		return bigImageUrl;
	}
	public String getSmallImageUrl() {
		return smallImageUrl;
	}
	
	public DTGroupSetLogoImageMessage() {
		setMsgType(8227);
		setAckMsgType(8228);
	}
	
	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}
	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}
}
