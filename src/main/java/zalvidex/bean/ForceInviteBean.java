/*
 * Mutable holder of a single invite string that is null until set, with a readable toString.
 */
package zalvidex.bean;

/**
 * An invite link read from the clipboard; its key is what is uploaded.
 */
public class ForceInviteBean {
    private String invite;

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    /**
     * Returns the same stored text as getInvite, with nothing extracted from it.
     */
    public String getInviteKey() {
        return invite;
    }

    @Override
    public String toString() {
        return "ForceInviteBean{invite=" + invite + "}";
    }
}
