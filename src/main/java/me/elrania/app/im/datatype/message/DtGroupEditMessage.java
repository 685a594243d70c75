/*
 * Carries just a group id as a DTMessage subtype, and the id is zero until setGroupId is called.
 */
package me.elrania.app.im.datatype.message;

public class DtGroupEditMessage extends DTMessage {
    private long mGroupId;
    
    public long getGroupId() {
        return mGroupId;
    }
    public void setGroupId(long mGroupId) {
        this.mGroupId = mGroupId;
    }
}
