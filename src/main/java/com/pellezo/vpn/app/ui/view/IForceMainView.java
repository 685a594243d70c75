/*
 * The contract between the main-screen presenter and its view. The presenter pushes config
 * results, plan state, menu order, button state, tips and VPN state through these callbacks, and
 * the view only renders them. RightMenuType maps the names in the config's entrance list to menu
 * entries.
 */
package com.pellezo.vpn.app.ui.view;

import java.util.List;

import me.elrania.app.vpn.beans.vpn.VpnState;

/**
 * The main screen as its presenter (MainPresenter) sees it. VpnForceMainActivity implements it.
 */
public interface IForceMainView {

    /** The app config request finished; autoConnect is what the presenter asked for. */
    void onAppConfigLoaded(boolean autoConnect);

    /** Free-time plan state (a task reward running or not). */
    void updatePlanState(boolean planActive);

    /** Balance/reward data changed: the time left is shown again. */
    void refreshTimeLeft();

    /** The right-top menu entries in their order. */
    void updateRightMenu(List<RightMenuType> menuTypes);

    /** Connect button: 1 connecting, 2 connected, 3 idle. */
    void setConnectButtonState(int state);

    /**
     * Gives text that is ready to show; the view does not build or format it.
     */
    void showConnectTip(String text);

    /** The dp config (subscription points) arrived. */
    void onDpConfigLoaded();

    /**
     * Called with the new VpnState each time the presenter reports a change.
     */
    void onVpnStateChanged(VpnState vpnState);

    /** Entries of the right-top menu; the name is the one the config's home entrance list uses. */
    enum RightMenuType {
        REWARD(1, "reward"),
        TELEGRAM(2, "telegram"),
        SHARE(3, "share"),
        SUPPORT(4, "support"),
        SUB(5, "sub"),
        TASK(6, "task"),
        BALANCE(7, "balance");

        /**
         * value is a numeric id; name is the config key that getMenuType matches against.
         */
        private final int value;
        private final String name;

        RightMenuType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /** The entry of that config name; an unknown name is a support entry. */
        public static RightMenuType getMenuType(String name) {
            for (RightMenuType type : values()) {
                // The match ignores case, so "Reward" and "REWARD" both give REWARD.
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            // A null or unknown name falls back to SUPPORT instead of null, since
            // equalsIgnoreCase(null) is false; callers never receive null.
            return SUPPORT;
        }
    }
}
