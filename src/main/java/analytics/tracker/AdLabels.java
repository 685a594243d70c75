/*
 * Builds a Google Analytics label from an ad provider number and an ad position, using the names
 * those two lookups return.
 */
package analytics.tracker;

import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.datatype.BannerInfo;

public class AdLabels {
    public static String buildGaLabel(int adProviderNum, int adPosition) {
        StringBuilder labelBuilder = new StringBuilder();
        labelBuilder.append(AdProviderType.getName(adProviderNum)).append("_");
        labelBuilder.append(BannerInfo.getAdPositionNameForGALabel(adPosition)).append("_");

        // This extra append means the label always ends in two underscores, as in
        // "<provider>_<position>__".
        labelBuilder.append("_");

        return labelBuilder.toString();
    }
}
