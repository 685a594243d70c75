package ad.core.base;

/**
 * Constants shared by the ad adapters.
 */
public class AdConstants {
    /** Message of a load-ready status raised from the network's callback. */
    public static final String LOAD_READY_DATA = BaseAd.AD_CALL_BACK;
}
