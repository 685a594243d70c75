/*
 * Turns the protocol test's checked radio button and typed host into a SingleIpBean and its
 * IpBean, both carrying the same ip, port and protocol.
 */
package app.vpn;

import com.pellezo.vpn.R;

import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.SingleIpBean;

/**
 * Builds the single server of the debug protocol test (MagicVpnAlertFactory.showProtocolTest):
 * the protocol is the checked radio button, the host is "ip" or "ip:port".
 */
public class VpnServers {

    public static final int DEFAULT_PORT = 443;

    public static SingleIpBean buildSingleIpBean(int radioId, String host) {
        String protocol = "tcp";
        // Any radio id other than UDP or SSL, including none, gives tcp.
        if (radioId == R.id.rb_protocol_udp) {
            protocol = "udp";
        } else if (radioId == R.id.rb_protocol_ssl) {
            protocol = "ssl";
        }
        String ip = host.trim();
        int port = DEFAULT_PORT;
        int colon = ip.lastIndexOf(':');
        if (colon > 0) {
            try {
                port = Integer.parseInt(ip.substring(colon + 1));
                ip = ip.substring(0, colon);
            } catch (NumberFormatException e) {
                // not a port: the whole text is the host
            }
        }
        IpBean ipBean = new IpBean(ip);
        ipBean.setPort(port);
        ipBean.setProtocol(protocol);
        SingleIpBean bean = new SingleIpBean(port, ip, protocol);
        bean.setIpBean(ipBean);
        return bean;
    }
}
