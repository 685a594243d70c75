package ad.playback;

/**
 * Type argument of the instance services of a playback manager; it declares nothing.
 */
public interface AdInstanceCallback {
}
