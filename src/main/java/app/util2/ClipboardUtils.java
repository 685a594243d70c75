/*
 * Reads, tests, clears and sets the primary clip. The read returns empty text rather than null
 * whenever there is no clip or no text, and the setters do nothing if the service is missing.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.device3.AppContext;

public class ClipboardUtils {

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = cm.getPrimaryClip();
        // Only the first item's text is read; for example, a clip holding just a uri item yields
        // empty text.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * True when the text is a link that starts with the given prefix (e.g. an install link).
     */
    public static boolean isTrackingLink(String prefix, String text) {
        // The text is trimmed before the prefix test, so leading spaces or a newline still match;
        // the prefix itself is not trimmed.
        return text != null && prefix != null && text.trim().startsWith(prefix);
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Clearing sets an empty plain-text clip instead of removing the clip, so
            // getClipboardText afterwards returns empty text.
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Same as copyText, but gets the application context itself.
     */
    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
