/*
 * Holds one provider's play cap as two public, mutable fields, so any holder can change the cap
 * after construction.
 */
package media.player.video.config.model;

/**
 * Play cap of one video provider: at most limitPlayTimes plays within periodDays.
 */
public class VideoAdConfig {
    public int limitPlayTimes;
    public int periodDays;

    public VideoAdConfig(int limitPlayTimes, int periodDays) {
        this.limitPlayTimes = limitPlayTimes;
        this.periodDays = periodDays;
    }
}
