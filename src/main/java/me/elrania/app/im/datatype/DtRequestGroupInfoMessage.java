/*
 * DTMessage subtype carrying a group ID and a group version through plain getters and setters;
 * both start at zero until set.
 */
package me.elrania.app.im.datatype;

import me.elrania.app.im.datatype.message.DTMessage;

public class DtRequestGroupInfoMessage extends DTMessage {
    private long mGroupId;
    private int mGroupVersion;

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    public int getGroupVersion() {
        return mGroupVersion;
    }

    public void setGroupVersion(int groupVersion) {
        this.mGroupVersion = groupVersion;
    }
}
