/*
 * Provides a debug screen for testing VPN connections and switching diagnostic settings. The user
 * enters an IP, port, protocol and repeat count, and VpnTestManager runs the test. This activity
 * is registered as its test and state listener. Those callbacks update failedTimes and
 * successTimes and refresh the views only through a handler created in initViews. Checkboxes write
 * their settings as soon as they change. Other controls open a console after a passcode is
 * entered, wipe stored preferences and app data, show and re-register the push token, and open the
 * URL test and ping checkout screens.
 */
package zalvidex.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.prefs.AppPrefs;
import app.push.PushManager;
import app.device3.AppContext;
import lib.res.sky.Ids;
import lib.res.sky.Layouts;
import app.session.AppInfo;
import app.prefs.SkyInfoPrefs;

import app.session.AppConfig;
import app.settings.AppSettings;
import sky.listener.TestConnectCallback;
import sky.listener.VpnStateCallback;
import app.consent.ZalviDexManager;
import sky.vpn.VpnTestManager;

import me.elrania.app.im.activity.ConfigActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.VpnState;

import zalvidex.base.SkyActivity;

public class DiagnoseActivity extends SkyActivity implements TestConnectCallback, View.OnClickListener, VpnStateCallback {

    public Button connectButton;
    public Button resetButton;
    public Button testUrlButton;
    public EditText ipEdit;
    public EditText portEdit;
    public EditText protocolEdit;
    public EditText timesEdit;
    public TextView resultView;
    public TextView stateView;


    /**
     * The two counters are incremented by the test callbacks and zeroed by resetCounters; the
     * handler reads both to build the result text.
     */
    public int failedTimes;
    public int successTimes;
    public Handler handler;
    /**
     * Collects one line per failed connection. The whole builder is shown again in logView after
     * each failure.
     */
    public StringBuilder logBuilder = new StringBuilder();
    public TextView logView;
    public CheckBox logCheckBox;
    public CheckBox chinaCheckBox;
    public CheckBox googleCheckBox;
    public CheckBox ipGoogleCheckBox;
    public Button testButton;
    public EditText testEdit;

    public android.view.View clearView;

    private static final String TEST_FORMAT = "FailedTimes: ";

    @Override
    public void initViews() {
        setContentView(Layouts.sky_activity_diagnose);
        connectButton = (Button) findViewById(Ids.btn_connect);
        resetButton = (Button) findViewById(Ids.btn_reset);
        ipEdit = (EditText) findViewById(Ids.edit_ip);
        portEdit = (EditText) findViewById(Ids.edit_port);
        protocolEdit = (EditText) findViewById(Ids.edit_protocol);
        resultView = (TextView) findViewById(Ids.tv_result);
        timesEdit = (EditText) findViewById(Ids.edit_times);
        logView = (TextView) findViewById(Ids.tv_log);
        logCheckBox = (CheckBox) findViewById(Ids.check_log);
        chinaCheckBox = (CheckBox) findViewById(Ids.check_china);
        clearView = findViewById(Ids.clear_view);
        googleCheckBox = (CheckBox) findViewById(Ids.check_google);
        logView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Fills checkoutButton, which is declared further down the class.
        checkoutButton = (Button) findViewById(Ids.connect_checkout_page);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 redraws the counters, for example FailedTimes: 2 SuccessTimes: 5. Any
                // other message code leaves the view unchanged.
                String content = TEST_FORMAT + failedTimes + " SuccessTimes: " + successTimes;
                if (msg.what == 1) {
                    resultView.setText(content);
                }
            }
        };
        connectButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);
        stateView = (TextView) findViewById(Ids.tv_state);

        testUrlButton = (Button) findViewById(Ids.btn_test_url);
        ipGoogleCheckBox = (CheckBox) findViewById(Ids.check_ip_google);
        testUrlButton.setOnClickListener(this);
        // From here on, this activity receives the test callbacks and the VPN state changes.
        VpnTestManager.getInstance().registerTestListener(this);
        VpnTestManager.getInstance().registerStateListener(this);
        testButton = (Button) findViewById(Ids.btn_test);
        testEdit = (EditText) findViewById(Ids.edit_test);
        testButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Matching the fixed passcode opens ConfigActivity titled Client Console.
                // Separately, any non-empty entry is saved under DiagnoseActivityTestKey, so the
                // field is prefilled on the next visit.
                if ("CONSOLE_PASSCODE_PLACEHOLDER".equals(testEdit.getText().toString())) {
                    Intent intent = new Intent(DiagnoseActivity.this, ConfigActivity.class);
                    intent.putExtra("Title", "Client Console");
                    DiagnoseActivity.this.startActivity(intent);
                }
                if (!TextUtils.isEmpty(testEdit.getText().toString())) {
                    SkyInfoPrefs.putString("DiagnoseActivityTestKey", testEdit.getText().toString());
                }
            }
        });
        // Debug builds prefill the passcode as the default when nothing is saved; other builds
        // default to an empty field.
        if (DTLog.isDbg()) {
            testEdit.setText(SkyInfoPrefs.getString("DiagnoseActivityTestKey", "CONSOLE_PASSCODE_PLACEHOLDER"));
        } else {
            testEdit.setText(SkyInfoPrefs.getString("DiagnoseActivityTestKey", ""));
        }
        // Only in local debug builds, tapping the result view opens a test activity. Its class is
        // looked up by name at run time, so it needs no compile-time reference.
        if (DTLog.isLocalDebug()) {
            resultView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(DiagnoseActivity.this, "me.zalvidex.test.TestZalviDexActivity"));
                    startActivity(intent);
                }
            });
        }
        clearView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Stored info is logged before and after the wipe, so the two log lines can be
                // compared.
                DTLog.i("DiagnoseActivity", "onTestConnected" + SkyInfoPrefs.getStoredInfo());
                // Clears both preference stores, marks the app as not activated and clears the
                // ZalviDexManager data.
                AppPrefs.clear(AppContext.get());
                SkyInfoPrefs.clearAll(AppContext.get());
                AppInfo.getInstance().setActivated(false);
                DTLog.i("DiagnoseActivity", "onTestConnected" + SkyInfoPrefs.getStoredInfo());
                ZalviDexManager.getInstance().clearData();
            }
        });

        TextView tvToken = (TextView) findViewById(Ids.tv_token);
        // The token and the registration status are read once, when the views are built. Only the
        // button below refreshes the token text while the screen is open.
        tvToken.setText(PushManager.getInstance().getPushToken());
        TextView tvIsPush = (TextView) findViewById(Ids.tv_is_push);
        if (PushManager.getInstance().isRegistered()) {
            tvIsPush.setText("PushToken已提交!");
        } else {
            tvIsPush.setText("PushToken未提交!(再次进入后刷新状态)");
        }
        findViewById(Ids.btn_get_token).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                PushManager.getInstance().ensurePushTokenRegistered();
                tvToken.setText(PushManager.getInstance().getPushToken());
            }
        });
    }

    @Override
    public void setListeners() {
        logCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Logging is switched in both AppSettings and AppConfig; the other checkboxes each
                // write a single setting.
                AppSettings.setLogEnabled(isChecked);
                AppConfig.getInstance().setLogEnabled(isChecked);
            }
        });
        chinaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setChinaEnabled(isChecked);
            }
        });
        ipGoogleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored in AppPrefs under ip_fixs_state, which initData reads back to restore
                // this checkbox.
                AppPrefs.putBoolean("ip_fixs_state", isChecked);
            }
        });
        googleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setGoogleEnabled(isChecked);
            }
        });

        TextView idView = findViewById(Ids.tv_id);
        idView.setText(AppInfo.getInstance().getUserId());
    }


    @Override
    public void initData() {
        logCheckBox.setChecked(AppSettings.isLogEnabled());
        chinaCheckBox.setChecked(AppSettings.isChinaEnabled());
        googleCheckBox.setChecked(AppSettings.isGoogleEnabled());
        // Restores each checkbox from its stored value.
        ipGoogleCheckBox.setChecked(AppPrefs.getBoolean("ip_fixs_state"));
    }

    @Override
    public void onTestConnectFailed(int errorCode) {
        DTLog.i("DiagnoseActivity", "onTestConnectFailed  " + errorCode);
        failedTimes++;
        // Lines are numbered by the failure count, so the third failure writes 这是第3次连接 with its
        // error code.
        logBuilder.append("这是第" + failedTimes + "次连接, errorCode: " + errorCode + "\n");
        // The log view update and the counter refresh both go through the handler, so views are
        // changed only on its thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                logView.setText(logBuilder);
            }
        });
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onTestConnected() {
        DTLog.i("DiagnoseActivity", "onTestConnected");
        // A success only updates the counter and the result view; no log line is written.
        successTimes++;
        handler.sendEmptyMessage(1);
    }

    public Button checkoutButton;

    @Override
    public void onTestStart(int testTimes) {

    }

    @Override
    public void onTestStop(int successTimes) {

    }

    @Override
    public void onVpnStateChanged(final VpnState state) {
        // Only DISABLED and CONNECTED are shown as they are; every other state is shown as
        // CONNECTING.
        if (state == VpnState.DISABLED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateView.setText("DISABLED");
                }
            });
        } else if (state == VpnState.CONNECTED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateView.setText("CONNECTED");
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateView.setText("CONNECTING");
                }
            });
        }
    }

    public void resetCounters() {
        failedTimes = 0;
        successTimes = 0;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the VPN permission request from onClick. onClick returned before
        // starting the test, so the toast asks the user to press connect again.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(DiagnoseActivity.this, "授权成功，请点击连接", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DiagnoseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == Ids.btn_connect) {
            // VpnService.prepare returns an intent when the user still has to grant VPN
            // permission, and null when permission is already granted.
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                startActivityForResult(intent, 1);
                return;
            }
            IpBean ipBean = new IpBean();
            String ipStr = ipEdit.getText().toString();
            if (TextUtils.isEmpty(ipStr)) {
                Toast.makeText(this, "Ip must be not null", Toast.LENGTH_SHORT).show();
                return;
            }

            int port;
            try {
                // Any integer is accepted as the port. Empty or non-numeric text shows the toast
                // and stops.
                port = Integer.parseInt(portEdit.getText().toString());
            } catch (Exception e) {
                Toast.makeText(this, "Port must be digital like 443", Toast.LENGTH_SHORT).show();
                return;
            }
            String protocol = protocolEdit.getText().toString();
            if (!protocol.contains("://")) {
                Toast.makeText(this, "Protocol must be like (tcp://)", Toast.LENGTH_SHORT).show();
                return;
            }

            int times;
            try {
                times = Integer.parseInt(timesEdit.getText().toString());
            } catch (Exception e) {
                Toast.makeText(this, "times must be not null ", Toast.LENGTH_SHORT).show();
                return;
            }
            // A count of 0 is rejected. Negative counts pass this check.
            if (times == 0) {
                Toast.makeText(this, "times must be not null ", Toast.LENGTH_SHORT).show();
                return;
            }
            // Counters are zeroed before the test starts, so the new run's callbacks count from
            // zero.
            resetCounters();
            ipBean.setIp(ipStr);
            ipBean.setPort(port);
            ipBean.setProtocol(protocol);
            ipBean.setTestTimes(times);
            stateView.setText("CONNECTING");
            VpnTestManager.getInstance().startTest(ipBean);
        } else if (view.getId() == Ids.btn_reset) {
            // Zeroes the counters and redraws the result view before stopping the test, naming
            // this activity as the caller.
            resetCounters();
            handler.sendEmptyMessage(1);
            VpnTestManager.getInstance().stopTest("DiagnoseActivity");
        } else if (view.getId() == Ids.btn_test_url) {
            startActivity(new Intent(this, URLTestActivity.class));
        } else if (view.getId() == Ids.connect_checkout_page) {
            startActivity(new Intent(this, ConnectCheckoutPageActivity.class));
        }
    }
}
