package me.elrania.app.vpn.vpn;

// Result of a test connect (VpnStateService.setTestResult).
interface ITestListener {
    void onTestConnected(int state);
    void onTestConnectFailed(int errorCode);
}
