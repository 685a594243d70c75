package app.callback;

import me.elrania.app.vpn.beans.vpn.SingleIpBean;

/** The server chosen in the debug protocol test dialog. */
public interface ProtocolTestCallback {
    void onResult(SingleIpBean bean);
}
