/*
 * Adds no behaviour and parses its string exactly as NativeAdRatioControl does.
 */
package app.ad.config;

public class DefaultNativeAdRatioControl extends NativeAdRatioControl {

    public DefaultNativeAdRatioControl(String nativeAdRatioControlString) {
        super(nativeAdRatioControlString);
    }

}
