/*
 * Re-exports drawable ids from app.res.R as named constants. Each one copies the R field of the
 * same name, so a constant whose drawable is missing fails compilation.
 */
package app.res;

/**
 * Drawables.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class Drawables {
    public static final int dialog_ic_share_task_pic = R.drawable.dialog_ic_share_task_pic;
    public static final int dialog_time_video_task_pic = R.drawable.dialog_time_video_task_pic;
    public static final int force_default_ad = R.drawable.force_default_ad;
    public static final int force_task_top_two_pic = R.drawable.force_task_top_two_pic;
    public static final int main_top_sub_pic = R.drawable.main_top_sub_pic;
    public static final int p_reward_main_top_pic = R.drawable.p_reward_main_top_pic;
    public static final int p_share_top_pic = R.drawable.p_share_top_pic;
    public static final int p_support_top_pic = R.drawable.p_support_top_pic;
    public static final int p_telegram_top_pic = R.drawable.p_telegram_top_pic;
}
