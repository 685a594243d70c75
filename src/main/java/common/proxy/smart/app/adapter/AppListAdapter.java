/*
 * A RecyclerView adapter that uses each bean's appType as the view type. Types 1 to 3 inflate an
 * app row with icon, name and an add/remove label; every other type inflates a one-line text row.
 * A tap on an app row passes the view and its bean to the AppSelectListener.
 */
package common.proxy.smart.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.vpn.R;

import java.util.ArrayList;
import java.util.List;

import app.callback.AppSelectListener;
import zalvidex.bean.smartproxy.AppInfoBeans;

/**
 * The smart-proxy list. The row type is the bean's appType: 1 an app chosen for the VPN, 2 a user
 * app, 3 a system app, 4 the title of the chosen apps, 5 the title of all apps, 6 the "add" hint,
 * 7 the placeholder shown while no app is chosen. A tap on an app row goes to the listener.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Always replaced by a copy, so later edits to the caller's list reach the adapter only when
     * setData or updateData runs again.
     */
    private List<AppInfoBeans> data = new ArrayList<>();
    private AppSelectListener appSelectListener;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public void setAppSelectListener(AppSelectListener appSelectListener) {
        this.appSelectListener = appSelectListener;
    }

    /** Takes the rows and redraws the whole list. */
    public void setData(List<AppInfoBeans> list) {
        // Redraws every row; callers that want row animations call updateData and then the finer
        // notify methods themselves.
        updateData(list);
        notifyDataSetChanged();
    }

    /** Takes the rows; the caller tells the list which rows changed. */
    public void updateData(List<AppInfoBeans> list) {
        // The copy needs a non-null list; a null argument throws here.
        data = new ArrayList<>(list);
    }

    @Override
    public int getItemViewType(int position) {
        // This type decides both which holder is created and how it is bound.
        return data.get(position).getAppType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types 1 to 3 are app rows; any other value, including unknown ones, gets the text
        // layout.
        if (viewType >= 1 && viewType <= 3) {
            return new AppHolder(inflater.inflate(R.layout.smart_proxy_app_item, parent, false));
        }
        return new TextHolder(inflater.inflate(R.layout.smart_proxy_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AppInfoBeans bean = data.get(position);
        // The holder's class decides the binding, which matches the split made in
        // onCreateViewHolder.
        if (holder instanceof AppHolder) {
            AppHolder app = (AppHolder) holder;
            app.icon.setImageDrawable(bean.getIcon());
            app.name.setText(bean.getAppName());
            // An app that is already chosen (type 1) offers removal; user and system apps (types 2
            // and 3) offer adding.
            app.state.setText(bean.getAppType() == 1 ? R.string.smart_proxy_remove : R.string.smart_proxy_add);
            // The handler keeps this row's bean. The listener field is read at tap time, so a
            // listener set after binding still receives the tap.
            app.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appSelectListener != null) {
                        appSelectListener.onAppSelected(v, bean);
                    }
                }
            });
        } else {
            ((TextHolder) holder).text.setText(textOf(bean.getAppType()));
        }
    }

    /**
     * Text for non-app rows. Any type other than 4, 5 or 6, for example 7 or an app type, gets the
     * none-chosen text.
     */
    private static int textOf(int type) {
        switch (type) {
            case 4:
                return R.string.smart_proxy_vpn_apps;
            case 5:
                return R.string.smart_proxy_all_apps;
            case 6:
                return R.string.smart_proxy_add_hint;
            default:
                return R.string.smart_proxy_none_chosen;
        }
    }

    /**
     * Looks up the row's views once, so rebinding does not search the view tree again.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView state;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_app_name);
            state = itemView.findViewById(R.id.tv_app_state);
        }
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_item_text);
        }
    }
}
