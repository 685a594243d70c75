/*
 * Builds a text report of every network interface the JVM reports and shows it each time the
 * fragment resumes. dumpAllInterfaces walks NetworkInterface.getNetworkInterfaces and joins one
 * describeInterface block per interface. Each block lists names, addresses, the index on API 19
 * and up, flags, MTU and hardware address, then calls describeInterface again for each
 * sub-interface. The whole walk runs on the UI thread inside onResume. A SocketException anywhere
 * turns the whole report into an empty string.
 */
package me.elrania.app.im.activity.ui.net;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.util.android.codec.HexUtil;

import app.res.values.LayoutRes;
import app.res.values.ViewIds;

import app.ui.LoggingFragment;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NetworkInterfaceFragment extends LoggingFragment {
    @Nullable
    public TextView contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.fragment_network_interface, container, false);

        contentView = root.findViewById(ViewIds.tv_content);

        return root;
    }

    /**
     * isSubInterface picks where the dashed separator goes: false writes it before the block, true
     * after it. The top-level caller and the recursive call below both pass false, so each block
     * shown starts with the separator.
     */
    public static String describeInterface(NetworkInterface networkInterface, boolean isSubInterface) throws SocketException {
        StringBuilder stringBuilder = new StringBuilder();
        if (!isSubInterface) {
            stringBuilder.append(
                    "----------------------------------------------");
            stringBuilder.append("\n");
        }
        stringBuilder.append("Display name: ");
        stringBuilder.append(networkInterface.getDisplayName());
        stringBuilder.append("\n");
        stringBuilder.append("Name: ");
        stringBuilder.append(networkInterface.getName());
        stringBuilder.append("\n");
        // Collections.list copies the enumeration into a list; every address, IPv4 or IPv6, gets
        // its own line.
        List<InetAddress> addresses = Collections.list(networkInterface.getInetAddresses());

        for (InetAddress inetAddress : addresses) {
            stringBuilder.append("InetAddress: ");
            stringBuilder.append(inetAddress);
            stringBuilder.append("\n");
        }

        List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();

        // Interface addresses carry the prefix length and broadcast address as well, so they are
        // printed apart from the plain InetAddress lines.
        if (interfaceAddresses != null && interfaceAddresses.size() > 0) {
            for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                stringBuilder.append("interfaceAddress: ");
                stringBuilder.append(interfaceAddress);
                stringBuilder.append("\n");
            }
        }
        // The index line is written only on SDK level 19 or higher.
        if (19 <= Build.VERSION.SDK_INT) {
            stringBuilder.append("Index: ");
            stringBuilder.append(networkInterface.getIndex());
            stringBuilder.append("\n");
        }
        stringBuilder.append("isVirtual: ");
        stringBuilder.append(networkInterface.isVirtual());
        stringBuilder.append("\n");
        stringBuilder.append("isLoopback: ");
        stringBuilder.append(networkInterface.isLoopback());
        stringBuilder.append("\n");
        stringBuilder.append("supportsMulticast: ");
        stringBuilder.append(networkInterface.supportsMulticast());
        stringBuilder.append("\n");
        stringBuilder.append("isPointToPoint: ");
        stringBuilder.append(networkInterface.isPointToPoint());
        stringBuilder.append("\n");
        stringBuilder.append("isUp: ");
        stringBuilder.append(networkInterface.isUp());
        stringBuilder.append("\n");
        stringBuilder.append("MTU: ");
        stringBuilder.append(networkInterface.getMTU());
        stringBuilder.append("\n");
        stringBuilder.append("HardwareAddress: ");
        // getHardwareAddress returns the raw MAC bytes, or null when the interface has none, as
        // loopback usually does.
        stringBuilder.append(HexUtil.bytesToHex(networkInterface.getHardwareAddress()));
        stringBuilder.append("\n");
        Enumeration<NetworkInterface> subInterfaces = networkInterface.getSubInterfaces();

        // When sub-interfaces exist nothing is written here and the loop below covers them;
        // otherwise a fixed marker line is written in their place.
        if (subInterfaces != null && subInterfaces.hasMoreElements()) {

        } else {
            stringBuilder.append("没有子网卡");
            stringBuilder.append("\n");
        }
        // Each sub-interface's block is built by this same method and wrapped between two marker
        // lines.
        for (NetworkInterface subInterface : Collections.list(subInterfaces)) {
            stringBuilder.append("子网卡----");
            stringBuilder.append("\n");
            stringBuilder.append(describeInterface(subInterface, false));
            stringBuilder.append("\n");
            stringBuilder.append("子网卡----");
            stringBuilder.append("\n");
        }


        if (isSubInterface) {
            stringBuilder.append(
                    "----------------------------------------------");
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * All blocks are concatenated with no extra separator, because each block already starts with
     * its own dashed line.
     */
    public String dumpAllInterfaces() {
        try {
            StringBuilder stringBuffer = new StringBuilder();
            List<NetworkInterface> interfaces = Collections.list(
                    NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface anInterface : interfaces) {
                stringBuffer.append(describeInterface(anInterface, false));
            }
            return stringBuffer.toString();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached only after a SocketException, so the view then shows empty text.
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built on every resume, so interfaces that came up or went down since the last visit
        // appear in the new report.
        String info = dumpAllInterfaces();
        contentView.setText(info);
    }

    @Override
    public String getLogTag() {
        return "NetworkInterfaceFragment";
    }
}
