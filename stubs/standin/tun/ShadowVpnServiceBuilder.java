package standin.tun;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * STAND-IN for the device's TUN interface behind VpnService.Builder (Robolectric's JVM lacks the
 * Android address parsing the framework builder uses), as a Robolectric shadow registered in
 * src/test/resources/robolectric.properties. It keeps the settings it is given, and establish()
 * hands back a descriptor of a plain file standing for the tunnel device, as the device does once
 * the VPN consent is held.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    /** The settings of the last interface established. */
    public static volatile ShadowVpnServiceBuilder last;

    @RealObject
    private VpnService.Builder realBuilder;

    public int mtu;
    public String session;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> allowedApps = new ArrayList<>();
    public final List<String> disallowedApps = new ArrayList<>();

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        // Android throws IllegalArgumentException for an MTU below 1; this stub keeps any value.
        this.mtu = mtu;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        this.session = session;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        // No check here; Android throws NameNotFoundException for a package not installed.
        allowedApps.add(packageName);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowedApps.add(packageName);
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        // Always gives a descriptor, unlike Android, which returns null without VPN consent.
        File tun = File.createTempFile("tun", null);
        tun.deleteOnExit();
        last = this;
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
