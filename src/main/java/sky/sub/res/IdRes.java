/*
 * Re-exposes view ids from the generated R class under their resource names for the subscription
 * screens.
 */
package sky.sub.res;

import com.pellezo.vpn.R;

/**
 * View ids of the subscription screens.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class IdRes {
    /**
     * Each constant mirrors the R.id field of the same name. If a view id is renamed or deleted in
     * a layout, compilation breaks here, so the two change together.
     */
    public static final int bottom_content_view = R.id.bottom_content_view;
    public static final int close_view = R.id.close_view;
    public static final int iv_img_pic = R.id.iv_img_pic;
    public static final int ll_bottom_view = R.id.ll_bottom_view;
    public static final int lottie_task = R.id.lottie_task;
    public static final int skip_view = R.id.skip_view;
    public static final int sub_item_one_view = R.id.sub_item_one_view;
    public static final int sub_item_three_view = R.id.sub_item_three_view;
    public static final int sub_item_two_view = R.id.sub_item_two_view;
    public static final int sub_top_iv_view = R.id.sub_top_iv_view;
    public static final int tv_terms_hint = R.id.tv_terms_hint;
    public static final int tv_tree_trail = R.id.tv_tree_trail;
}
