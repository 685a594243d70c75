package app.device3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.session.ActivityTracker;

/**
 * The connection managers ask AppContext whether the app is in the background and which screen
 * is in front (ActivityTracker follows the activity lifecycle).
 */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void tracksTheScreenInFrontAndTheBackground() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        ActivityTracker.getInstance().register(RuntimeEnvironment.getApplication());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), AppContext.getCurrentActivity());
        assertFalse(AppContext.isInBackground());

        controller.pause().stop();
        assertTrue(AppContext.isInBackground());

        controller.destroy();
        assertNull(AppContext.getCurrentActivity());
    }
}
