/*
 * Holds an int ad-provider code for a video-availability notice. The constructor stores it through
 * the public setter, which can later replace it.
 */
package me.elrania.app.im.adinterface;

public class VideoAvailabilityEvent {

    private int adProviderType;

    public VideoAvailabilityEvent(int type) {
        setAdProviderType(type);
    }

    public int getAdProviderType() {
        return adProviderType;
    }

    public void setAdProviderType(int adProviderType) {
        this.adProviderType = adProviderType;
    }
}
