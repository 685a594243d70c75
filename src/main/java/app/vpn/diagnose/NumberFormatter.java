/*
 * Formats doubles with a pattern chosen by the caller, through one lazily created shared instance.
 * Creating the instance sets the JVM default locale to US before building the shared
 * DecimalFormat, so the output uses US symbols.
 */
package app.vpn.diagnose;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class NumberFormatter {
    public volatile static NumberFormatter instance;

    public static NumberFormatter getInstance() {
        if (instance == null) {
            synchronized (NumberFormatter.class) {
                if (instance == null) {
                    instance = new NumberFormatter();
                }
            }
        }
        return instance;
    }

    public NumberFormatter() {
        Locale.setDefault(Locale.US);
        decimalFormat = new DecimalFormat();
    }

    public volatile static DecimalFormat decimalFormat;

    public String format(String pattern, double value) {
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        // applyPattern changes the shared format object on each call; for example, pattern "0.00"
        // with 3.14159 gives "3.14".
        decimalFormat.applyPattern(pattern);
        return decimalFormat.format(value);
    }
}
