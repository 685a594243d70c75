/*
 * Shows a fixed list of eight share targets, each a centred label under a coloured 40 dp circle,
 * and reports taps to one listener. The constructor fills items once in display order: positions 0
 * to 5 are app packages, and 6 and 7 are the copy and more entries. onCreateViewHolder builds
 * every row view in code without a layout file, and onBindViewHolder sets the label, the circle
 * and the click handler. With no listener set, a tap does nothing.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The share targets of the share sheet (ShareInvitePopup): the usual messenger apps, then the
 * pseudo-entries "Copy link" and "More" (the system chooser). A tap hands the target's package,
 * activity (none: the app's own share screen), position and channel name to the listener.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {

    public interface ShareItemListener {
        void onShareItemClick(String packageName, String activityName, int index, String name);
    }

    /**
     * One entry. packageName is what the listener receives as the target, name is both the shown
     * label and the reported channel, and color is the ARGB fill of its circle.
     */
    public static class ShareItem {
        public final String packageName;
        public final String name;
        public final int color;

        ShareItem(String packageName, String name, int color) {
            this.packageName = packageName;
            this.name = name;
            this.color = color;
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView textView;

        Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    public final Context context;
    /**
     * Only the constructor fills this list, so its order is both the display order and the index
     * the listener receives.
     */
    public final List<ShareItem> items = new ArrayList<>();
    public ShareItemListener shareItemListener;

    public ShareAdapter(Context context) {
        this.context = context;
        items.add(new ShareItem("com.whatsapp", "WhatsApp", 0xFF25D366));
        items.add(new ShareItem("com.facebook.katana", "Facebook", 0xFF1877F2));
        items.add(new ShareItem("com.facebook.orca", "Messenger", 0xFF0084FF));
        items.add(new ShareItem("org.telegram.messenger", "Telegram", 0xFF2AABEE));
        items.add(new ShareItem("com.twitter.android", "Twitter", 0xFF1DA1F2));
        items.add(new ShareItem("com.instagram.android", "Instagram", 0xFFC13584));
        // The two pseudo-entries use their label as packageName, so a listener tells them from app
        // targets by that string or by position 6 and 7.
        items.add(new ShareItem("Copy link", "Copy link", 0xFF757575));
        items.add(new ShareItem("More", "More", 0xFF9E9E9E));
    }

    public void setShareItemListener(ShareItemListener listener) {
        this.shareItemListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        // Converts dp to pixels; at density 2.0, 8 dp gives 16 px of padding and 8 px between the
        // circle and the text.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setCompoundDrawablePadding(pad / 2);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ShareItem item = items.get(position);
        holder.textView.setText(item.name);
        // A 40 dp circle is 120 px at density 3.0. A new drawable is made on each bind, so rows
        // never share one.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(item.color);
        icon.setSize(size, size);
        // setCompoundDrawables draws with the bounds the drawable already has, so without
        // setBounds the circle would have zero bounds and not show.
        icon.setBounds(0, 0, size, size);
        holder.textView.setCompoundDrawables(null, icon, null, null);
        // The listener field is read at tap time, not at bind, so a listener set later still gets
        // taps; the position is the one captured at this bind.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareItemListener != null) {
                    shareItemListener.onShareItemClick(item.packageName, null, position, item.name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
