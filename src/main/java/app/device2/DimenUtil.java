/*
 * Converts dp values to pixels using the display density of the app-wide context.
 */
package app.device2;

import app.device3.AppContext;

public class DimenUtil {

    /**
     * Density-independent pixels to pixels with the app's display density.
     */
    public static float dp2px(float dp) {
        // For example, 8 dp at density 2.75 gives 22.0 px, with no rounding.
        return dp * AppContext.getContext().getResources().getDisplayMetrics().density;
    }
}
