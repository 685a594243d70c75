/*
 * Wraps the list of chosen apps and keeps it non-null.
 */
package zalvidex.bean.smartproxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user chose to send through the VPN (saved as JSON).
 */
public class VpnAppInfoBeans {
    private List<AppInfoBeans> vpnLists = new ArrayList<>();

    /**
     * Never null.
     */
    public List<AppInfoBeans> getVpnLists() {
        return vpnLists;
    }

    public void setVpnLists(List<AppInfoBeans> vpnLists) {
        // A null argument is replaced by a new empty list, so getVpnLists never returns null. Any
        // other list is kept as given, not copied.
        this.vpnLists = vpnLists != null ? vpnLists : new ArrayList<AppInfoBeans>();
    }
}
