/*
 * Chooses the connect strategy a caller will use, builds synchronized IP lists, and looks up one
 * protocol's port on an IpBean. createStrategy switches on its int code: 1 gives
 * SyncConnectStrategy with the timeout, 2 gives TestConnectStrategy, 4 gives AlphaTestStrategy,
 * and 0 or any other code gives AsyncConnectStrategy. The methods keep no state, so they can be
 * called in any order.
 */
package me.elrania.app.vpn.vpn.factory;

import app.vpn.diagnose.VpnLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.vpn.proxy.AlphaTestStrategy;
import me.elrania.app.vpn.vpn.proxy.AsyncConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.IConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.SyncConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.TestConnectStrategy;

public class VpnFactory {


    private static final String TAG = "BaseConnectService";

    /**
     * Same as the two-argument form with a timeout of 0; the timeout is only used for code 1.
     */
    public static IConnectStrategy createStrategy(int isMulti) {
        return createStrategy(isMulti,0);
    }
    /**
     * Code 3, negative codes and anything above 4 fall to the default AsyncConnectStrategy; case 4
     * is the only branch that logs nothing.
     */
    public static IConnectStrategy createStrategy(int isMulti,int timeOut) {
        switch (isMulti){
            case 0:
                VpnLogger.logInfo(TAG,"use AsyncConnectStrategy");
                return new AsyncConnectStrategy();
            case 1: {
                VpnLogger.logInfo(TAG,"use SyncConnectStrategy");
                return new SyncConnectStrategy(timeOut);
            }
            case 2:
                VpnLogger.logInfo(TAG,"use TestConnectStrategy");
                return new TestConnectStrategy();
            case 4:
                return new AlphaTestStrategy();

            default:
                VpnLogger.logInfo(TAG,"use AsyncConnectStrategy");
                return new AsyncConnectStrategy();

        }
    }

    /**
     * Each call returns a new, empty list wrapped by Collections.synchronizedList, so single add
     * and get calls are synchronized, but iterating still needs the caller to lock on the list.
     */
    public static List<IpBean> getIpsList(){
        return Collections.synchronizedList(new ArrayList<IpBean>());
    }

    /**
     * Copies every element of beans into a new synchronized list, so later adds or removes on
     * either list don't show in the other; a null beans makes addAll throw NullPointerException.
     */
    public static List<IpBean> getIpsList(List<IpBean> beans) {
        List<IpBean> mList = Collections.synchronizedList(new ArrayList<IpBean>());
        mList.addAll(beans);
        return mList;
    }

    /**
     * Returns the port string the bean stores for the named protocol. It returns null when the
     * bean is null, when the name matches none of the twelve cases, or when anything throws inside
     * the try, including a null protocol name in the string switch. Matching is exact and
     * case-sensitive, so "TCP" gives null.
     */
    public static String getProBeans(String protcolName,IpBean beans){

        if(beans==null)
            return  null;
        try{
            // map the protocol name to a port type, then read that port from the bean
            int type=-1;
            switch (protcolName){
                case "tcp":
                    type= 0;
                    break;
                case "udp":
                    type= 1;
                    break;
                case "ssl":
                    type= 2;
                    break;
                case "tls":
                    type= 3;
                    break;
                case "http":
                    type= 4;
                    break;
                case "https":
                    type= 5;
                    break;
                case "tdns":
                    type= 6;
                    break;
                case "dns":
                    type= 7;
                    break;
                case "ssl1":
                    type= 8;
                    break;
                case "ssl2":
                    type= 9;
                    break;
                case "xudp":
                    type= 10;
                    break;
                case "xtcp":
                    type= 11;
                    break;
            }
            // type stays -1 for an unknown name, so no case matches and control falls through to
            // the final return null.
            switch (type){
                case 0:
                    return beans.getTcpPort();
                case 1:
                    return beans.getUdpPort();
                case 2:
                    return beans.getSslPort();
                case 3:
                    return beans.getTlsPort();
                case 4:
                    return beans.getHttpPort();
                case 5:
                    return beans.getHttpsPort();
                case 6:
                    return beans.getTdnsPort();
                case 7:
                    return beans.getDnsPort();
                case 8:
                    return beans.getSsl1Port();
                case 9:
                    return beans.getSsl2Port();
                case 10:
                    return beans.getXudpPort();
                case 11:
                    return beans.getXtcpPort();
            }
        }catch (Exception e){
            return null;
        }
        return null;
    }

}
