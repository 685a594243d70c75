/*
 * Holds a single boolean, false when created and cleared again by AdLoadPlayData.setLoadPlayType
 * at the start of each run.
 */
package ad.core.lib.instance.playback.data;

/**
 * Marks that the first load result of a service in a run has moved the chain on.
 */
public class AdDealFlag {
    private boolean dealed;

    public boolean isDealed() {
        return dealed;
    }

    public void setDealed(boolean dealed) {
        this.dealed = dealed;
    }
}
