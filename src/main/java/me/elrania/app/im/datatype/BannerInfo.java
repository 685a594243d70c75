/*
 * Both helpers return the position as a decimal string, so label and prefix are the same. For
 * example, 5 gives "5" for both.
 */
package me.elrania.app.im.datatype;

/**
 * One banner placement of the ad configuration; bannerFlag is the placement type it serves. The
 * app names no ad positions, so the analytics labels carry the position number itself.
 */
public class BannerInfo {
    public int bannerFlag;

    public static String getAdPositionNameForGALabel(int adPosition) {
        return String.valueOf(adPosition);
    }

    public static String getGaActionPrefix(int adPosition) {
        return String.valueOf(adPosition);
    }
}
