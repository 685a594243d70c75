/*
 * Drives a minimal SkyActivity subclass through Robolectric's lifecycle. It checks the order in
 * which SkyActivity's setup calls its hooks, and that the keyFrom extra is already in from when
 * initView runs. It also checks that the activating dialog is the waitingDialog, which
 * dismissWaitingDialog closes again.
 */
package zalvidex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AppCompat base screens start under the app theme, run their hooks in order and read keyFrom. */
@RunWith(RobolectricTestRunner.class)
public class SkyActivityTest {

    /**
     * Each overridden hook only appends its own name to calls, so the list records the order
     * SkyActivity invokes them in. initView also copies from, which shows what had been read
     * before it ran.
     */
    public static class RecordingActivity extends SkyActivity {
        public final List<String> calls = new ArrayList<>();
        public String fromSeenInInitView;

        @Override
        public void onSplashStart() {
            calls.add("onSplashStart");
        }

        @Override
        public void initView() {
            fromSeenInInitView = from;
            calls.add("initView");
        }

        @Override
        public void initViews() {
            calls.add("initViews");
        }

        @Override
        public void initListener() {
            calls.add("initListener");
        }

        @Override
        public void setListeners() {
            calls.add("setListeners");
        }

        @Override
        public void initData() {
            calls.add("initData");
        }
    }

    @Test
    public void onCreateRunsViewsThenListenersThenDataWithKeyFromRead() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordingActivity.class)
                .putExtra("keyFrom", "SplashPage");

        // setup() runs create, start, postCreate, resume and visible, so every hook reached during
        // startup has run before the assertions.
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class, intent).setup().get();

        assertEquals("[onSplashStart, initView, initViews, initListener, setListeners, initData]", activity.calls.toString());
        assertEquals("SplashPage", activity.fromSeenInInitView);
    }

    @Test
    public void activatingDialogIsTheWaitingDialogThatDismissWaitingCloses() {
        // This activity is built without an intent, so there is no keyFrom extra to read.
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();

        activity.showActivatingDialog();
        assertTrue(activity.waitingDialog.isShowing());

        activity.dismissWaitingDialog();
        assertFalse(activity.waitingDialog.isShowing());
        // With no keyFrom extra, from stays null.
        assertEquals(null, activity.from);
    }
}
