/*
 * Shows a full-screen tappable container that launches the intent passed in the "vpnIntent" extra,
 * then relays the user's answer to an IVpnStateService bound from this activity. onCreate starts
 * the bind, but the binder only arrives later in onServiceConnected, so reconnectVpn and cancelVpn
 * do nothing if the result comes back before then. An OK result asks the service to reconnect,
 * while any other result marks the VPN disabled with error code -8007. Either way the activity
 * then finishes.
 */
package me.elrania.app.vpn.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import app.vpn.sdk.core.R;
import app.vpn.diagnose.AppContextHolder;
import app.vpn.diagnose.VpnLogger;

import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.vpn.IVpnStateService;

public class AllowActivity extends Activity implements View.OnClickListener {

    public RelativeLayout container;
    /**
     * Null until onServiceConnected sets it from the binder, and reset to null by
     * onServiceDisconnected.
     */
    public IVpnStateService vpnStateService;

    /**
     * Started on tap; stays null if the launching intent had no extra.
     */
    public Intent vpnIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vpn_activity_allow);
        Intent intent = getIntent();
        if (intent != null){
            Intent vpnIntent = intent.getParcelableExtra("vpnIntent");
            VpnLogger.logInfoDetail("AllowActivity","onCreate() vpnIntent:", vpnIntent);
            this.vpnIntent = vpnIntent;
        }
        container = findViewById(R.id.rl_container);
        container.setOnClickListener(this);
        // The service is addressed by the interface's class name used as the action, limited to
        // this app's package.
        Intent service = new Intent(IVpnStateService.class.getName());
        service.setPackage(this.getPackageName());
        // Bound through the application context, so onDestroy must unbind through that same
        // context.
        boolean ret = getApplicationContext().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        AppContextHolder.setApplication(this.getApplication());
        VpnLogger.logConditional("AllowActivity","onCreate(),bindService, ret:", ret);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only once a binder has been received.
        if (this.vpnStateService != null) {
            VpnLogger.logInfo("AllowActivity","onDestroy() unbindService");
            getApplicationContext().unbindService(serviceConnection);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            VpnLogger.logInfoDetail("AllowActivity","onServiceConnected() intent.action:", AllowActivity.this.getIntent().getAction());
            AllowActivity.this.vpnStateService = IVpnStateService.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            VpnLogger.logInfoDetail("AllowActivity","onServiceDisconnected() name:", componentName);
            AllowActivity.this.vpnStateService = null;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_container) {
            try {
                // Request code 0 is the only one onActivityResult acts on; if the launch throws,
                // the error is only logged and the activity stays open.
                startActivityForResult(vpnIntent, 0);
            } catch (Exception e) {
                VpnLogger.logInfo("AllowActivity","startActivityForResult exception = " + e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VpnLogger.logInfoDetail("AllowActivity","onActivityResult() requestCode:", requestCode);
        // Results for any other request code are ignored and the activity stays open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                reconnectVpn();
                finish();
            } else {
                cancelVpn();
                finish();
            }
        }
    }
    /**
     * Sends reason "UserAllow" across the binder; a remote failure is logged and not rethrown.
     */
    public final void reconnectVpn() {
        if (this.vpnStateService != null) {
            try {
                this.vpnStateService.reconnect("UserAllow");
            } catch (Exception e) {
                VpnLogger.logError("AllowActivity","RemoteException:", e);
            }
        }
    }
    /**
     * Both calls cross the binder, and if setState throws, setErrorCode is skipped.
     */
    public final void cancelVpn() {
        if (this.vpnStateService != null) {
            try {
                VpnLogger.logInfo("AllowActivity","user cancel");
                this.vpnStateService.setState(VpnState.DISABLED);
                this.vpnStateService.setErrorCode(-8007, true);
            } catch (Exception e) {
                VpnLogger.logError("AllowActivity","RemoteException:", e);
            }
        }
    }
}
