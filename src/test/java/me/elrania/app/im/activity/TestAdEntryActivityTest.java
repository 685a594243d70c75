/*
 * Switches one test-ad option on in the config activity, leaves through the back bar, and reads a
 * fresh TestAdConfig to check that only that option was stored. The first assert shows the option
 * starts off, so a true value afterwards can only come from the save.
 */
package me.elrania.app.im.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellezo.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.testconfig.TestAdConfig;
import me.elrania.app.im.mvp.test.TextViewSwitch;

/**
 * The console's test-ad switches: what is switched on and left with the back bar is saved, so a
 * TestAdConfig read after a restart (a new instance, loaded from the preferences) still has it.
 */
@RunWith(RobolectricTestRunner.class)
public class TestAdEntryActivityTest {

    @Test
    public void switchLeftOnSurvivesARestart() {
        assertFalse(new TestAdConfig().getNewOne());
        TestAdEntryActivity activity = Robolectric.buildActivity(TestAdEntryActivity.class).setup().get();
        ((TextViewSwitch) activity.findViewById(R.id.switch_new_one_test_mode)).setChecked(true);
        // The back bar both stores the switch states and finishes the activity, as the isFinishing
        // check confirms.
        activity.findViewById(R.id.config_activity_button_back).performClick();

        assertTrue(activity.isFinishing());
        TestAdConfig afterRestart = new TestAdConfig();
        assertTrue(afterRestart.getNewOne());
        // The second switch was never touched and must still read off.
        assertFalse(afterRestart.getNewTwo());
    }
}
