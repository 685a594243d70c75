/*
 * Runs a repeated ping test, then shows how many probes succeeded and the pass rate. A click picks
 * the round count (10, 20, 30 or 100) and calls startTest. Each round starts one PingTester, whose
 * callback posts message 1 to the handler. The handler counts the result, refreshes the progress
 * text, and then either starts the next round or calls finishTest. Probes therefore run one after
 * another, never overlapping. initData separately shows whether the stored diagnosis reached
 * Google, and one view opens google.com in a browser.
 */
package zalvidex.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import lib.res.sky.Ids;
import lib.res.sky.Layouts;
import app.net.callback.SpeedCallback;
import app.vpn.connect.ConnectServiceManager;
import app.vpn.connect.PingTester;

import me.elrania.app.vpn.beans.vpn.DiagnosisBean;

import zalvidex.base.SkyActivity;

public class ConnectCheckoutPageActivity extends SkyActivity implements View.OnClickListener {

    public TextView stateView;
    public TextView skipConnectView;
    public TextView pingConnectView;
    public TextView pingConnectStateView;
    public TextView pingConnectStateCountView;
    public TextView ping10View;
    public TextView ping20View;
    public TextView ping30View;

    public View backView;
    /**
     * Total rounds for the current run. onClick sets it before each startTest, and finishTest
     * divides by it.
     */
    public int maxCount = 10;
    /**
     * Only the sizes of successList and failList are used; each entry is a marker for one round's
     * result.
     */
    public List successList;
    public List failList;
    public DiagnosisBean diagnosisBean;

    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on that thread's looper. This lets the probe callback update views safely through
     * it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Only a Boolean true counts as success. A false, missing or non-Boolean result is
                // counted as a failure.
                if (msg.obj != null && msg.obj instanceof Boolean) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        successList.add("1");
                    } else {
                        failList.add("0");
                    }
                } else {
                    failList.add("0");
                }
                if (pingConnectStateCountView != null) {
                    pingConnectStateCountView.setText(getProgressText());
                }

                // For example, with maxCount 10, rounds 1 to 9 each start another probe. The
                // result of round 10 ends the test.
                if (currentCount >= maxCount) {
                    finishTest();
                } else {
                    currentCount += 1;
                    onProgressUpdate();
                }
            }
        }
    };

    /**
     * This is reset to 1 by startTest, so each run counts its rounds from the start.
     */
    public int currentCount = 1;

    public void startTest() {
        pingConnectStateCountView.setVisibility(View.VISIBLE);
        currentCount = 1;
        // Lists are cleared in place when they already exist, so a new run starts from zero
        // counts.
        if (successList == null) {
            successList = new ArrayList();
        } else {
            successList.clear();
        }
        if (failList == null) {
            failList = new ArrayList();
        } else {
            failList.clear();
        }
        pingConnectStateCountView.setText("0");
        showLoading();

        onProgressUpdate();
    }

    // Called for each test round: one ping probe, whose result goes to the handler as message 1.
    public void onProgressUpdate() {
        new PingTester(new SpeedCallback() {
            @Override
            public void reportSpeed(float pingTime, float downLoadSpeed, int flag) {
                // A pingTime of -1 means the probe failed and is sent as false. Any other value is
                // sent as true.
                handler.obtainMessage(1, pingTime != -1).sendToTarget();
            }
        }, currentCount).start();
    }

    public String getProgressText() {
        StringBuffer buffer = new StringBuffer();
        // For example, during round 3 with 2 successes and 1 failure, this builds 当前进度3成功次数2失败次数1.
        buffer.append("当前进度");
        buffer.append(currentCount);
        buffer.append("成功次数");
        buffer.append(successList.size());
        buffer.append("失败次数");
        buffer.append(failList.size());
        return buffer.toString();
    }

    public void finishTest() {
        hideLoading();
        // The rate uses the planned round count, not the number of results received.
        pingConnectStateView.setText(formatPassRate(successList.size(), maxCount));
    }

    public static String formatPassRate(Integer passNums, Integer amountNums) {
        String rate = null;
        // Returns null if either count is null. Otherwise the ratio is a float percentage with at
        // most two fraction digits, formatted in the default locale. For example, 2 of 3 gives
        // 通过率66.67% and 7 of 10 gives 通过率70%.
        if (amountNums != null && passNums != null) {
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            rate = new StringBuffer().append("通过率")
                    .append(numberFormat.format((float) passNums / (float) amountNums * 100)).append("%").toString();
        }
        return rate;
    }

    @Override
    public void initViews() {
        setContentView(Layouts.activity_checkout_page_view);
        backView = findViewById(Ids.ll_back);
        stateView = (TextView) findViewById(Ids.connect_state_view);
        skipConnectView = (TextView) findViewById(Ids.skip_connect_view);

        pingConnectView = (TextView) findViewById(Ids.ping_connect_view);
        pingConnectStateView = (TextView) findViewById(Ids.ping_connect_state_view);
        pingConnectStateCountView = (TextView) findViewById(Ids.ping_connect_state_count_view);

        ping10View = (TextView) findViewById(Ids.ping_connect_10_view);
        ping20View = (TextView) findViewById(Ids.ping_connect_20_view);
        ping30View = (TextView) findViewById(Ids.ping_connect_30_view);

    }

    @Override
    public void setListeners() {
        backView.setOnClickListener(this);
        pingConnectView.setOnClickListener(this);
        skipConnectView.setOnClickListener(this);
        ping10View.setOnClickListener(this);
        ping20View.setOnClickListener(this);
        ping30View.setOnClickListener(this);
    }

    @Override
    public void initData() {
        StringBuffer stateStringBuffer = new StringBuffer().append("ping-google状态：");
        try {
            // Any exception here is swallowed and leaves diagnosisBean null, which shows the
            // unreachable text.
            diagnosisBean = ConnectServiceManager.getInstance().getDiagnosisBean();
        } catch (Exception e) {
        }
        // An RTT of -1 marks a failed Google ping; any other value shows ping通.
        if (diagnosisBean != null && diagnosisBean.getNetRtt() != -1f) {
            stateView.setText(stateStringBuffer.append("ping通"));
        } else {
            stateView.setText(stateStringBuffer.append("ping不通"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.ll_back) {
            finish();
        } else if (v.getId() == Ids.skip_connect_view) {
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse("https://www.google.com/"));
            startActivity(action);
        } else if (v.getId() == Ids.ping_connect_view) {
            // The main ping button runs 100 rounds; the other three buttons run 10, 20 or 30.
            maxCount = 100;

            startTest();
        } else if (v.getId() == Ids.ping_connect_10_view) {
            maxCount = 10;
            startTest();
        } else if (v.getId() == Ids.ping_connect_20_view) {
            maxCount = 20;
            startTest();
        } else if (v.getId() == Ids.ping_connect_30_view) {
            maxCount = 30;
            startTest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(null);
        }
    }
}
