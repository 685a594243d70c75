/*
 * Gives AppContext the application before AppPrefs is used, checks the defaults on empty storage
 * ("", 0, false), writes a string, an int, a flag and a page mark, and reads them both from the
 * "app_prefs" SharedPreferences file directly and back through AppPrefs.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device3.AppContext;

/** The app's settings survive in the SharedPreferences file "app_prefs". */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
    }

    @Test
    public void valuesRoundTripThroughSharedPreferences() {
        assertEquals("", AppPrefs.getString("verifyUrl"));
        assertEquals(0, AppPrefs.getInt("http_ip_index"));
        assertFalse(AppPrefs.hasFlag("ConnectSuccess"));

        AppPrefs.putString("verifyUrl", "http://127.0.0.1/verify");
        AppPrefs.putInt("http_ip_index", 2);
        AppPrefs.setFlag("ConnectSuccess", true);
        AppPrefs.setPageShown("SubsActivity", true);

        // Reading the file directly, with null and -1 as defaults, shows a key AppPrefs failed to
        // write as a mismatch rather than a match.
        SharedPreferences file = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        assertEquals("http://127.0.0.1/verify", file.getString("verifyUrl", null));
        assertEquals(2, file.getInt("http_ip_index", -1));
        assertEquals("http://127.0.0.1/verify", AppPrefs.getString("verifyUrl"));
        assertTrue(AppPrefs.getBoolean("ConnectSuccess"));
        assertTrue(AppPrefs.isPageShown("SubsActivity"));
        // A page never marked reads false.
        assertFalse(AppPrefs.isPageShown("FreeTailActivity"));
    }
}
