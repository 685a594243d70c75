/*
 * Tests three things: ConsentManager's EU rule against the SIM country set on Robolectric's shadow
 * telephony manager, its stored agreement flag, and how DeviceActivationManager recovers from a
 * registration failure that arrived while no screen was open. Before each test, AppContext
 * receives the test application that the managers read.
 */
package app.consent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import app.device2.TelephonyHelper;
import app.device3.AppContext;
import app.handler.TpClient;
import app.session.AppInfo;
import me.elrania.app.im.datatype.DTRegisterResponse;

/** The GDPR page is for users whose SIM country is in the "european" list, until they agree. */
@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void euRuleFollowsTheSimCountry() {
        // TelephonyHelper.telephonyManager is the instance the rule reads, so its shadow controls
        // the country each assertion sees.
        ShadowTelephonyManager telephony = shadowOf(TelephonyHelper.telephonyManager);

        telephony.setSimCountryIso("de");
        assertTrue(ConsentManager.getInstance().isEUUser());

        telephony.setSimCountryIso("us");
        assertFalse(ConsentManager.getInstance().isEUUser());
    }

    @Test
    public void agreementIsKept() {
        // Robolectric gives each test fresh storage, so no agreement is stored until setAgreed is
        // called.
        assertFalse(ConsentManager.getInstance().hasAgreed());
        ConsentManager.getInstance().setAgreed(true);
        assertTrue(ConsentManager.getInstance().hasAgreed());
    }

    @Test
    public void registrationFailedWithNoScreenOpenIsTriedAgain() {
        // The client must be initialised before a register response can be fed to it.
        assertTrue(TpClient.initialize());
        AppInfo.getInstance().setActivated(false);
        // a registration under way fails while no screen is open
        DeviceActivationManager.getInstance().setActivating(true);
        DTRegisterResponse failed = new DTRegisterResponse();
        failed.setErrorCode(-80090);
        TpClient.getInstance().onRegisterResponse(failed);

        // the main screen asks again
        DeviceActivationManager.getInstance().registerDevice();
        // Running the main looper lets the new registration and its answer complete before
        // activation is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppInfo.getInstance().getActivated());
    }
}
