/*
 * Checks the native interstitial dialog's countdown against the configured wait time. The test
 * sets the shared ad config, shows the dialog with a plain view as the ad, and advances the main
 * looper clock in two steps to watch the label fall and the close button appear. It also checks
 * the order of listener events.
 */
package c.f.a.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.app.main.R;
import me.elrania.app.im.ad.AdConfig;

/** The native interstitial shows the native ad it gets and offers its close when the wait ends. */
@RunWith(RobolectricTestRunner.class)
public class NativeInterstitialDialogTest {

    @After
    public void resetConfig() {
        // AdConfig is a process-wide singleton, so the wait time set below would carry into later
        // tests unless it is cleared.
        AdConfig.getInstance().setCommonConfig(null);
    }

    @Test
    public void showsTheAdAndOpensItsCloseWhenTheCountdownEnds() {
        // A waitTime of 3 makes the countdown label start at "3s" and reach zero after three
        // seconds of looper time.
        AdConfig.getInstance().setCommonConfig("{\"nativeInterstitial\":{\"waitTime\":3}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        NativeInterstitialDialog dialog = new NativeInterstitialDialog(activity);
        // The list records callbacks in the order they fire, so the final assertion checks order
        // as well as content.
        dialog.setListener(new InterstitialListener() {
            @Override
            public void onDismissed(int adType) {
                events.add("dismissed:" + adType);
            }

            @Override
            public void onShown(int adType) {
                events.add("shown:" + adType);
            }

            @Override
            public void onRemoveAdsClicked() {
                events.add("removeAds");
            }
        });
        TextView ad = new TextView(activity);
        dialog.setInterstitialView(ad);
        // The ad type set here is the number each listener callback reports, as in "shown:34".
        dialog.setAdType(34);
        dialog.setAdPosition(2008);
        dialog.show();

        // The ad view must be placed directly inside the content container, not wrapped in another
        // view.
        assertSame(dialog.findViewById(R.id.ll_interstial_content), ad.getParent());
        assertEquals("3s", ((TextView) dialog.findViewById(R.id.load_time)).getText().toString());
        View close = dialog.findViewById(R.id.iv_close);
        assertTrue(close.getVisibility() != View.VISIBLE);

        // Moving the clock 2 s from 3 leaves 1, and the close button stays hidden while any time
        // remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1s", ((TextView) dialog.findViewById(R.id.load_time)).getText().toString());
        assertTrue(close.getVisibility() != View.VISIBLE);

        // The last second brings the count to zero: the close button shows and the label turns
        // INVISIBLE, not GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.load_time).getVisibility());

        // Closing dismisses the dialog and fires onDismissed with the same ad type, after the
        // onShown that show() fired.
        close.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("shown:34", "dismissed:34"), events);
    }
}
