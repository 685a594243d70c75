/*
 * Drives a VPN connect/disconnect button and a live connect-record log on ZalviDexManager. The
 * fragment registers as the manager's ConnectionListener. onStateChanged stores the latest
 * VpnState in the state field on the main thread, and the button's click handler reads that field
 * to choose between connect and disconnect. A repeating DTTimer rebuilds the record text each
 * second, and the options menu pauses or resumes that timer and copies, shares or clears the
 * record. onCreateView binds the views before registering or starting anything, and onDestroy
 * unregisters and stops the timer.
 */
package me.elrania.app.im.activity.ui.vpn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.result.ResultViewModel;
import app.device2.ToastUtil;
import shared.vpn.debug.LayoutRes;
import shared.vpn.debug.MenuRes;
import shared.vpn.debug.ViewIds;
import app.device3.AppContext;

import app.ui.LoggingFragment;

import app.common.ShareTypeMapper;
import app.util2.ClipboardUtils;

import app.consent.ZalviDexManager;

import app.listener.ConnectionListener;

import java.util.List;
import java.util.ListIterator;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTTimer;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;

public class VpnFragment extends LoggingFragment implements ConnectionListener {
    public ResultViewModel viewModel;
    public Button connectButton;
    public ContentLoadingProgressBar loadingBar;
    public VpnState state;

    /**
     * Finds the button and progress bar, then pushes the manager's current state through
     * onStateChanged so the label and the state field get set. That update is posted to the main
     * thread, so until it runs state may still be null and a click does nothing.
     */
    public final void initConnectButton(ViewGroup root) {
        connectButton = (Button) root.findViewById(ViewIds.btn_connect);
        loadingBar = (ContentLoadingProgressBar) root.findViewById(ViewIds.loading);
        loadingBar.setVisibility(View.GONE);
        onStateChanged(ZalviDexManager.getInstance().getState());
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both CONNECTED and CONNECTING disconnect. Only DISABLED shows the spinner and
                // starts a VIDEO connection, and any other state is ignored.
                if (VpnState.CONNECTED == state) {
                    ZalviDexManager.getInstance().disconnect(getLogTag());
                } else if (VpnState.CONNECTING == state) {
                    ZalviDexManager.getInstance().disconnect(getLogTag());
                } else if (VpnState.DISABLED == state) {
                    loadingBar.setVisibility(View.VISIBLE);
                    ZalviDexManager.getInstance().connect(getLogTag(), VpnType.VIDEO);
                }
            }
        });


        // Registered last, after both views are assigned, since every callback writes to them.
        ZalviDexManager.getInstance().registerListener(this);
    }

    public DTTimer recordTimer;

    /**
     * Binds recordView and replaces any earlier timer so only one refresh loop runs.
     */
    public final void initRecordTimer(ViewGroup root) {
        recordView = (TextView) root.findViewById(ViewIds.tv_vpn_record);
        if (recordTimer != null) {
            recordTimer.stopTimer();
            recordTimer = null;
        }

        // refreshes the connect record once a second
        recordTimer = new DTTimer(1000L, true, new DTTimer.DTTimerListener() {
            @Override
            public void onTimer(DTTimer timer) {
                showVpnRecord();

            }
        });
        recordTimer.startTimer();
    }


    public TextView recordView;

    /**
     * Joins the record list with a newline after each entry, so entries a and b give the text a,
     * newline, b, newline, and an empty list clears the view. A null list returns early and leaves
     * the previous text.
     */
    public final void showVpnRecord() {
        DTLog.i(getLogTag(), "showVpnRecord", false);
        List<String> list = ZalviDexManager.getInstance().getConnectRecord();
        if (list == null) {
            DTLog.i(getLogTag(), "showVpnRecord null", false);
            return;
        }

        DTLog.i(getLogTag(), "showVpnRecord:" + list.size(), false);
        StringBuilder sb = new StringBuilder();
        ListIterator<String> it = list.listIterator();
        while (it.hasNext()) {
            sb.append(it.next());
            sb.append("\n");
        }
        recordView.setText(sb.toString());
    }


    @Override
    public void onStateChanged(final VpnState state) {
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DTLog.i(getLogTag(), "onStateChanged:" + String.valueOf(state));
                // The field is written here, on the main thread, where the click handler also
                // reads it. A state other than the three handled ones is stored but leaves the
                // label and spinner as they were.
                VpnFragment.this.state = state;
                if (VpnState.CONNECTED == state) {
                    connectButton.setText("已连接");
                    loadingBar.setVisibility(View.GONE);
                } else if (VpnState.CONNECTING == state) {
                    connectButton.setText("连接中");
                    loadingBar.setVisibility(View.VISIBLE);
                } else if (VpnState.DISABLED == state) {
                    connectButton.setText("点击开始连接");
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onIpChanged(int ip) {

    }

    @Override
    public void onDisconnected(int reason) {
        // Like onStateChanged, the views are changed on the main thread.
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only the label and spinner are reset here. The state field keeps the value last
                // set by onStateChanged, which the click handler still uses.
                connectButton.setText("点击开始连接");
                loadingBar.hide();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(MenuRes.vpnfragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.action_start_record) {
            DTLog.i(getLogTag(), "startRecord", false);
            // Starting or stopping the existing timer keeps recordView and its last text, so
            // stopping only freezes the display.
            if (recordTimer != null) {
                recordTimer.startTimer();
            }

            return true;
        } else if (item.getItemId() == ViewIds.action_stop_record) {
            DTLog.i(getLogTag(), "stopRecord", false);
            if (recordTimer != null) {
                recordTimer.stopTimer();
            }

            return true;
        } else if (item.getItemId() == ViewIds.action_copy) {
            DTLog.i(getLogTag(), "copy", false);
            ClipboardUtils.copyText(getContext(), recordView.getText().toString());
            ToastUtil.showOnMainThread("复制成功");
            return true;
        } else if (item.getItemId() == ViewIds.action_share) {
            DTLog.i(getLogTag(), "share", false);
            ShareTypeMapper.shareBySystem(getContext(), ShareTypeMapper.getShareTitle(getContext()), recordView.getText().toString());

            return true;
        } else if (item.getItemId() == ViewIds.action_clear) {
            DTLog.i(getLogTag(), "clear", false);
            // Only the manager's record is cleared. The view empties on the next timer tick, or
            // stays as is if the timer is stopped.
            ZalviDexManager.getInstance().clearConnectRecord();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so the same ResultViewModel instance is shared with other
        // fragments of that activity. The observer is tied to the view lifecycle and ignores
        // messages.
        viewModel = new ViewModelProvider(getActivity()).get(ResultViewModel.class);
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.fragment_home, container, false);
        initConnectButton(root);
        initRecordTimer(root);
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {

            }
        });

        return root;
    }

    @Override
    public String getLogTag() {
        return "VpnFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager from calling into this fragment and its views after
        // destruction.
        ZalviDexManager.getInstance().unregisterListener(this);
        if (recordTimer != null) {
            recordTimer.stopTimer();
        }
    }
}
