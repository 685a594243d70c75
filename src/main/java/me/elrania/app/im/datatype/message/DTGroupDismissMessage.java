/*
 * A group request of type 8195 with reply type 8196, carrying a deleteForever switch that is false
 * until set and a reason string that is null until set.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupDismissMessage extends DTGroupBaseMessage {
    private boolean deleteForever;
    private String deleteReason;
    
    public DTGroupDismissMessage() {
    	setMsgType(8195);
    	setAckMsgType(8196);
	}
    
	public boolean isDeleteForever() {
		return deleteForever;
	}
	public void setDeleteForever(boolean deleteForever) {
		this.deleteForever = deleteForever;
	}
	public String getDeleteReason() {
		return deleteReason;
	}
	public void setDeleteReason(String deleteReason) {
		this.deleteReason = deleteReason;
	}
    
}
