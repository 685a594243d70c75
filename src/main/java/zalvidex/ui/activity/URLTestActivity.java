/*
 * A debug screen whose buttons fire network requests through RequestUtils and toggle a few local
 * test values. Request calls pass this activity as the HttpCallback, so results return through
 * onSuccess, which pretty-prints them as JSON into a TextView, or through onError, which shows a
 * toast. onCreate must run findViews before bindClickListeners, because binding dereferences the
 * button fields that findViews assigns. Several button branches have no body, so clicking those
 * buttons does nothing.
 */
package zalvidex.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import app.core.common.base.debug.DebugActions;
import app.consent.ZalviDexManager;
import app.resources.main.R;

import app.callback.HttpCallback;
import app.util2.RequestUtils;

import okhttp3.Call;

/**
 * A single instance serves as the click listener for all 31 buttons and as the callback for every
 * request that receives this activity.
 */
public class URLTestActivity extends AppCompatActivity implements View.OnClickListener, HttpCallback {
    /**
     * Each button field is null until findViews assigns it from the matching btn__N id, where
     * field buttonN maps to R.id.btn__N.
     */
    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    public Button button5;
    public Button button6;
    public Button button7;
    public Button button8;
    public Button button9;
    public Button button10;
    public Button button11;
    public Button button12;
    public Button button13;
    public Button button14;
    public Button button15;
    public Button button16;
    public Button button17;
    public Button button18;
    public Button button19;
    public Button button20;
    public Button button21;
    public Button button22;
    public Button button23;
    public Button button24;
    public Button button25;
    public Button button26;
    public Button button27;
    public Button button28;
    public Button button29;
    public Button button30;
    public Button button31;
    /**
     * Shows the most recent successful response; errors do not change it, so the previous response
     * stays visible.
     */
    public TextView responseView;
    /**
     * Flips on every successful response, so the text colour alternates. Starting from false, the
     * first response is black, the second red, the third black.
     */
    public boolean redText = false;

    /**
     * Starts false and is flipped only by btn__12.
     */
    public boolean useType35;

    @Override
    public void onError(Call call, Exception e, int id) {
        Toast.makeText(this, "ERROR=" + e.getMessage(), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onSuccess(Call call, String res, int id) {
        // With redText true, this response is drawn red and the next one black, and the reverse
        // when it is false.
        if (redText) {
            responseView.setTextColor(Color.RED);
            redText = false;
        } else {
            responseView.setTextColor(Color.BLACK);
            redText = true;
        }
        // The header line stays even when formatJson returns the raw text unchanged.
        responseView.setText("response===" + "\n" + formatJson(res));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Routing everything through handleClick keeps all button behaviour in one place keyed by
        // view id.
        handleClick(viewId);
    }

    /**
     * Starts at 2 and is advanced only by btn__24.
     */
    public int taskId = 2;

    /**
     * An if/else chain compares the id against each button; ids with empty branches fall through
     * with no effect.
     */
    public final void handleClick(int viewId) {

        if (viewId == R.id.btn__1) {
            // Requests given this activity report back through onSuccess or onError.
            RequestUtils.getTopRecordList(this);
        }
        else if (viewId == R.id.btn__2) {
            DebugActions.start();
        }
        else if (viewId == R.id.btn__3) {
            DebugActions.send(ZalviDexManager.getInstance().getSessionDetail());
        }
        else if (viewId == R.id.btn__4) {
            RequestUtils.fetchCallPlan(this);
        }
        else if (viewId == R.id.btn__5) {
            RequestUtils.getDpConfig(this);
        }
        else if (viewId == R.id.btn__6) {
            // No callback is passed, so this result never reaches responseView.
            RequestUtils.reportInviteTypes();
        }
        else if (viewId == R.id.btn__7) {
            // Sends the fixed value 1, not the cycled taskId.
            RequestUtils.reportTaskReward(1, this);
        }
        else if (viewId == R.id.btn__8) {
            RequestUtils.getCountryList(this);
        }
        else if (viewId == R.id.btn__9) {
            RequestUtils.getConfig(this);
        }
        else if (viewId == R.id.btn__10 || viewId == R.id.btn__11) {

        }
        else if (viewId == R.id.btn__12) {
            // The toast names the value being switched to. With useType35 false, the toast reads
            // type=35 and the flag becomes true.
            if (useType35) {
                Toast.makeText(this, "type=33", Toast.LENGTH_SHORT).show();
                useType35 = false;
            } else {
                Toast.makeText(this, "type=35", Toast.LENGTH_SHORT).show();
                useType35 = true;
            }
        }
        else if (viewId == R.id.btn__13 || viewId == R.id.btn__14 || viewId == R.id.btn__15 || viewId == R.id.btn__16
                || viewId == R.id.btn__17 || viewId == R.id.btn__18 || viewId == R.id.btn__19 || viewId == R.id.btn__20
                || viewId == R.id.btn__21 || viewId == R.id.btn__22 || viewId == R.id.btn__23) {
        }
        else if (viewId == R.id.btn__24) {
            // The toast shows the value before it advances. Repeated clicks cycle 2, 13, 14, 11,
            // 17, 15 and back to 2. Because taskId is public, a value outside this set leaves no
            // branch matching and stays fixed.
            Toast.makeText(this, "taskId=" + taskId, Toast.LENGTH_SHORT).show();
            // cycle through the known task ids
            if (taskId == 2) {
                taskId = 13;
            } else if (taskId == 13) {
                taskId = 14;
            } else if (taskId == 14) {
                taskId = 11;
            } else if (taskId == 11) {
                taskId = 17;
            } else if (taskId == 17) {
                taskId = 15;
            } else if (taskId == 15) {
                taskId = 2;
            }
        }
        else if (viewId == R.id.btn__25 || viewId == R.id.btn__26 || viewId == R.id.btn__27) {

        }
        else if (viewId == R.id.btn__28) {
            RequestUtils.getShareTraffic(this);
        }
        else if (viewId == R.id.btn__29) {

        }
        else if (viewId == R.id.btn__30) {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because findViews looks up ids inside it.
        setContentView(R.layout.activity_urltest);
        findViews();
        bindClickListeners();
    }

    /**
     * Requires findViews to have run. An id missing from the layout leaves its field null, and the
     * call on that field throws.
     */
    public final void bindClickListeners() {
        this.button1.setOnClickListener(this);
        this.button2.setOnClickListener(this);
        this.button3.setOnClickListener(this);
        this.button4.setOnClickListener(this);
        this.button5.setOnClickListener(this);
        this.button6.setOnClickListener(this);
        this.button7.setOnClickListener(this);
        this.button8.setOnClickListener(this);
        this.button9.setOnClickListener(this);
        this.button10.setOnClickListener(this);
        this.button11.setOnClickListener(this);
        this.button12.setOnClickListener(this);
        this.button13.setOnClickListener(this);
        this.button14.setOnClickListener(this);
        this.button15.setOnClickListener(this);
        this.button16.setOnClickListener(this);
        this.button17.setOnClickListener(this);
        this.button18.setOnClickListener(this);
        this.button19.setOnClickListener(this);
        this.button20.setOnClickListener(this);
        this.button21.setOnClickListener(this);
        this.button22.setOnClickListener(this);
        this.button23.setOnClickListener(this);
        this.button24.setOnClickListener(this);
        this.button25.setOnClickListener(this);
        this.button26.setOnClickListener(this);
        this.button27.setOnClickListener(this);
        this.button28.setOnClickListener(this);
        this.button29.setOnClickListener(this);
        this.button30.setOnClickListener(this);
        this.button31.setOnClickListener(this);
    }

    /**
     * Casts assume each id refers to a Button, or a TextView for the response view; any other view
     * type throws ClassCastException.
     */
    public final void findViews() {
        this.button1 = (Button) findViewById(R.id.btn__1);
        this.button2 = (Button) findViewById(R.id.btn__2);
        this.button3 = (Button) findViewById(R.id.btn__3);
        this.button4 = (Button) findViewById(R.id.btn__4);
        this.button5 = (Button) findViewById(R.id.btn__5);
        this.button6 = (Button) findViewById(R.id.btn__6);
        this.button7 = (Button) findViewById(R.id.btn__7);
        this.button8 = (Button) findViewById(R.id.btn__8);
        this.button9 = (Button) findViewById(R.id.btn__9);
        this.button10 = (Button) findViewById(R.id.btn__10);
        this.button11 = (Button) findViewById(R.id.btn__11);
        this.button12 = (Button) findViewById(R.id.btn__12);
        this.button13 = (Button) findViewById(R.id.btn__13);
        this.button14 = (Button) findViewById(R.id.btn__14);
        this.button15 = (Button) findViewById(R.id.btn__15);
        this.button16 = (Button) findViewById(R.id.btn__16);
        this.button17 = (Button) findViewById(R.id.btn__17);
        this.button18 = (Button) findViewById(R.id.btn__18);
        this.button19 = (Button) findViewById(R.id.btn__19);
        this.button20 = (Button) findViewById(R.id.btn__20);
        this.button21 = (Button) findViewById(R.id.btn__21);
        this.button22 = (Button) findViewById(R.id.btn__22);
        this.button23 = (Button) findViewById(R.id.btn__23);
        this.button24 = (Button) findViewById(R.id.btn__24);
        this.button25 = (Button) findViewById(R.id.btn__25);
        this.button26 = (Button) findViewById(R.id.btn__26);
        this.button27 = (Button) findViewById(R.id.btn__27);
        this.button28 = (Button) findViewById(R.id.btn__28);
        this.button29 = (Button) findViewById(R.id.btn__29);
        this.button30 = (Button) findViewById(R.id.btn__30);
        this.button31 = (Button) findViewById(R.id.btn__31);
        this.responseView = (TextView) findViewById(R.id.test_response);
    }

    public String formatJson(String json) {
        // Returns null or empty input unchanged instead of trying to parse it.
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            // Text that fails to parse as a JSON object, such as plain text or a top-level array,
            // is caught below and returned raw.
            Object parse = JSON.parseObject(json);
            // PrettyFormat indents the output, WriteMapNullValue keeps keys whose value is null,
            // and WriteDateUseDateFormat writes dates as formatted strings.
            return JSON.toJSONString(parse, new SerializerFeature[]{SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat});
        } catch (Exception e) {
            // The failure is only printed, and the caller still gets the original text, so a
            // malformed response is still shown.
            e.printStackTrace();
            return json;
        }
    }
}
