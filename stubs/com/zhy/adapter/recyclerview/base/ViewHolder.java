package com.zhy.adapter.recyclerview.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for com.zhy:base-rvadapter's ViewHolder (not served). Only the members the app calls.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = itemView.findViewById(viewId);
        tv.setText(text);
        return this;
    }
}
