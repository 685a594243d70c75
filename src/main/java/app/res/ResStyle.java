/*
 * Gives three dialog and popup styles of app.res constants, copied from the R.style fields of the
 * same names, with R the class of package app.res.
 */
package app.res;

/**
 * Styles of the app's dialogs and popups.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class ResStyle {
    public static final int SkyTopPushDialogStyle = R.style.SkyTopPushDialogStyle;
    public static final int SkytipDialogStyle = R.style.SkytipDialogStyle;
    public static final int sky_bottom_pop = R.style.sky_bottom_pop;
}
