/*
 * Drives the hidden debug activity under Robolectric through its navigation graph. open() checks
 * that this activity is the class IntentUtils names for the hidden entry, then builds it to the
 * resumed state. shown() idles the main looper so a pending navigation commits before it reads the
 * fragment in the nav host. The log test writes and flushes one DTLog line before opening the
 * activity, so the file exists when the list is built. The ping test polls the output view, idling
 * the looper, until the ping summary appears.
 */
package me.elrania.app.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetAddress;

import app.device2.SdkInit;
import app.helper.IntentUtils;
import me.elrania.app.im.activity.ui.log.LogDetailFragment;
import me.elrania.app.im.activity.ui.net.PingFragment;
import me.elrania.app.im.log.DTLog;

/**
 * The hidden debug hub (the class IntentUtils.openHiddenEntry names): its log screen lists the log
 * file the app wrote through DTLog and opens it with the lines; its ping screen pings loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AbcActivityTest {

    private AbcActivity open() throws Exception {
        // Fails first if the class name IntentUtils uses for the hidden entry no longer matches
        // this activity, so a rename is caught before any UI check.
        assertEquals(IntentUtils.HIDDEN_ENTRY_ACTIVITY, AbcActivity.class.getName());
        ActivityController<AbcActivity> c = Robolectric.buildActivity(AbcActivity.class).setup();
        return c.get();
    }

    private static Fragment shown(AbcActivity a) {
        // Navigation and fragment transactions are posted to the main looper; without idling,
        // findFragmentById would still return the previous destination.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    @Test
    public void logScreenListsTheLogTheAppWroteAndShowsItsLines() throws Exception {
        // Logging is set up on SdkInit.logDir, and FlushLog is called so the line is in the file
        // before the log screen reads the directory.
        DTLog.initLog(SdkInit.logDir, false);
        DTLog.i("AbcActivityTest", "line the app wrote", true);
        DTLog.FlushLog();

        AbcActivity activity = open();
        activity.getNavController().navigate(R.id.nav_log);
        View root = shown(activity).getView();
        RecyclerView list = root.findViewById(R.id.list);
        // RecyclerView only creates child views after a measure and layout pass; a 480 by 800 box
        // lets the rows be laid out so getChildAt can return them.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        assertTrue(list.getAdapter().getItemCount() >= 1);
        // The last row is taken (index itemCount - 1, row 0 when there is one file); the title may
        // end in .log or carry more text after ".log ".
        View row = list.getChildAt(list.getAdapter().getItemCount() - 1);
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        assertTrue(title, title.endsWith(".log") || title.contains(".log "));

        // Clicking the row navigates to LogDetailFragment; shown() idles again so the host holds
        // the detail fragment.
        row.performClick();
        Fragment detail = shown(activity);
        assertTrue(detail instanceof LogDetailFragment);
        String content = ((TextView) detail.getView().findViewById(R.id.tv_content)).getText().toString();
        // The file content holds the tag and message joined as "AbcActivityTest::line the app
        // wrote".
        assertTrue(content, content.contains("AbcActivityTest::line the app wrote"));
    }

    @Test
    public void pingScreenPingsLoopback() throws Exception {
        AbcActivity activity = open();
        activity.getNavController().navigate(R.id.nav_ping);
        PingFragment ping = (PingFragment) shown(activity);
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        ((EditText) ping.getView().findViewById(R.id.et_domain)).setText(host);
        ((Button) ping.getView().findViewById(R.id.btn_ping)).performClick();

        TextView out = ping.getView().findViewById(R.id.tv_content);
        // Up to 300 polls of 50 ms, about 15 seconds, idling the main looper each time so posted
        // text updates reach the view.
        for (int i = 0; i < 300 && !out.getText().toString().contains("packets transmitted"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String text = out.getText().toString();
        assertTrue(text, text.contains("PING " + host));
        // Expects all ten packets sent to the loopback address to be answered.
        assertTrue(text, text.contains("10 received"));
    }
}
