/*
 * Shared constants for the VPN connection code: session event types, IP source codes, strategy
 * ids, intent keys, VPN types and cancel reasons. VpnConnectManage implements the interface so it
 * can use names such as TAG_CONN, IPSOURCES_GETIP and event_seeeion_type_comm unqualified.
 */
package me.elrania.app.vpn.vpn.config;

public interface VpnConfig {
    int event_session_type_zero = 0;
    int event_seeeion_type_two =  2;
    int event_seeeion_type_three =  3;
    /**
     * connectSessionWhole skips the disconnect reason when passed this value, and setTotalBytes
     * uses it for that reason.
     */
    int event_seeeion_type_comm =  888;
    int event_session_type_one =  1;
    int log_times          = 3;
    /**
     * onConnectCommon passes this to onIpChanged once every IP in the list has failed.
     */
    int IPSOURCES_GETIP    = 1;
    int IPSOURCES_EDGEIP   = 2;
    int IPSOURCES_SPIP     = 3;
    int IPSOURCES_CACHEIP  = 4;
    int IPSOURCES_ADIP     = 5;

    int vpn_connect_mode_cpu = 1;
    int vpn_connect_mode_all = 2;
    int STRATEGY_ASYNC   = 0;
    int STRATEGY_SYNC    = 1;
    int STRATEGY_TEST    = 2;
    int STRATEGY_UAE     = 3;
    int STRATEGY_ALPHA   = 4;
    /**
     * 60000 ms, or 60 seconds.
     */
    long CONNECTED_CHECK_TIME = 60000L;
    String CHANNEL_ID_STRING = "vpn_channel";

    String PING_ADDRESS    = "https://www.google.com";
    String cacheKeyIps     = "cacheKeyIps";
    /**
     * Comma-separated, in order of preference.
     */
    String protocolOrderDeFault     = "dns,ssl1,ssl2,xudp,xtcp,tcp,udp,ssl,tls,http,https,tdns";
    String CONNECT_TYPE    = "VTYPE";
    String CONNECT_STRATEGY= "Strategy";

    /**
     * Same key NetworkChangeReceiver uses as a literal for its reconnect extra.
     */
    String IS_RECONNECT     = "isReconnect";
    int V_TYPE_COMM        = 0;
    int V_TYPE_CANCLE      = 1;
    int CONNECT_MODE       = 1;
    /**
     * Values repeat across groups (OTHER_VPN and VIDEOVPN are both 0), so compare only within one
     * group.
     */
    int OTHER_VPN          = 0;
    int BIT_VPN            = 1;
    int ADVPN              = 3;
    int VIDEOVPN           = 0;
    int HI_VPN             = 2;

    int net_connect = 1;
    int socket_connect = 3;
    int error_connect = 2;
    String TAG_CONN        = "BaseConnectService";
    int mode_vpn           = 1;
    int mode_basic         = 2;
    int mode_ad            = 3;
    int mode_tel           = 4;
    int mode_mix           = 5;

    int vpn_cancle_passive           = 2;
    int vpn_cancle_active           = 1;
    int vpn_cancle_other           = 3;
}
