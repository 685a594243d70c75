/*
 * Checks two ActivityUtil helpers: compareVersion, which orders dotted version strings by their
 * numeric parts, and the encrypt/decrypt pair used for stored settings.
 */
package app.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device3.AppContext;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilTest {

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
    }

    /** TpClient clears the ping folder only when the stored version is lower (an upgrade). */
    @Test
    public void versionsCompareByNumericParts() {
        // The comparison is numeric: 9 is less than 10, so 1.9.0 sorts before 1.10.0, where a
        // plain string compare would put it after.
        assertTrue(ActivityUtil.compareVersion("1.9.0", "1.10.0") < 0);
        assertTrue(ActivityUtil.compareVersion("2.1.3", "2.1") > 0);
        // Together with the case above, this requires a missing part to act as zero: 1.0 equals
        // 1.0.0, and 2.1.3 is greater than 2.1 because 3 > 0.
        assertEquals(0, ActivityUtil.compareVersion("1.0", "1.0.0"));
    }

    /** Ad settings stored with encrypt come back with decrypt; foreign text gives null. */
    @Test
    public void storedValuesDecryptToWhatWasEncrypted() {
        String encrypted = ActivityUtil.encrypt("{\"kiip\":1}");
        assertEquals("{\"kiip\":1}", ActivityUtil.decrypt(encrypted));
        // Text that does not decrypt gives null instead of throwing.
        assertEquals(null, ActivityUtil.decrypt("not encrypted"));
    }
}
