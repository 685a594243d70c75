/*
 * Builds a text summary of network state and VPN connection and publishes it through LiveData. The
 * constructor posts a placeholder first, then initData appends the network and VPN text to
 * deviceInfo and publishes the result. setValue is used throughout, so LiveData requires this
 * model to be created and initData to be called on the main thread.
 */
package app.device;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.consent.ZalviDexManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.NetworkMonitor;
import me.elrania.app.im.manager.NetworkMonitor.NetworkStatus;
import me.elrania.app.vpn.beans.vpn.IpBean;

public class DeviceViewModel extends ViewModel {


    public String deviceInfo = "";
    public MutableLiveData<String> infoLiveData;

    public DeviceViewModel() {
        DTLog.i("DeviceLog", " DeviceViewModel()", false);
        infoLiveData = new MutableLiveData<>();
        // This placeholder stays visible until initData publishes the collected text.
        infoLiveData.setValue("正在获取设备信息");
        initData();
    }

    public LiveData<String> getInfoLiveData() {
        return infoLiveData;
    }

    public final void initData() {
        DTLog.i("DeviceLog", " initData()", false);

        // deviceInfo grows with +=, so calling initData again appends a second copy instead of
        // replacing the first.
        deviceInfo += getNetworkInfo();
        deviceInfo += getVpnInfo();

        infoLiveData.setValue(deviceInfo);

    }

    public final String getVpnInfo() {

        boolean isConnected = ZalviDexManager.isConnected();
        StringBuilder builder = new StringBuilder();
        builder.append("是否已连接VPN：").append(isConnected).append("\n");

        // Current IP details are added only while connected. The client IP line below is always
        // appended and has no trailing newline.
        if (isConnected) {

            IpBean ip = ZalviDexManager.getInstance().getCurrentIp();
            if (ip != null) {
                builder.append("当前连接信息：").append(ip.getIpJson()).append("\n");
            } else {
                builder.append("未获取到当前连接信息：").append("\n");
            }

        }
        builder.append("clientIp:").append(ZalviDexManager.getInstance().getClientIp());

        return builder.toString();
    }

    public final String getNetworkInfo() {

        DTLog.i("DeviceLog", "begin getNetworkInfo", false);

        StringBuilder builder = new StringBuilder();

        final NetworkStatus status = NetworkMonitor.getInstance().getNetworkStatus();
        // Only the mobile-network branch adds a network type line. Any status other than these
        // three produces an empty string.
        if (status == NetworkStatus.NotReachable) {
            builder.append("网络状态：").append("网络不可用").append("\n");
        } else if (status == NetworkStatus.ReachableViaWifi) {
            builder.append("网络状态：").append("wifi").append("\n");
        } else if (status == NetworkStatus.ReachableViaWWAN) {

            builder.append("网络状态：").append("移动网络").append("\n");
            builder.append("网络类型：").append(NetworkMonitor.getInstance().getNetworkType()).append("\n");
        }

        return builder.toString();
    }

}
