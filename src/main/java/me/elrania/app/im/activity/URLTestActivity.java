/*
 * Debug screen for firing single HTTP requests and inspecting their responses. A drawer holds 31
 * buttons whose view ids runApiTest maps to request helpers. Calls that receive this activity as
 * HttpCallback come back through onSuccess or onError, which record the request URL and hide the
 * loading indicator; on success they also pretty-print the body and show it in a JSON tree view. A
 * toolbar item copies the last URL, and a search field switches to a plain-text view where regex
 * matches are colored red, returning to the tree when the query is cleared. onCreate must set up
 * the toolbar before the drawer, and the drawer before the buttons are bound.
 */
package me.elrania.app.im.activity;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ad.config.AdConfigManager;
import app.layout.LayoutIds;
import app.ui.layout.Layouts;
import app.ui.layout.ViewIds;

import app.util2.ClipboardUtils;
import app.device2.WindowUtil;
import app.device2.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.yuyh.jsonviewer.library.JsonRecyclerView;

import app.callback.HttpCallback;
import app.util2.RequestUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;

import zalvidex.base.DTActivity;

public class URLTestActivity extends DTActivity implements View.OnClickListener, HttpCallback {
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * Cycled by button 24 through 2, 13, 14, 11, 17, 15 and back to 2. It is separate from the
     * runApiTest parameter of the same name, which holds a view id.
     */
    public int taskId = 2;
    public JsonRecyclerView jsonView;
    public TextView responseView;
    public ScrollView scrollView;
    public HorizontalScrollView horizontalScrollView;
    /**
     * typeToggle alternates the value shown by button 12. resultToggle flips on each successful
     * response.
     */
    public boolean typeToggle, resultToggle;
    /**
     * Empty until the first onSuccess or onError, so copying before any request copies an empty
     * string.
     */
    public String requestUrl = "";
    /**
     * Formatted body of the last successful response. Search reads it, so searching before any
     * response works on an empty string.
     */
    public String responseText = "";

    public final void setupSearch(Menu menu) {
        final SearchManager searchManager =
                (SearchManager) this.getApplicationContext().getSystemService(Context.SEARCH_SERVICE);


        // Needs the menu to be inflated first, because the search item comes from it.
        final SearchView searchView = (SearchView) menu.findItem(ViewIds.action_search).getActionView();
        SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("urlTest", "onQueryTextSubmit:"+query);

                // Returning false leaves submit handling to the SearchView. Matches are already
                // drawn as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i("urlTest", "onQueryTextChange:"+newText);

                // A non-empty query switches to the plain-text view and highlights matches.
                // Clearing the query rebinds the formatted text to the JSON tree.
                if(!TextUtils.isEmpty(newText))
                {
                    showResult(responseText, false);
                    highlightMatches(newText);
                }
                else
                {
                    showResult(responseText, true);
                }

                return true;
            }
        };

        // attach listeners to UI


        searchView.setOnQueryTextListener(searchListener);
    }

    /**
     * Returns null or empty input as it is. Otherwise it parses the text as a JSON object with
     * fastjson and writes it back indented, keeping keys whose value is null. If parsing or
     * writing throws, the raw input is returned so the response is still shown.
     */
    public String formatJson(String json) {
        if(TextUtils.isEmpty(json))
            return json;
        try {
            Object objJson = JSON.parseObject(json);
            String prettyJson = JSON.toJSONString(objJson, SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat);

            return prettyJson;
        }catch(Exception e)
        {
            e.printStackTrace();
            return json;
        }
    }
    @Override
    public void onError(Call call, Exception e, int id) {
        // Recorded even on failure, so the copy item yields the URL of the request that failed.
        requestUrl = call.request().url().toString();

        hideLoading();
        Toast.makeText(this, "ERROR="+e.getMessage(), Toast.LENGTH_SHORT).show();
    }


    public final void setupToolbar() {

        this.toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        this.toolbar.setTitle("Url测试");
        this.setSupportActionBar(this.toolbar);


        // Copies the last request URL and shows it in a toast. Every other item is consumed
        // without action, because the listener returns true for all items.
        this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == ViewIds.action_copy_url) {
                    ToastUtil.show(requestUrl);
                    ClipboardUtils.copyText(URLTestActivity.this,  requestUrl);
                }
                else{
                    item.getItemId();
                }
                return true;
            }
        });
    }

    public final void setupDrawer() {
        this.drawerLayout = (DrawerLayout) findViewById(ViewIds.drawerLayout);
        // Needs the toolbar from setupToolbar to attach the drawer toggle. syncState matches the
        // toggle icon to the drawer's current open state.
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, this.drawerLayout, toolbar,0, 0);
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // These lookups must run before bindButtons, which uses each field directly.
        testButton1 = (Button) findViewById(ViewIds.btn__1);
        testButton2 = (Button) findViewById(ViewIds.btn__2);
        testButton3 = (Button) findViewById(ViewIds.btn__3);
        testButton4 = (Button) findViewById(ViewIds.btn__4);
        testButton5 = (Button) findViewById(ViewIds.btn__5);
        testButton6 = (Button) findViewById(ViewIds.btn__6);
        testButton7 = (Button) findViewById(ViewIds.btn__7);
        testButton8 = (Button) findViewById(ViewIds.btn__8);
        testButton9 = (Button) findViewById(ViewIds.btn__9);
        testButton10 = (Button) findViewById(ViewIds.btn__10);
        testButton11 = (Button) findViewById(ViewIds.btn__11);
        testButton12 = (Button) findViewById(ViewIds.btn__12);
        testButton13 = (Button) findViewById(ViewIds.btn__13);
        testButton14 = (Button) findViewById(ViewIds.btn__14);
        testButton15 = (Button) findViewById(ViewIds.btn__15);
        testButton16 = (Button) findViewById(ViewIds.btn__16);
        testButton17 = (Button) findViewById(ViewIds.btn__17);
        testButton18 = (Button) findViewById(ViewIds.btn__18);
        testButton19 = (Button) findViewById(ViewIds.btn__19);
        testButton20 = (Button) findViewById(ViewIds.btn__20);
        testButton21 = (Button) findViewById(ViewIds.btn__21);
        testButton22 = (Button) findViewById(ViewIds.btn__22);
        testButton23 = (Button) findViewById(ViewIds.btn__23);
        testButton24 = (Button) findViewById(ViewIds.btn__24);
        testButton25 = (Button) findViewById(ViewIds.btn__25);
        testButton26 = (Button) findViewById(ViewIds.btn__26);
        testButton27 = (Button) findViewById(ViewIds.btn__27);
        testButton28 = (Button) findViewById(ViewIds.btn__28);
        testButton29 = (Button) findViewById(ViewIds.btn__29);
        testButton30 = (Button) findViewById(ViewIds.btn__30);
        testButton31 = (Button) findViewById(ViewIds.btn__31);

    }

    public Button testButton1, testButton2, testButton3, testButton4, testButton5, testButton6, testButton7, testButton8, testButton9, testButton10,
            testButton11, testButton12, testButton13, testButton14, testButton15, testButton16, testButton17, testButton18, testButton19, testButton20,
            testButton21, testButton22, testButton23, testButton24, testButton25, testButton26, testButton27, testButton28, testButton29, testButton30, testButton31;

    /**
     * Routes every drawer button to onClick, which passes the view id to runApiTest.
     */
    public final void bindButtons() {
        testButton1.setOnClickListener(this);
        testButton2.setOnClickListener(this);
        testButton3.setOnClickListener(this);
        testButton4.setOnClickListener(this);
        testButton5.setOnClickListener(this);
        testButton6.setOnClickListener(this);
        testButton7.setOnClickListener(this);
        testButton8.setOnClickListener(this);
        testButton9.setOnClickListener(this);
        testButton10.setOnClickListener(this);
        testButton11.setOnClickListener(this);
        testButton12.setOnClickListener(this);
        testButton13.setOnClickListener(this);
        testButton14.setOnClickListener(this);
        testButton15.setOnClickListener(this);
        testButton16.setOnClickListener(this);
        testButton17.setOnClickListener(this);
        testButton18.setOnClickListener(this);
        testButton19.setOnClickListener(this);
        testButton20.setOnClickListener(this);
        testButton21.setOnClickListener(this);
        testButton22.setOnClickListener(this);
        testButton23.setOnClickListener(this);
        testButton24.setOnClickListener(this);
        testButton25.setOnClickListener(this);
        testButton26.setOnClickListener(this);
        testButton27.setOnClickListener(this);
        testButton28.setOnClickListener(this);
        testButton29.setOnClickListener(this);
        testButton30.setOnClickListener(this);
        testButton31.setOnClickListener(this);

    }

    public final void bindViews() {
        jsonView = (JsonRecyclerView) findViewById(ViewIds.rv_json);
        responseView = (TextView) findViewById(ViewIds.tv_response);
        scrollView = (ScrollView) findViewById(ViewIds.scrollview);
        horizontalScrollView = (HorizontalScrollView) findViewById(ViewIds.hor_scrollView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setTranslucentStatusBar(this, false);
        WindowUtil.setTranslucentStatusBar(this, false);

        setContentView(Layouts.test_url_activity);

        // Order matters: setupDrawer uses the toolbar set here, and bindButtons uses the buttons
        // found in setupDrawer.
        setupToolbar();

        setupDrawer();

        bindViews();
        bindButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(LayoutIds.url_test, menu);
        // Runs after inflation so the search action view exists.
        setupSearch(menu);

        return true;
    }

    public void highlightMatches(String text) {
        // Builds spans over the full responseText, not over the text currently in the view, and
        // then replaces the view text with the result. For example, the query id on the text
        // {"id":1} matches positions 2 to 4, so those two letters turn red.
        SpannableString spannableString = new SpannableString(responseText);
        String regex = text;

        // 创建一个 Pattern 对象
        Pattern pattern;
        try {
            // The query is used as a regex. An invalid one typed partway, such as a lone bracket,
            // shows the text unhighlighted instead of throwing.
            pattern = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            responseView.setText(spannableString);
            return;
        }

        // 创建一个 Matcher 对象
        Matcher matcher = pattern.matcher(spannableString);


        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 将 Spannable 设置为 TextView 的文本
        responseView.setText(spannableString);
    }

    /**
     * JSON mode shows the tree view and always rebinds it. Plain mode returns early if the text
     * view is already visible, so repeated keystrokes keep its text and only highlightMatches
     * updates it.
     */
    public void showResult(String response, boolean isJson) {
        if (isJson) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            jsonView.bindJson(response);
            jsonView.setScaleEnable(true);
        } else {
            if (scrollView.getVisibility() == View.VISIBLE)
                return;

            scrollView.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.GONE);
            responseView.setText(response);
        }
    }

    @Override
    public void onSuccess(Call call, String response, int id) {
        try {
            requestUrl = call.request().url().toString();
            hideLoading();
            // Closes the button drawer so the result can be seen.
            drawerLayout.closeDrawer(Gravity.START);
            // The formatted text is kept for search highlighting and is also what the tree view
            // shows.
            responseText = formatJson(response);

            showResult(responseText, true);

            if (resultToggle) {
                resultToggle = false;
            } else {
                resultToggle = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(response);
        }
    }

    @Override
    public void onClick(View v) {
        runApiTest(v.getId());
    }

    /**
     * Maps a button view id to an action. Only the branches that set supportApi show the loading
     * indicator. Every other id, including the empty branches and the local toggles, gets a
     * not-supported toast. Requests given this activity as callback hide the indicator again in
     * onSuccess or onError.
     */
    public final void runApiTest(int taskId) {

        // only the request buttons below count as supported API tests
        boolean supportApi = false;

        if(taskId == ViewIds.btn__1)
        {
            RequestUtils.getTopRecordList(this);
            supportApi = true;
        }
        else if(taskId == ViewIds.btn__2)
        {
            AdConfigManager.fetchAdList();
            supportApi = true;
        }
        else if(taskId == ViewIds.btn__3)
        {
        }
        else if(taskId == ViewIds.btn__4)
        {
            RequestUtils.fetchCallPlan(this);
            supportApi = true;
        }
        else if(taskId == ViewIds.btn__5)
        {
           RequestUtils.getDpConfig(this);
            supportApi = true;
        }
        else if(taskId == ViewIds.btn__6)
        {
            RequestUtils.reportInviteTypes();
            supportApi = true;
        }
        else if(taskId == ViewIds.btn__7)
        {
            RequestUtils.reportTaskReward(1, this);
            supportApi = true;
        }
        else if(taskId == ViewIds.btn__8)
        {
            RequestUtils.getCountryList(this);
            supportApi = true;
        }
        else if(taskId == ViewIds.btn__9)
        {
            RequestUtils.getConfig(this);
            supportApi = true;
        }
        else if(taskId == ViewIds.btn__10)
        {
            RequestUtils.getVideoIp(this);
            supportApi = true;
        }
        else if(taskId == ViewIds.btn__11)
        {

        }
        else if(taskId == ViewIds.btn__12)
        {
            // Only alternates the toast text: the first press shows 33, the next shows 35, and so
            // on.
            if(typeToggle) {
                Toast.makeText(this, "type=33", Toast.LENGTH_SHORT).show();
                typeToggle = false;
            }else {
                Toast.makeText(this, "type=35", Toast.LENGTH_SHORT).show();
                typeToggle = true;
            }
        }
        else if(taskId == ViewIds.btn__13)
        {
        }
        else if(taskId == ViewIds.btn__14)
        {
        }
        else if(taskId == ViewIds.btn__15)
        {

        }
        else if(taskId == ViewIds.btn__16)
        {

        }
        else if(taskId == ViewIds.btn__17)
        {

        }
        else if(taskId == ViewIds.btn__18)
        {

        }
        else if(taskId == ViewIds.btn__19)
        {

        }
        else if(taskId == ViewIds.btn__20)
        {

        }
        else if(taskId == ViewIds.btn__21)
        {

        }
        else if(taskId == ViewIds.btn__22)
        {

        }
        else if(taskId == ViewIds.btn__23)
        {
        }
        else if(taskId == ViewIds.btn__24)
        {

            // Shows the current value before advancing it, so the first press shows 2 and leaves
            // 13. A value outside the cycle would not change, but the field starts at 2 and is
            // only ever set to values in the cycle.
            Toast.makeText(this, "taskId="+ this.taskId, Toast.LENGTH_SHORT).show();

            if (this.taskId == 2) {
                this.taskId = 13;
            } else if (this.taskId == 13) {
                this.taskId = 14;
            } else if (this.taskId == 14) {
                this.taskId = 11;
            } else if (this.taskId == 11) {
                this.taskId = 17;
            } else if (this.taskId == 17) {
                this.taskId = 15;
            } else if (this.taskId == 15) {
                this.taskId = 2;
            }
        }
        else if(taskId == ViewIds.btn__25)
        {
        }
        else if(taskId == ViewIds.btn__26)
        {
        }
        else if(taskId == ViewIds.btn__27)
        {


        }
        else if(taskId == ViewIds.btn__28)
        {
            RequestUtils.getShareTraffic(this);
        }
        else if(taskId == ViewIds.btn__29)
        {

        }
        else if(taskId == ViewIds.btn__30)
        {

        }

        if(supportApi)
        {
            showLoading();

        }
        else {
            ToastUtil.show("不支持该API测试");
        }
    }
}
