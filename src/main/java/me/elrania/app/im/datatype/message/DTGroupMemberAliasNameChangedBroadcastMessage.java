/*
 * Carries a member's raw id, raw type and alias name on top of the group fields. The class has
 * only the default constructor, so it sets neither a message type nor a reply type itself.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupMemberAliasNameChangedBroadcastMessage extends DTGroupBaseMessage {
	public static String OLD_NAME = "old";
	public static String NEW_NAME = "new";
	private String memberRawId;
	private int memberRawType;
	private String aliasName;
	
	public String getAliasName() {
		return aliasName;
	}
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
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
