/*
 * Shrinks an activity's content view so it stays above the soft keyboard. The constructor hooks a
 * global-layout listener onto the first child of android.R.id.content. The first layout pass
 * records that view's normal height, and every pass then calls resizeContent. When over a quarter
 * of the root is hidden, it sizes the view to the visible area; otherwise it restores the recorded
 * height.
 */
package app.device2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class LayoutResizer {
    public int lastVisibleHeight;
    public int statusBarOffset;
    public View contentView;
    public int originalHeight;
    public FrameLayout.LayoutParams contentParams;
    /**
     * True until the first layout pass stores originalHeight, the height restored when the
     * keyboard closes.
     */
    public boolean needLayout = true;

    public static void attach(Activity activity) {
        new LayoutResizer(activity);
    }

    public LayoutResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The content frame must already hold a view, so attach runs after setContentView, and
        // that view's params must be FrameLayout.LayoutParams for the cast below.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (needLayout) {
                    originalHeight = contentView.getHeight();
                    needLayout = false;
                }
                resizeContent();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public final int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    public final void resizeContent() {
        int height = getVisibleHeight();
        if (height != lastVisibleHeight) {
            // 获取根视图的高度
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - height;
            // 如果底部有一个非常高的视图，则键盘打开
            if (heightDiff > rootViewHeight / 4) {
                if (Build.VERSION.SDK_INT >= 19) {
                    Rect frame = new Rect();
                    contentView.getWindowVisibleDisplayFrame(frame);
                    int[] location = new int[2];
                    contentView.getLocationInWindow(location);
                    statusBarOffset = Math.max(0, frame.top - location[1]);
                    // 如果设置了staus bar或导航栏隐藏保存手机的高度，则必须加回来
                    contentParams.height = rootViewHeight - heightDiff + statusBarOffset;
                } else {
                    contentParams.height = rootViewHeight - heightDiff;
                }
            } else {
                contentParams.height = originalHeight;
            }
            // lastVisibleHeight is updated so that the layout pass triggered by requestLayout sees
            // the same visible height and does not resize again.
            contentView.requestLayout();
            lastVisibleHeight = height;
        }
    }
}
