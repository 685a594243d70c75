/*
 * Drives the support screen under Robolectric against a local BackendServer. Its translation route
 * records each "q" parameter before answering through TranslateEndpoints. The default locale is
 * Spanish, so typed text counts as needing translation. Each test fills the form and calls submit,
 * which clicks submit and runs the main looper until the chooser intent is started; the wrapped
 * ACTION_SEND mail is then inspected. setUp points SdkInit's static log paths at this
 * application's external files dir, and tearDown restores the locale and stops the server.
 */
package com.pellezo.vpn.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipInputStream;

import app.config.AppConstants;
import app.device2.AutoTranslator;
import app.device2.SdkInit;
import app.device3.AppContext;
import app.res.Ids;
import app.session.AppInfo;
import backend.BackendServer;
import backend.TranslateEndpoints;

/**
 * The support page: the feedback goes out as an ACTION_SEND mail in a chooser; text typed in a
 * language other than English or Chinese goes through the translation service first, and the
 * diagnostic logs are zipped and attached through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceSupportActivityTest {
    /**
     * The route handler runs on the server's thread while the test reads on its own, hence the
     * copy-on-write list.
     */
    private final List<String> translated = new CopyOnWriteArrayList<>();
    private BackendServer backend;
    /**
     * Locale.setDefault is JVM-wide, so the original is kept here and restored after each test.
     */
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // SdkInit fixes its paths when it is first loaded, maybe under an earlier test's application
        SdkInit.rootDir = RuntimeEnvironment.getApplication().getExternalFilesDir("").getPath() + "/";
        // Each path extends the one before it, so they must be assigned in this order.
        SdkInit.logDir = SdkInit.rootDir + "log/";
        SdkInit.feedbackZipDir = SdkInit.logDir + "zipForFeedBack";
        SdkInit.feedbackZipFile = SdkInit.feedbackZipDir + "/log.zip";
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        backend.route(TranslateEndpoints.PATH, r -> {
            translated.add(r.param("q"));
            return TranslateEndpoints.translate(r);
        });
        // The device id becomes the first word of the mail subject, as the first test checks with
        // "dt-7 ".
        AppInfo.getInstance().setSavedDeviceId("dt-7");
        locale = Locale.getDefault();
        // Spanish is neither English nor Chinese, so non-empty text goes to the translation
        // service.
        Locale.setDefault(new Locale("es", "ES"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        backend.stop();
    }

    @Test
    public void feedbackWithTextAndLogsMailsTheTranslatedTextWithTheZippedLogs() throws Exception {
        new File(SdkInit.logDir).mkdirs();
        // A log file is written before the screen opens, so the checked log box has something to
        // pack.
        try (FileOutputStream out = new FileOutputStream(SdkInit.logDir + "2026-12-13-10-00-00.log")) {
            out.write("connect ok".getBytes("UTF-8"));
        }
        ForceSupportActivity activity = Robolectric.buildActivity(ForceSupportActivity.class).setup().get();
        ((EditText) activity.findViewById(Ids.et_content)).setText("no conecta & se corta");
        ((CheckBox) activity.findViewById(Ids.cb_log)).setChecked(true);

        Intent chooser = submit(activity);

        // The text reaches the service unchanged, "&" included, which shows it travels as a single
        // parameter value.
        assertEquals("no conecta & se corta", translated.get(0));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // EXTRA_EMAIL is an array holding only the support address.
        assertArrayEquals(new String[]{AppConstants.supportEmail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("dt-7 "));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // the first tag is selected by default
        assertTrue(body, body.startsWith("IssueType:Network connection problem\nFeedback or issue:no conecta & se corta\n"));
        assertTrue(body, body.contains("IssueID:100001"));
        Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is served through the FileProvider authority under its "feedback" path
        // rather than as a file URI.
        assertEquals("content://com.pellezo.vpn.FileProvider/feedback/log.zip", zip.toString());
        // log.zip holds the zip the earlier logs were packed into
        try (InputStream in = activity.getContentResolver().openInputStream(zip);
             ZipInputStream entries = new ZipInputStream(in)) {
            // Only the first entry is read; its name ends in .zip, so the logs are zipped inside
            // log.zip.
            assertTrue(entries.getNextEntry().getName().endsWith(".zip"));
        }
    }

    @Test
    public void emptyTextIsNotTranslatedAndNoLogIsAttachedWhenUnchecked() throws Exception {
        // No text is typed, so the feedback content is empty.
        ForceSupportActivity activity = Robolectric.buildActivity(ForceSupportActivity.class).setup().get();
        ((CheckBox) activity.findViewById(Ids.cb_log)).setChecked(false);

        Intent chooser = submit(activity);

        // the code refuses only the translation of an empty text: the mail still goes
        assertTrue(translated.isEmpty());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // "Feedback or issue:" followed directly by a newline shows the empty text went into the
        // body as is.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Feedback or issue:\n"));
        // With the box unchecked the mail carries no EXTRA_STREAM at all.
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void feedbackIsMailedUntranslatedWhenTheTranslationServiceCannotBeReached() throws Exception {
        // Binding a loopback socket on port 0 and closing it yields a port that nothing listens
        // on, so connections to it are refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // Points the translator at that dead port through its setting, so the translation request
        // fails.
        System.setProperty(AutoTranslator.SETTING, "http://127.0.0.1:" + closed.getLocalPort());
        ForceSupportActivity activity = Robolectric.buildActivity(ForceSupportActivity.class).setup().get();
        ((EditText) activity.findViewById(Ids.et_content)).setText("no conecta");

        Intent mail = submit(activity).getParcelableExtra(Intent.EXTRA_INTENT);

        // The body holds the typed text unchanged, so the failed translation does not stop the
        // mail.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Feedback or issue:no conecta\n"));
    }

    /** Taps submit and waits for the mail the background task starts. */
    private static Intent submit(ForceSupportActivity activity) throws InterruptedException {
        // The click starts a background task, and the chooser is started later on the main thread.
        activity.findViewById(Ids.tv_submit).performClick();
        Intent started = null;
        // Up to 200 rounds of about 50 ms. Each round runs queued main-looper work and then checks
        // for the next started activity.
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("no mail started", started);
        return started;
    }
}
