/*
 * Keeps a shared in-memory list of recent text entries, newest first, each prefixed with the time
 * it was added; getEntries hands back the live list itself.
 */
package app.vpn.diagnose;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LogBuffer {
    public static List<String> entries = new LinkedList();

    public static void addEntry(String entry) {
        try {
            if (TextUtils.isEmpty(entry)) {
                return;
            }

            // Once the list holds more than 1000 entries, each new entry first removes the one at
            // index 999.
            if (entries.size() > 1000) {
                entries.remove(999);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HH-mm-ss", Locale.ENGLISH);
            String date = sdf.format(System.currentTimeMillis());

            entries.add(0, date + "-----" + entry);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void clearEntries() {
        if (entries != null) {
            entries.clear();
        }
    }

    public static List<String> getEntries() {
        return entries;
    }
}
