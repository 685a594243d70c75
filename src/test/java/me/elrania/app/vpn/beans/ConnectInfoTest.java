/*
 * Loads a three-IP list for zone US into ConnectInfo and checks moveCurrentIpToEnd and the
 * per-zone record of failed IPs. names() joins the IPs of the current list with single spaces, so
 * each order compares as one string.
 */
package me.elrania.app.vpn.beans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.IpBean;

/**
 * The single-channel IP switch (AsyncConnectStrategy.onVpnSwitchAgreement): the failed first IP
 * changes place with the last one and is named in the next IP request's excludeIps.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectInfoTest {

    @Test
    public void failedFirstIpGoesLastAndIsExcludedNextTime() {
        ConnectInfo info = new ConnectInfo();
        GetVideoIpBean list = new GetVideoIpBean();
        list.setZone("US");
        List<IpBean> ips = new ArrayList<>();
        for (String name : new String[]{"server-a", "server-b", "server-c"}) {
            IpBean ip = new IpBean();
            ip.setIp(name);
            ips.add(ip);
        }
        list.setIps(ips);
        // After this call, getCurrentIpData returns this list, which the following calls reorder.
        info.updateCurrentIpDataSync(list, false);

        info.moveCurrentIpToEnd(info.getCurrentIpData().getIps().get(0));
        // Moving the first of a, b, c swaps it with the last, giving c, b, a; b stays in the
        // middle, so this is not a rotation, which would give b, c, a.
        assertEquals("server-c server-b server-a", names(info));
        assertEquals("server-a", info.getFailedIps("US").toString());
        // Failed IPs are kept per zone: a zone with no failures prints as the empty string.
        assertEquals("", info.getFailedIps("JP").toString());

        // only the IP in first place is moved
        info.moveCurrentIpToEnd(info.getCurrentIpData().getIps().get(1));
        // server-b, now at index 1, is passed, and the order stays as it was.
        assertEquals("server-c server-b server-a", names(info));
    }

    private static String names(ConnectInfo info) {
        StringBuilder sb = new StringBuilder();
        for (IpBean ip : info.getCurrentIpData().getIps()) {
            sb.append(sb.length() == 0 ? "" : " ").append(ip.getIp());
        }
        return sb.toString();
    }
}
