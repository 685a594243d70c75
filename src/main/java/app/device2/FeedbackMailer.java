/*
 * Composes support feedback emails: sendFeedback builds a plain-text body from the user's issue
 * and device and account details, bundles recent log files into a zip, and hands both to
 * sendEmail. sendEmail opens a chooser for a send intent addressed to the configured support
 * address. The zip is written to a fixed path from SdkInit and is shared through a FileProvider
 * content Uri, so the chosen mail app can read it. getLocaleTag supplies the Language line of the
 * body.
 */
package app.device2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.config.AppConstants;
import app.resources2.AppStrings;
import app.session.AppInfo;
import app.handler.TpClient;
import app.info.SkyAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class FeedbackMailer {

    /**
     * Joins language and lower-cased country with a hyphen, e.g. a default locale of en_US gives
     * "en-us"; a locale with no country gives "en-".
     */
    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry().toLowerCase();
    }

    /**
     * The path Uri is attached only when toAttach is true, so callers may pass null when they do
     * not attach; the message/rfc822 type limits the chooser to apps that handle email.
     */
    public static void sendEmail(String subject, String content, Uri path, Activity activity, boolean toAttach) {
        System.out.println("email  path=" + path);
        Resources resources = activity.getResources();
        String[] emails = new String[]{AppConstants.supportEmail};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        if (toAttach)
            emailIntent.putExtra(Intent.EXTRA_STREAM, path);
        activity.startActivity(Intent.createChooser(emailIntent, resources.getString(AppStrings.welcome_send_email_text)));
    }

    /**
     * The attachment argument becomes the email subject, and attachLog decides whether the zipped
     * logs go with it.
     */
    public static void sendFeedback(Activity activity, String attachment, String problem, boolean attachLog, String type) {
        StringBuilder sb = new StringBuilder();
        String issueID;
        // Maps the English issue-type label to a numeric ID; the match is exact and
        // case-sensitive, and a null type throws NullPointerException from the switch.
        switch (type) {
            case "Product problem":
                issueID = "100002";
                break;
            case "Suggestion":
                issueID = "100004";
                break;
            case "Network connection problem":
                issueID = "100001";
                break;
            case "Other":
                issueID = "100005";
                break;
            case "Purchase problem":
                issueID = "100003";
                break;
            // Any unlisted label produces the literal text "null" as the IssueID.
            default:
                issueID = "null";
                break;
        }
        sb.append("IssueType:");
        sb.append(type);
        sb.append("\n");
        sb.append("Feedback or issue:");
        sb.append(problem);
        sb.append("\n");
        sb.append("\n");
        // Everything after this marker is generated device and account data, kept apart from the
        // user's text above it.
        sb.append("--- Don't Edit Anything Below ---");
        sb.append("\n");
        sb.append("IssueID:");
        sb.append(issueID);
        sb.append("\n");
        sb.append("Platform:");
        sb.append(AppInfo.getInstance().getOsVersion());
        sb.append("\n");
        sb.append("App Version:");
        sb.append(ActivityUtil.getAppVersion());
        sb.append("\n");
        sb.append("Model:");
        sb.append(AppInfo.getInstance().getSystemInfo());
        sb.append("\n");
        sb.append("DeviceID:");
        sb.append(TpClient.getInstance().getDeviceId());
        sb.append("\n");
        sb.append("Service Provider:");
        sb.append(AppInfo.getInstance().getSimOperator());
        sb.append("\n");
        sb.append("Data Network:");
        sb.append(NetworkUtil.getDataNetwork(activity));
        sb.append("\n");
        sb.append("Time Zone:");
        sb.append(TimeZone.getDefault().getID());
        sb.append("\n");
        sb.append("Language:");
        sb.append(getLocaleTag());
        sb.append("\n");
        sb.append("UserID:");
        sb.append(AppInfo.getInstance().getUserId());
        sb.append("\n");
        sb.append("ISP:");
        sb.append(SkyAppInfo.getInstance().getIspInfo());
        sb.append("\n");
        sb.append("Purchased:");
        sb.append("NO");

        // Removes the previous archive first, so the existence check after zipping reflects this
        // run and an older zip is not sent again.
        File zip_file = new File(SdkInit.feedbackZipFile);
        if (zip_file.exists() && zip_file.isFile())
            zip_file.delete();
        ArrayList<String> exts = new ArrayList<>();
        exts.add("data");
        exts.add("zip");
        // Collects log files with the data or zip extensions from the log directory, ordered by
        // time, then trimmed by keepRecentFiles.
        File[] fileNames = FileUtil.keepRecentFiles(FileUtil.listFilesSortedByTime(SdkInit.logDir, exts));
        File tmp_dir = new File(SdkInit.feedbackZipDir);
        // mkdir creates only the last directory level, so the parent of feedbackZipDir must
        // already exist.
        if (!tmp_dir.exists())
            tmp_dir.mkdir();
        ZipUtil.zipFiles(SdkInit.feedbackZipFile, fileNames);
        zip_file = new File(SdkInit.feedbackZipFile);
        // If zipping produced no file, the email is still sent, with a null Uri in place of the
        // attachment.
        if (zip_file.exists() && zip_file.isFile()) {
            // The authority must match the FileProvider declared for this package, and the zip's
            // path must be one that provider exposes, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", zip_file);
            sendEmail(attachment, sb.toString(), uri, activity, attachLog);
        } else
            sendEmail(attachment, sb.toString(), null, activity, attachLog);
    }
}
