/*
 * Tests AppContext's view of the foreground. After ActivityTracker registers on the application, a
 * built activity becomes current, pausing and stopping it puts the app in the background, and
 * destroying it clears the current activity. A second test starts the splash activity while shared
 * storage is reported unknown and checks that the next started activity is the welcome page.
 */
package app.device3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.belvono.app.application.StartApp;
import com.pellezo.vpn.app.ui.activity.ForceWelcomeActivity;
import com.pellezo.vpn.app.ui.activity.VpnForceSplashActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

import app.session.ActivityTracker;

/**
 * The connection managers ask AppContext whether the app is in the background and which screen
 * is in front (ActivityTracker follows the activity lifecycle).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppContextTest {

    @Test
    public void tracksTheScreenInFrontAndTheBackground() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // Registration has to happen before the activity is built, or its lifecycle calls would
        // pass unseen.
        ActivityTracker.getInstance().register(RuntimeEnvironment.getApplication());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), AppContext.getCurrentActivity());
        assertFalse(AppContext.isInBackground());

        // Both pause and stop run before the background check.
        controller.pause().stop();
        assertTrue(AppContext.isInBackground());

        controller.destroy();
        assertNull(AppContext.getCurrentActivity());
    }

    /**
     * A first start while shared storage is unavailable (no external files folder) reaches the
     * welcome page. Runs first (name order): the app's start fixes its storage paths once a process.
     */
    @Test
    @LazyApplication(LazyLoad.ON)
    public void startWithoutSharedStorageReachesTheWelcomePage() {
        // MEDIA_UNKNOWN leaves the start with no external files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        // With LazyApplication ON the application is created only when first needed, so the start
        // runs with the storage state already set above.
        Robolectric.buildActivity(VpnForceSplashActivity.class, StartApp.launcher()).setup();
        // Runs the start's queued work so the splash can hand over to the next screen.
        StartApp.idle();
        // Takes the first activity the application started; it must be the welcome page.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForceWelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
