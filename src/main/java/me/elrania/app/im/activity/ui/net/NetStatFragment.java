/*
 * Runs netstat through NetStatViewModel and shows its output, with menu items to rerun, copy or
 * share it. onCreateView binds the text view to the activity-scoped view model's output LiveData.
 * onResume and the refresh item both call runNetstat, which queues the command on AppContext's
 * executor. The LiveData observer then writes the result into the view once it is ready.
 */
package me.elrania.app.im.activity.ui.net;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.netstat.NetStatViewModel;
import app.device2.ToastUtil;
import app.device3.AppContext;
import app.layout.LayoutIds;
import app.res.values.LayoutRes;
import app.res.values.ViewIds;

import app.ui.LoggingFragment;

import app.util2.ClipboardUtils;
import app.common.ShareTypeMapper;

import me.elrania.app.im.log.DTLog;

public class NetStatFragment extends LoggingFragment {
    @Nullable
    public TextView contentView;
    public NetStatViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The parent's items stay in place; this only adds the netstat menu items to them.
        inflater.inflate(LayoutIds.netstat, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.fragment_netstat, container, false);
        contentView = root.findViewById(ViewIds.tv_content);
        // Activity scope keeps the last output, which is shown again at once when a new view
        // starts observing.
        viewModel = new ViewModelProvider(getActivity()).get(NetStatViewModel.class);
        viewModel.getOutputLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String fileOutputPath) {
                // Whatever string the LiveData emits is shown as it is.
                contentView.setText(fileOutputPath);
            }
        });
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == ViewIds.action_refresh) {
            DTLog.i(getLogTag(), "startRecord", false);
            // Each tap starts another run with no check for one already in progress.
            runNetstat();
            return true;
        }else if (item.getItemId() == ViewIds.action_copy) {
            DTLog.i(getLogTag(), "copy", false);
            // This copies what is on screen now, which stays the previous output until a new run
            // delivers.
            ClipboardUtils.copyText(getContext(), contentView.getText().toString());
            ToastUtil.showOnMainThread("复制成功");
            return true;
        }else if (item.getItemId() == ViewIds.action_share) {
            DTLog.i(getLogTag(), "share", false);
            ShareTypeMapper.shareBySystem(getContext(), ShareTypeMapper.getShareTitle(getContext()), contentView.getText().toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a fresh run, so the text refreshes each time the screen comes back
        // into view.
        runNetstat();
    }

    /**
     * runCommand blocks until netstat ends, so it runs on the background pool; its output comes
     * back through postValue.
     */
    public void runNetstat() {
        AppContext.execute(new Runnable() {
            @Override
            public void run() {
                viewModel.runCommand("netstat");
            }
        });
    }

    @Override
    public String getLogTag() {
        return "NetStatFragment";
    }
}
