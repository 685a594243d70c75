/*
 * Carries a friend-request acceptance: the accepting user's id and name plus an autoInvite flag.
 * Its constructor stamps the type code for this kind of message.
 */
package me.elrania.app.im.datatype.message;

public class DtAgreeToBeFriendMessage extends DTMessage {
    private long mElraniaId;
    private String mName;
    private boolean autoInvite;

    /**
     * autoInvite is false until setAutoInvite is called, as Java gives boolean fields that
     * default.
     */
    public boolean getAutoInvite() {
        return this.autoInvite;
    }

    public void setAutoInvite(boolean autoInvite) {
        this.autoInvite = autoInvite;
    }

    public DtAgreeToBeFriendMessage() {
        super();
        // The type code is set in the constructor, so each new instance is marked before any field
        // is filled in.
        this.setMsgType(0x0000010D);
    }

    public long getElraniaId() {
        return mElraniaId;
    }

    public void setElraniaId(long mElraniaId) {
        this.mElraniaId = mElraniaId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }
}
