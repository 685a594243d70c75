/*
 * Displays one log file's text and lets the user search it with a regular expression, copy it or
 * share it. onCreateView binds the text view and calls loadContent, which reads the path from the
 * "file" argument, reads the file on the calling thread and keeps the text in content. The search
 * box is set up once the options menu is inflated. Each keystroke rebuilds the highlighting from
 * content, and clearing the query restores the plain text. Copy and share take the text view's
 * current characters.
 */
package me.elrania.app.im.activity.ui.log;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import app.device2.FileUtil;
import app.device2.ToastUtil;
import app.layout.LayoutIds;
import app.res.values.LayoutRes;
import app.res.values.ViewIds;

import app.common.ShareTypeMapper;
import app.util2.ClipboardUtils;

import app.ui.LoggingFragment;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.elrania.app.im.log.DTLog;

public class LogDetailFragment extends LoggingFragment {
    @Nullable
    public TextView contentView;
    /**
     * The unhighlighted text; every search starts a new SpannableString from it, so highlights
     * from earlier queries never pile up.
     */
    public String content;
    public String filePath;

    public final void setupSearch(Menu menu) {
        MenuItem searchItem = menu.findItem(ViewIds.action_search);
        SearchView searchView =
                (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change in the query is logged, then drives the display directly.
                Log.i("urlTest","onQueryTextChange:"+newText);
                if (!TextUtils.isEmpty(newText)) {
                    highlightMatches(newText);
                } else {
                    // An empty query puts back the plain string, dropping all red spans.
                    contentView.setText(content);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("urlTest","onQueryTextSubmit:"+query);
                // Returning false leaves submit to SearchView's default handling; matching has
                // already happened as the text changed.
                return false;
            }
        });
    }

    public final void loadContent() {
        // Without arguments or without a "file" entry, filePath keeps whatever value it already
        // had.
        Bundle bundle = getArguments();
        if (bundle != null) {
            filePath = bundle.getString("file");
        }
        // A null or empty path only shows a toast, and the text view is left as it was.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showOnMainThread("文件不存在");
            return;
        }
        DTLog.i(getLogTag(), filePath);
        File file = new File(filePath);
        // indexOf > 0 needs "zip" somewhere after the first character: "app.log.zip" gives 8 and
        // takes the zip reader, while a name starting with "zip" gives 0 and is read as plain
        // text.
        if (file.getName().indexOf("zip") > 0) {
            content = FileUtil.readLogZip(filePath);
        } else {
            try {
                content = FileUtil.readFileToString(file.getPath());
            } catch (IOException e) {
                // On a read failure content keeps its previous value, which is null on first load,
                // and that value is still shown below.
                e.printStackTrace();
            }
        }
        contentView.setText(content);
    }
    
    public void highlightMatches(String query) {
        SpannableString spannableString = new SpannableString(content);
        Pattern pattern;
        try {
            // The query is a regex, so "a.b" also matches "axb"; a literal dot needs "\\.".
            pattern = Pattern.compile(query);
        } catch (PatternSyntaxException e) {
            // Incomplete or invalid expression while typing: keep the current text
            return;
        }
        Matcher matcher = pattern.matcher(spannableString);
        // Each non-overlapping match gets its own red span; SPAN_EXCLUSIVE_EXCLUSIVE stops a span
        // from spreading to text inserted at its edges.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentView.setText(spannableString);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(LayoutIds.log_detail_fragment, menu);
        // Must follow the inflate call, because setupSearch looks up the search item in this menu.
        setupSearch(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == ViewIds.action_copy) {
            DTLog.i(getLogTag(), "copy", false);
            // Spans do not change characters, so this copies the same text as content even while
            // highlighted.
            ClipboardUtils.copyText(getContext(), contentView.getText().toString());
            ToastUtil.showOnMainThread("复制成功");
            return true;
        } else if (item.getItemId() == ViewIds.action_share) {
            DTLog.i(getLogTag(), "share", false);
            ShareTypeMapper.shareBySystem(getContext(), ShareTypeMapper.getShareTitle(getContext()), contentView.getText().toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.fragment_log_content, container, false);
        contentView = root.findViewById(ViewIds.tv_content);
        loadContent();
        return root;
    }

    @Override
    public String getLogTag() {
        return "LogDetailFragment";
    }
}
