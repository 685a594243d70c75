/*
 * Shows two live, pretty-printed JSON texts from ZalviDexManager, the session detail and the debug
 * info, refreshed by a repeating DTTimer that onCreateView starts once both TextViews are bound
 * and onDestroy stops. formatJson reformats each string before display. The options menu copies or
 * shares the session text only.
 */
package me.elrania.app.im.activity.ui.vpn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import app.device2.ToastUtil;
import shared.vpn.debug.LayoutRes;
import shared.vpn.debug.MenuRes;
import shared.vpn.debug.ViewIds;

import app.ui.LoggingFragment;

import app.common.ShareTypeMapper;
import app.util2.ClipboardUtils;

import app.consent.ZalviDexManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTTimer;

public class VpnConnectedInfoFragment extends LoggingFragment {
    public TextView sessionView;
    public TextView debugInfoView;

    public DTTimer timer;

    /**
     * Reformats a JSON object string with indentation, keeping keys whose value is null and
     * formatting dates. Null or empty input comes back as is. Input that fastjson cannot parse as
     * an object, such as a JSON array or plain text, throws inside the try and is also returned
     * unchanged.
     */
    public String formatJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }

        try {
            Object obj = JSON.parseObject(json);
            json = JSON.toJSONString(obj, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Stops and drops any running timer first, so repeated calls leave only one timer writing to
     * the views.
     */
    public final void startTimer() {
        if (timer != null) {
            timer.stopTimer();
            timer = null;
        }

        // refreshes the session and debug info once a second
        timer = new DTTimer(1000L, true, new DTTimer.DTTimerListener() {
            @Override
            public void onTimer(DTTimer timer) {
                String texts = null;
                texts = ZalviDexManager.getInstance().getSessionDetail();
                // A null result skips the update, so the view keeps the text from the last tick.
                if (texts != null) {
                    sessionView.setText(formatJson(texts));
                }

                texts = ZalviDexManager.getInstance().getDebugInfo();
                if (texts != null) {
                    debugInfoView.setText(formatJson(texts));
                }

            }
        });
        timer.startTimer();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(MenuRes.vpn_info_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click. Copy and share take the session
        // view's current text, not the debug info.
        if (item.getItemId() == ViewIds.action_copy) {
            DTLog.i(getLogTag(), "copy", false);
            ClipboardUtils.copyText(getContext(), sessionView.getText().toString());
            ToastUtil.showOnMainThread("复制成功");
            return true;
        } else if (item.getItemId() == ViewIds.action_share) {
            DTLog.i(getLogTag(), "share", false);
            ShareTypeMapper.shareBySystem(getContext(), ShareTypeMapper.getShareTitle(getContext()), sessionView.getText().toString());

            return true;
        } else if (item.getItemId() == ViewIds.action_clear) {
            DTLog.i(getLogTag(), "clear", false);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.vpn_connected_info, container, false);
        sessionView = (TextView) root.findViewById(ViewIds.tv_session);
        debugInfoView = (TextView) root.findViewById(ViewIds.tv_debug_info);

        // Started only after both views are found, because every tick writes to them.
        startTimer();

        return root;
    }

    @Override
    public String getLogTag() {
        return "VpnConnectedInfoFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.stopTimer();
            // Cleared so a later startTimer call does not stop this timer again.
            timer = null;
        }
    }
}
