/*
 * Feeds a list view from a list of maps, where each map's "Type" selects a title row (1) or a
 * key-value row (0). Key-value rows show the "Key" text plus either the value text, an arrow when
 * the value is a List, or neither when the value is null. Views are inflated once per recycled
 * slot and their child views are cached in a holder stored as the view's tag, with two view types
 * so that a recycled view always matches its holder class.
 */
package app.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import app.config.panel.R;

public class ConfigListAdapter extends BaseAdapter {
    public List<Map<String,Object>> items;
    public Context context;

    /**
     * Takes a raw List, so the maps' element types are not checked when the adapter is built.
     */
    public ConfigListAdapter(Context context, List items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must stay above every "Type" value used, because ListView expects getItemViewType to return
     * a value below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // "Type" must hold an Integer; a missing entry or any other type throws when it is cast
        // and unboxed.
        return (int)this.items.get(position).get("Type");
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A type other than 0 or 1 skips both branches and returns the given view unchanged, which
        // is null on first use.
        int type = getItemViewType(position);
        switch(type){
        case 0:
            ItemViewHolder itemHolder = null;
            if(view == null){
                // Inflated without a parent, and the holder is attached as the tag so the
                // findViewById lookups run only once per view.
                view = LayoutInflater.from(this.context).inflate(R.layout.config_item,null);
                itemHolder = new ItemViewHolder();
                itemHolder.key = (TextView)view.findViewById(R.id.tv_config_key);
                itemHolder.value = (TextView)view.findViewById(R.id.tv_config_value);
                itemHolder.arrow = (ImageView)view.findViewById(R.id.iv_config_array);
                view.setTag(itemHolder);
            }else{
                itemHolder = (ItemViewHolder)view.getTag();
            }
            // "Key" must be non-null because toString is called on it directly.
            itemHolder.key.setText(items.get(position).get("Key").toString());
            if(items.get(position).get("Value")!=null) {
                // A List value shows only the arrow; any other value is shown as text, so a value
                // of 5 shows "5".
                if(items.get(position).get("Value") instanceof List) {

                    itemHolder.value.setVisibility(View.GONE);
                    itemHolder.arrow.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.value.setVisibility(View.VISIBLE);
                    itemHolder.value.setText(items.get(position).get("Value") + "");
                    itemHolder.arrow.setVisibility(View.GONE);
                }
            } else {
                itemHolder.value.setVisibility(View.GONE);
                itemHolder.arrow.setVisibility(View.GONE);
            }
            break;
        // Title rows use their own layout and holder; only "Key" is read, and it is shown as the
        // title.
        case 1:
            TitleViewHolder viewHolder = null;
            if(view == null){
                view = LayoutInflater.from(this.context).inflate(R.layout.config_item_title,null);
                viewHolder = new TitleViewHolder();
                viewHolder.title = (TextView)view.findViewById(R.id.tv_config_title);
                view.setTag(viewHolder);
            }else{
                viewHolder = (TitleViewHolder)view.getTag();
            }
            viewHolder.title.setText(items.get(position).get("Key").toString());
            break;
        }
        return view;
    }

    /**
     * Caches the title TextView of a title row.
     */
    public class TitleViewHolder{
        public TextView title;
    }
    /**
     * Caches the key and value TextViews and the arrow ImageView of a key-value row.
     */
    public class ItemViewHolder{
        public TextView key;
        public TextView value;
        public ImageView arrow;
    }
}
