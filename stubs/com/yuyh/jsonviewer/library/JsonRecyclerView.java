package com.yuyh.jsonviewer.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for JsonViewer's JsonRecyclerView (com.yuyh.json:jsonviewer, not served): shows the
 * JSON indented, one line per row (no folding). Only the members the app calls.
 */
public class JsonRecyclerView extends RecyclerView {
    private final List<String> lines = new ArrayList<>();
    private float textSizeDp = 14;

    public JsonRecyclerView(Context context) {
        this(context, null);
    }

    public JsonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                TextView tv = (TextView) holder.itemView;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
                tv.setText(lines.get(position));
            }

            @Override
            public int getItemCount() {
                return lines.size();
            }
        });
    }

    public void bindJson(String json) {
        lines.clear();
        String text = json;
        try {
            String t = json == null ? "" : json.trim();
            text = t.startsWith("[") ? new JSONArray(t).toString(2) : new JSONObject(t).toString(2);
        } catch (Exception e) {
            // not JSON: shown as it is
        }
        if (text != null) {
            lines.addAll(Arrays.asList(text.split("\n")));
        }
        getAdapter().notifyDataSetChanged();
    }

    public void setTextSize(float sizeDp) {
        textSizeDp = sizeDp;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The flag is ignored, so text size changes only through setTextSize here, unlike the
     * JsonViewer library, where enabling this lets the user resize the text with a two-finger
     * pinch.
     */
    public void setScaleEnable(boolean enable) {
        // pinch zoom of the library: nothing to scale in this stand-in
    }
}
