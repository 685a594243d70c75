/*
 * Holds a single invitee id, set only by the constructor, with no accessor here.
 */
package me.elrania.app.im.datatype;

public class SendInviteeItem {

	private String inviteeId;
	
	public SendInviteeItem(String inviteeId) {
		this.inviteeId = inviteeId;
	}
}
