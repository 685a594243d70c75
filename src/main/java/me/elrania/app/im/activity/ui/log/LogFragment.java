/*
 * Lists the plain files in SdkInit.logDir, sorted by name, and opens a detail screen for the one
 * tapped. setupRecyclerView creates the adapter over the shared files list, then loadFiles refills
 * that list in place and notifyDataSetChanged redraws the rows. Each row shows the file name, size
 * in bytes and formatted modification time. A tap navigates to nav_log_detail with the file path
 * under "file", the key LogDetailFragment reads.
 */
package me.elrania.app.im.activity.ui.log;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.device3.TimeFormatter;
import app.device2.SdkInit;
import app.device2.ToastUtil;
import app.res.values.LayoutRes;
import app.res.values.ViewIds;

import app.ui.LoggingFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.elrania.app.im.activity.AbcActivity;

public class LogFragment extends LoggingFragment {
    /**
     * The adapter holds this same list instance, so it must be changed in place, never replaced.
     */
    public List<File> files = new ArrayList<>();
    public CommonAdapter<File> fileAdapter;
    public RecyclerView recyclerView;

    public final void loadFiles() {
        files.clear();
        File dir = new File(SdkInit.logDir);
        if (dir.exists() && dir.isDirectory()) {
            // Only direct children are read; subdirectories are skipped, not searched.
            for (File file : dir.listFiles()) {
                if (!file.isDirectory()) {
                    files.add(file);
                }
            }
            // String.compareTo is case-sensitive and character-by-character, so "B.log" sorts
            // before "a.log".
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            // This toast fires only when the directory exists but has no plain files; a missing
            // directory leaves the list empty without notice.
            if (files.size() == 0) {
                ToastUtil.showOnMainThread(SdkInit.logDir + " no log");
            }
        }
    }

    public void setupRecyclerView(ViewGroup root) {
        recyclerView = root.findViewById(ViewIds.list);
        fileAdapter = new CommonAdapter<File>(getContext(), LayoutRes.list_array_item, files) {
            @Override
            public void convert(ViewHolder holder, final File file, int position) {
                String name = file.getName();
                long size = file.length();
                String time = TimeFormatter.formatTime(file.lastModified());
                // For example a 2048-byte "app.log" shows as "app.log 2048 " followed by its
                // formatted time.
                holder.setText(ViewIds.tv_title, name + " " + size + " " + time);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host must be an AbcActivity, or this cast throws ClassCastException
                        // on tap.
                        AbcActivity activity = (AbcActivity) getActivity();
                        Bundle bundle = new Bundle();
                        bundle.putString("file", file.getPath());
                        activity.getNavController().navigate(ViewIds.nav_log_detail, bundle);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(fileAdapter);
        // The list is filled only after the adapter exists, so the notify call below redraws rows
        // that are already bound to it.
        loadFiles();
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.fragment_log, container, false);
        setupRecyclerView(root);
        return root;
    }

    @Override
    public String getLogTag() {
        return "LogFragment";
    }
}
