/*
 * Holds the fields of a voice mail record notification as a DTMessage subtype: two number strings,
 * session, transaction and object ids, a time value and a version, each stored as given by its
 * setter. It sets no message type of its own, so the message type is whatever DTMessage holds
 * until a caller sets it.
 */
package me.elrania.app.im.datatype.message;

public class DTVoiceMailRecordNotifyMessage extends DTMessage{
    
    private String mPrivateNumber;
    
    private String mCallerNumber;
    
    private long mSessionId;
    
    private long mTransactionId;
    
    private long mObjectID;
    
    private long mTime;
    
    private int mVersion;
    
    public long getSessionId() {
        return mSessionId;
    }

    /**
     * Most accessors keep the field prefix in their names (getmCallerNumber, setmTime and so on),
     * while getSessionId does not, so callers must use these exact names.
     */
    public String getmCallerNumber() {
        return mCallerNumber;
    }

    public long getmObjectID() {
        return mObjectID;
    }

    public String getmPrivateNumber() {
        return mPrivateNumber;
    }

    public long getmTime() {
        return mTime;
    }

    public long getmTransactionId() {
        return mTransactionId;
    }

    public int getmVersion() {
        return mVersion;
    }

    public void setmCallerNumber(String mCallerNumber) {
        this.mCallerNumber = mCallerNumber;
    }

    public void setmObjectID(long mObjectID) {
        this.mObjectID = mObjectID;
    }

    public void setmPrivateNumber(String mPrivateNumber) {
        this.mPrivateNumber = mPrivateNumber;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    public void setmTransactionId(long mTransactionId) {
        this.mTransactionId = mTransactionId;
    }

    public void setmVersion(int mVersion) {
        this.mVersion = mVersion;
    }
    
    
}
