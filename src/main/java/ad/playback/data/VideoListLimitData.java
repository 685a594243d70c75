/*
 * Public fields set by the constructor. PlaybackController blocks every load and play once its
 * total play count reaches totalPlayLimit, so a limit of 0 blocks everything.
 */
package ad.playback.data;

/**
 * How many videos one strategy may play in total.
 */
public class VideoListLimitData {
    public int totalPlayLimit;
    public String strategyName;

    public VideoListLimitData(int totalPlayLimit, String strategyName) {
        this.totalPlayLimit = totalPlayLimit;
        this.strategyName = strategyName;
    }

    @Override
    public String toString() {
        return "VideoListLimitData{totalPlayLimit=" + totalPlayLimit + ", strategyName='" + strategyName + "'}";
    }
}
