package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device2.SystemContext;
import app.session.AppInfo;
import me.elrania.app.im.manager.ActivationManager;
import me.elrania.app.im.tp.TpClientForJNI;

/**
 * The native client under the libelrania stand-in (stubs/standin/libelrania): start-up, and
 * requests whose answers come back through TpClientForJNI, TpClient and TpEventHandler to the
 * managers.
 */
@RunWith(RobolectricTestRunner.class)
public class TpClientTest {

    @Before
    public void freshClient() {
        // The singletons outlive a test; each test starts from a new client.
        if (TpClient.instance != null) {
            TpClientForJNI.INSTANCE.removeNativeCallback(TpClient.instance);
            TpClient.instance = null;
        }
        ActivationManager.getInstance().setActivationState(ActivationManager.ActivationState.INIT);
    }

    @Test
    public void initializeStartsTheNativeClientAndReadsTheDeviceId() {
        assertTrue(TpClient.initialize());

        TpClient client = TpClient.getInstance();
        assertNotEquals(0L, client.nativePtr);
        // init fetched the device id once; the library reads it from the app's system context.
        assertEquals(SystemContext.getDeviceId(), client.deviceId);
        assertEquals(client.deviceId, client.getDeviceId());
    }

    @Test
    public void registerThenActivateReachesActivationManager() {
        assertTrue(TpClient.initialize());
        AppInfo.getInstance().setActivated(false);

        ActivationManager.getInstance().registerDevice();
        assertEquals(ActivationManager.ActivationState.REGISTERING, ActivationManager.getInstance().getActivationState());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ActivationManager.ActivationState.ACTIVATE_SUCCESS, ActivationManager.getInstance().getActivationState());
        assertTrue(AppInfo.getInstance().getActivated());
        assertTrue(AppInfo.getInstance().getUserId().matches("[1-9][0-9]*"));
    }

    @Test
    public void refusedActivationLeavesTheDeviceInactive() {
        assertTrue(TpClient.initialize());
        AppInfo.getInstance().setActivated(false);

        // 0 is no access code the register answer gives.
        ActivationManager.getInstance().activateDevice(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ActivationManager.ActivationState.ACTIVATE_FAIL, ActivationManager.getInstance().getActivationState());
        assertFalse(AppInfo.getInstance().getActivated());
    }
}
