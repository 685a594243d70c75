/*
 * Runs the daily reward tasks (watch a video ad, share the app, or a "lucky" task) that give plan
 * hours, and picks which task dialog to show. The entry points are start, a passive trigger fired
 * by a NoBalanceDisconnectEvent while the main page is visible, and onMainPageCreate, a trigger
 * from the main page. Each one reloads the task config and works out each type's remaining count
 * as the configured daily total minus a per-day count kept in prefs. Confirming a dialog plays a
 * cached video, opens the share page or launches ForceDefaultAdActivity. A closed ad or a return
 * from sharing leads to requestReward, which reports to the server and records the local count.
 * All of this runs through one shared singleton whose activity, config and trigger fields every
 * path reads, so register (or an entry point) must set the activity before any dialog can appear.
 */
package app.motivation;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import ad.config.AdConfig2;
import app.ad.video.ForcedVideoListener;
import app.ad.video.VideoAdManager;
import app.device3.AppContext;
import app.common.ValueUtils;
import app.device2.ToastUtil;
import app.dialog.DialogHelper;
import app.dialog.MotivationalTaskDialog;
import app.dialog.RewardTaskDialog;
import app.event.NoBalanceDisconnectEvent;
import app.event.TaskRefreshEvent;
import app.guide.TaskGuide;
import app.info.SkyAppInfo;
import app.callback.HttpCallback;
import app.prefs.AppPrefs;
import app.prefs.SkyInfoPrefs;
import app.res.Drawables;
import app.res.Ids;
import app.res.LayoutIds;
import app.res.ResStyle;
import app.res.Strings;
import me.elrania.app.vpn.utils.JsonUtils;
import app.util2.RequestUtils;

import analytics.tracker.EventTracker;

import com.pellezo.vpn.app.ui.activity.ForceDefaultAdActivity;

import de.greenrobot.event.EventBus;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;

import zalvidex.bean.MotivationalTaskBean;
import zalvidex.bean.RewardBean;

/**
 * 刺激任务管理类
 * 每日次数上限来自配置，已领次数按日期记录在本地
 */
public class MotivationalTaskManager implements ForcedVideoListener {
    
    /**
     * Host for every dialog, set by register, start and onMainPageCreate. After release it is
     * null, and each show method then returns without showing anything.
     */
    public Activity activity;
    
    /**
     * Only hideGuide reads this, and it hides the guide only when the field is non-null.
     */
    public TaskGuide taskGuide;
    
    // 触发类型
    public int triggerType = 0; // 0:主动, 1:被动
    
    /**
     * Single listener slot; setListener replaces any earlier listener, and every notification is
     * skipped while it is null.
     */
    public TaskListener listener;
    /**
     * Refreshed by loadConfig from the app config bean. When it is null, the remaining-count
     * getters return 0 (except the debug video case) and the dialog methods return early.
     */
    public MotivationalTaskBean motivationalTask;
    
    /**
     * Set true by onShareReturned and false by onPaused. A NoBalanceDisconnectEvent only starts
     * the passive flow while this is true.
     */
    public boolean mainPageVisible; // 主页是否可见

    /**
     * These static fields are armed by onShareStarted and read by onPaused and onShareReturned,
     * which clears sharePending after each share.
     */
    public static boolean sharePending;
    public static String shareChannel;
    public static long shareRequestTime;
    /**
     * Wall-clock time when the app went to the background during a pending share. A value of 0
     * means no such pause was recorded, and onShareReturned then grants nothing.
     */
    public long pendingShareTime; // 记录分享开始时间

    /**
     * Call this just before handing off to a share target. The channel name and start time decide
     * later whether a short absence still earns a reward.
     */
    public static void onShareStarted(String channel) {
        sharePending = true;
        shareChannel = channel;
        shareRequestTime = System.currentTimeMillis();
    }

    /**
     * The holder class is initialized by the JVM once, on first access, so every caller gets the
     * same instance.
     */
    public static MotivationalTaskManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        public static final MotivationalTaskManager INSTANCE = new MotivationalTaskManager();

        public static MotivationalTaskManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The constructor is public, so code calling it gets a separate instance that shares no state
     * with getInstance() apart from the static share fields.
     */
    public MotivationalTaskManager() {
    }
    
    /**
     * 启动任务流程 (被动触发)
     * 1. 检查配置
     * 2. 检查是否还有剩余量 (视频、分享或抽奖)
     * 3. 显示合适的弹窗
     */
    public boolean start(Activity activity) {

        // Returns false when there is no activity, the plan is still active, or there is no task
        // config. Otherwise it shows a dialog and returns true so the caller treats the event as
        // handled.
        if (activity == null)
            return false;

        // Stored before anything else so that the dialog methods called below have a host.
        this.activity = activity;

        // 1.套餐还有效无需显示任务引导弹窗
        if(isPlanActive()){
            // isPlanActive may also fire fetchTaskStatus when the expiry is unknown, and in that
            // case it reports the plan as inactive.
            return false;
        }
        
        // 2. 确保配置已加载
        loadConfig();
        // The config is reloaded on each call, so this check reflects the current config bean.
        if (motivationalTask == null) {
            DTLog.i("ForceMotivationalTaskManager", "Motivational Task config is null");
            return false;
        }
        
        // 3. 检查剩余量
        int remainingVideo = getRemainingVideoTimes();
        int remainingShare = getRemainingShareTimes();
        int remainingLucky = getRemainingLuckyTimes();
        // Unlike onMainPageCreate, this passive path also counts the lucky task when deciding
        // whether anything is left.
        DTLog.i("ForceMotivationalTaskManager", "remaining time---video:" + remainingVideo);
        DTLog.i("ForceMotivationalTaskManager", "remaining time---share:" + remainingShare);
        DTLog.i("ForceMotivationalTaskManager", "remaining time---luck:" + remainingLucky);
        
        // 被动触发
        triggerType = 1;
        // triggerType is set to 1 before any dialog opens so that getSourceName tags the analytics
        // as "passive". Any main-page guide is then closed.
        hideGuide(); // 关闭主页可能存在的旧引导

        // 都没有剩余量
        if (remainingVideo <= 0 && remainingShare <= 0 && remainingLucky <= 0) {
            // 显示无计划弹窗
            showNoPlanDialog();
            // The event counts as consumed even though the no-plan dialog has its confirm button
            // disabled.
            return true; // 消费事件
        } else {
            // 4. 显示获取计划弹窗
            showPrimaryGuide();
            // This branch means at least one of video, share or lucky is above zero, and
            // showPrimaryGuide relies on that.
            return true; // 消费事件
        }
    }
    
    /**
     * 检查是否有可用的任务
     * @return true 如果有视频或分享剩余次数
     */
    public boolean hasTaskAvailable() {
        // The lucky task is ignored here, and video counts only when an ad is already cached.
        // Example: 2 videos left, no cached ad and 0 shares gives false.
        loadConfig();
        if(motivationalTask == null)
            return false;

        return (getRemainingVideoTimes() > 0 && VideoAdManager.getInstance().isVideoReady()) ||
               (getRemainingShareTimes() > 0);
    }
    
    // 判断套餐是否还有效，过期时间单位为秒
    public final boolean isPlanActive(){
        // The stored server time is read as the plan's expiry in epoch seconds. A value of -1
        // means it is unknown: a status request is sent and the plan is treated as inactive for
        // now.
        long expireTime = SkyAppInfo.getInstance().getServerTime();
        if(expireTime==-1){
            fetchTaskStatus();
            return false;
        }
        // The expiry is converted from seconds to milliseconds before comparing it with the device
        // clock. An expiry equal to the current time counts as expired.
        return (expireTime * 1000L - System.currentTimeMillis())>0;
    }
    
    /**
     * 显示加载dialog
     */
    public void showLoadingDialog(){
        // Shown when videos remain but none is cached and no other task can be offered. Its only
        // button dismisses it, and touching outside does not cancel it.
        if (activity != null && !activity.isFinishing()) {
            final Dialog dialog = new Dialog(activity, ResStyle.SkytipDialogStyle);
            View dialogView = LayoutInflater.from(activity).inflate(LayoutIds.dialog_motivational_task_loading, null);

            View btnConfirm = dialogView.findViewById(Ids.tv_confirm);

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.dismissDialog(dialog);
                }
            });

            dialog.setContentView(dialogView);
            dialog.show();

            DialogHelper.adjustDialogWidth(activity, dialog);

            dialog.setCanceledOnTouchOutside(false);
        }
    }

    // 通知监听者状态变化
    // 通知关联的页面
    public void notifyListener() {
        // Availability is recomputed on every call, using the same rules as hasTaskAvailable.
        if (listener != null) {
            listener.onStateChanged(hasTaskAvailable());
        }
    }

    /**
     * Undoes register. The activity is dropped, so dialogs are skipped until one is set again.
     */
    public void release() {
        // After this, EventBus events stop arriving and every dialog method returns early until an
        // activity is set again.
        EventBus.getDefault().unregister(this);
        activity = null;
    }

    /**
     * Without a config nothing is reset, so the pending share state is kept until a later call.
     */
    public void onShareReturned() {
        if(motivationalTask == null)
                return;


        if (sharePending) {
            if (pendingShareTime > 0) {
                DTLog.i("ForceMotivationalTaskManager", "share time(ms):" + (System.currentTimeMillis() - pendingShareTime));
                // The reward needs a recorded pause. Away for more than 3000 ms always earns it. A
                // shorter absence earns it unless the channel is "Copy link" or "More". Example:
                // "More" and back after 2000 ms gives nothing, while 4000 ms gives type 2.
                if (System.currentTimeMillis() - pendingShareTime > 3000) {
                    requestReward(2);
                } else {
                    if (TextUtils.equals("Copy link", shareChannel) || TextUtils.equals("More", shareChannel)) {
                    } else {
                        requestReward(2);
                    }
                }
            }
        }
        // The share state is cleared on every path, so one share leads to at most one reward
        // request.
        pendingShareTime = 0;
        sharePending = false;
        mainPageVisible = true;
        // Preloads the next ad while video rewards remain, so the following video offer can play
        // straight away.
        if (getRemainingVideoTimes() > 0) {
            VideoAdManager.getInstance().preloadVideoAd();
        }
    }

    /**
     * 应用暂停时记录分享开始时间
     */
    public void onPaused() {
        // Without a config, mainPageVisible stays unchanged and no share time is recorded.
        if(motivationalTask == null)
            return;

        // Copy link 渠道超过3秒后才暂停时不记录
        if (sharePending && AppContext.isAppInBackground()
                && (!TextUtils.equals("Copy link", shareChannel) || System.currentTimeMillis() - shareRequestTime <= 3000)) {
            pendingShareTime = System.currentTimeMillis();
        }
        mainPageVisible = false;
    }
    
    // 发起请求，结果忽略
    public final void fetchTaskStatus() {
        // Both callbacks are empty, so this call changes no state in this class.
        RequestUtils.fetchTopRecordList(new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
            }
        });
    }
    /**
     * 设置监听器
     */
    public void setListener(TaskListener listener) {
        // Passing null turns off all listener notifications.
        this.listener = listener;
    }
    
    /**
     * 视频广告回调
     */
    @Override
    public void onAdStartLoading(AdConfig2 ad) {
    }
    
    /**
     * Load, play-error, cache, all-failed and completion callbacks do nothing; rewards depend only
     * on onAdClosed.
     */
    @Override
    public void onAdPlayError(AdConfig2 ad) {
    }
    
    @Override
    public void onAdClosed(AdConfig2 ad) {
        DTLog.i("ForceMotivationalTaskManager", "onAdClosed");
        // A null ad or any adType other than 118 earns a video reward on close. Type 118 earns it
        // only when its extras mark need_reward as true.
        if(ad == null){
            requestReward(1);
        }else if(ad.adType != 118){
            requestReward(1);
        }else{
            if(ad.getExtras() != null && ValueUtils.isTrue(ad.getExtras().get("need_reward"))){
                requestReward(1);
            }
        }
        // Availability is refreshed after every close, whether or not a reward was requested.
        if (listener != null) {
            listener.onStateChanged(hasTaskAvailable());
        }
    }
    
    @Override
    public void onAdCached(AdConfig2 ad) {
    }
    
    @Override
    public void onAdAllFailed() {
        
    }
    
    @Override
    public void onAdShowing(AdConfig2 ad) {
        DTLog.i("ForceMotivationalTaskManager", "onAdShowing ");
        // Preloading starts as soon as one ad shows, so a follow-up offer in the success dialog
        // can play.
        VideoAdManager.getInstance().preloadVideoAd();
        String sceneTag = "";
        // The scene tag follows the trigger of the last entry point: 1 is passive, and any other
        // value is initiative.
        if (triggerType == 1){
            sceneTag = "passive";
        } else {
            sceneTag = "initiative";
        }

        // 广告展示埋点
        EventTracker.getInstance().logEvent("InStreamVideoAdsShow", "scenes", sceneTag, "adType", "" + ad.adType);
    }
    
    @Override
    public void onAdLoadError(AdConfig2 ad) {
    }
    
    @Override
    public void onAdComplete(AdConfig2 ad) {
    }
    
    // ---------- 逻辑处理 ----------
    
    /**
     * 处理奖励发放
     * @param type 1:视频, 2:分享, 3:抽奖
     */
    public final void handleReward(int type) {
        // 记录/更新每日次数到SP，用于本地显示和限制
        recordDailyCount(type);
        
        // 检查是否还有剩余次数（视频或分享），决定显示“获取更多”还是“返回”
        if (getRemainingVideoTimes() <= 0 && getRemainingShareTimes() <=0){
            // The use is recorded first, so the counts below already include it. With no video and
            // no share left, only the simple dialog appears and the listener gets false. Otherwise
            // a cached video is offered first, then a share. Example: 0 videos and 1 share left
            // gives a success dialog offering a share. The lucky count is not considered here.
            showSimpleSuccess(type);
            if (listener != null) {
                listener.onStateChanged(false);
            }
        } else {
            // 组合视图显示剩余可领取
            if (getRemainingVideoTimes() > 0 && VideoAdManager.getInstance().isVideoReady()) {
                showSuccessDialog(type, true);
            } else if (getRemainingShareTimes() > 0) {
                showSuccessDialog(type, false);
            } else {
                showSimpleSuccess(type);
            }
        }
    }

    /**
     * 显示看视频获取计划弹窗
     */
    public void showVideoDialog() {
        // The title depends on whether the plan is still active.
        if (activity == null || activity.isFinishing() || motivationalTask == null)
            return;

        MotivationalTaskBean.TaskEntity entity = motivationalTask.getIncentiveVideo();
        String title = isPlanActive()?activity.getString(Strings.force_get_free_plan_title):activity.getString(Strings.force_no_plan_title);
        String btnText = String.format(activity.getString(Strings.force_get_free_plan_btn), entity.getRewardValue());
        // The singular form is made by replacing "Hours" in the formatted text, so it only changes
        // text that contains that exact word.
        if(entity.getRewardValue()==1){
            btnText = btnText.replace("Hours","Hour");
        }

        MotivationalTaskDialog.Builder builder = new MotivationalTaskDialog.Builder(activity);
        builder.withTitleText(title)
                .withConfirmText(btnText)
                .withConfirmIcon(Drawables.dialog_time_video_task_pic)
                .withRewardText("+"+entity.getRewardValue()+"H")
                .withHintText(String.format(activity.getString(Strings.force_watch_ads_number_of_times), getRemainingVideoTimes()))
                .withClickListener(new MotivationalTaskDialog.ClickListener() {
                    @Override
                    public void onConfirm() {
                        EventTracker.getInstance().logEvent("TaskClick","From",getSourceName(),"type",getTypeName(1),"usable",isPlanActive()?"yes":"no");
                        // 注册视频监听并播放
                        VideoAdManager.getInstance().registerListener(MotivationalTaskManager.this);
                        VideoAdManager.getInstance().playCachedVideo();
                    }
                });

        builder.build().show();

        // The display is logged with the current trigger source and the plan state.
        EventTracker.getInstance().logEvent("TaskDisplay","From",getSourceName(),"type",getTypeName(1),"usable",isPlanActive()?"yes":"no");
    }
    /**
     * The fixed English locale and pattern keep stored dates comparable as plain strings. The
     * default time zone is used, so a new day starts at local midnight.
     */
    public final String formatDate(long time) {
        // 格式：2023-10-27
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date(time));
    }

    /**
     * Entry point tagged "initiative". Unlike start, it does not check isPlanActive and ignores
     * the lucky count.
     */
    public void onMainPageCreate(Activity activity) {
        this.activity = activity;
        // 1. 确保配置已加载
        loadConfig();
        if (motivationalTask == null) {
            DTLog.i("ForceMotivationalTaskManager", "Motivational Task config is null");
            return;
        }
        
        // 2. 检查剩余量
        int remainingVideo = getRemainingVideoTimes();
        int remainingShare = getRemainingShareTimes();
        DTLog.i("ForceMotivationalTaskManager", "remaining time---video:" + remainingVideo);
        DTLog.i("ForceMotivationalTaskManager", "remaining time---share:" + remainingShare);
        
        // 主动触发
        triggerType = 0; // 主动
        
        // Exhausting both video and share leads to the disabled no-plan dialog even when lucky
        // uses remain.
        if (remainingVideo <= 0 && remainingShare <= 0) {
            showNoPlanDialog();
            return;
        }
        
        // 显示获取更多刺激任务计划弹窗
        showWatchVideoGuide();

    }
    
    public final void loadConfig() {
        // Replaces the cached config on each call, so a null result turns the manager off until
        // the next load.
        motivationalTask = SkyAppInfo.getInstance().getConfigBean().getMotivationalTask();
    }

    /**
     * 显示分享弹窗
     */
    public void showShareDialog() {
        // No remaining-count hint is shown for shares, and confirming opens the share page.
        if (activity == null || activity.isFinishing() || motivationalTask == null)
            return;

        MotivationalTaskBean.TaskEntity entity = motivationalTask.getShare();
        String title = isPlanActive()?activity.getString(Strings.force_get_free_plan_title):activity.getString(Strings.force_no_plan_title);
        String btnText = String.format(activity.getString(Strings.force_get_free_plan_by_share_btn), entity.getRewardValue());
        if(entity.getRewardValue()==1){
            btnText = btnText.replace("Hours","Hour");
        }
        MotivationalTaskDialog.Builder builder = new MotivationalTaskDialog.Builder(activity);
        builder.withTitleText(title)
                .withConfirmText(btnText)
                .withConfirmIcon(Drawables.dialog_ic_share_task_pic)
                .withRewardText("+"+entity.getRewardValue()+"H")
                .withClickListener(new MotivationalTaskDialog.ClickListener() {
                    @Override
                    public void onConfirm() {
                        EventTracker.getInstance().logEvent("TaskClick","From",getSourceName(),"type",getTypeName(2),"usable",isPlanActive()?"yes":"no");
                        openTaskPage();
                    }
                });

        builder.build().show();

        EventTracker.getInstance().logEvent("TaskDisplay","From",getSourceName(),"type",getTypeName(2),"usable",isPlanActive()?"yes":"no");
    }

    /**
     * 显示奖励领取成功弹窗
     */
    public void showSuccessDialog(int type, boolean isVideo) {
        // type chooses the reward just granted for the title (1 video, 2 share, anything else
        // lucky). isVideo chooses the next offer's button, icon, reward text and hint. Example: a
        // 2-hour share reward with a 1-hour video offer shows "2 Hours" in the title and "1 Hour"
        // on the button.
        if (activity == null || activity.isFinishing() || motivationalTask == null)
            return;

        MotivationalTaskBean.TaskEntity entity;
        if (type == 1) {
            entity = motivationalTask.getIncentiveVideo();
        } else if(type == 2) {
            entity = motivationalTask.getShare();
        } else {
            entity = motivationalTask.getLucky();
        }
        MotivationalTaskBean.TaskEntity entityDes;
        if (isVideo) {
            entityDes = motivationalTask.getIncentiveVideo();
        } else {
            entityDes = motivationalTask.getShare();
        }

        String title = String.format(activity.getString(Strings.force_get_plan_success_title), entity.getRewardValue());
        if (entity.getRewardValue() == 1){
            title = title.replace("Hours", "Hour");
        }

        String confirmText = String.format(activity.getString(Strings.force_get_another_free_plan_btn), entityDes.getRewardValue());
        if (entityDes.getRewardValue() == 1){
            confirmText = confirmText.replace("Hours", "Hour");
        }

        RewardTaskDialog.Builder builder = new RewardTaskDialog.Builder(activity);
        builder.setTitle(title)
                .setConfirmText(confirmText)
                .setIconRes(isVideo ?Drawables.dialog_time_video_task_pic : Drawables.dialog_ic_share_task_pic)
                .setHideClose(false)
                .setTopIconRes(Drawables.force_task_top_two_pic)
                .setReward("+" + entityDes.getRewardValue() + "H")

                .setHint(isVideo ? String.format(activity.getString(Strings.force_watch_ads_number_of_times), getRemainingVideoTimes()) : null)
                .setListener(new RewardTaskDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // These analytics use the fixed source "notice" and not the trigger type.
                        EventTracker.getInstance().logEvent("TaskClick","From","notice","type","noticeGuide","usable",isPlanActive()?"yes":"no");
                        if(isVideo){
                            VideoAdManager.getInstance().registerListener(MotivationalTaskManager.this);
                            VideoAdManager.getInstance().playCachedVideo();
                        }else{
                            openTaskPage();
                        }
                    }
                });


        builder.build().show();

        EventTracker.getInstance().logEvent("TaskDisplay","From","notice","type","noticeGuide","usable",isPlanActive()?"yes":"no");

    }

    /**
     * Only an OK button is shown, and no click listener is attached, so confirming starts no
     * further task.
     */
    public final void showSimpleSuccess(int type) {
        if (activity == null || activity.isFinishing() || motivationalTask == null)
            return;

        MotivationalTaskBean.TaskEntity entity;
        if (type == 1) {
            entity = motivationalTask.getIncentiveVideo();
        } else if(type == 2) {
            entity = motivationalTask.getShare();
        } else {
            entity = motivationalTask.getLucky();
        }
        String typeName = "notice";
        String title = String.format(activity.getString(Strings.force_get_plan_success_title), entity.getRewardValue());
        if (entity.getRewardValue() == 1){
            title = title.replace("Hours", "Hour");
        }

        RewardTaskDialog.Builder builder = new RewardTaskDialog.Builder(activity);
        builder
                .setTitle(title)
                .setConfirmText(activity.getString(Strings.sky_ok))
                .setReward("+" + entity.getRewardValue() + "H")
                .setHideClose(false)
                .setTopIconRes(Drawables.force_task_top_two_pic);

        builder.build().show();

        EventTracker.getInstance().logEvent("TaskDisplay","From","notice","type",typeName,"usable",isPlanActive()?"yes":"no");
    }

    
    /**
     * 记录领取记录到本地 SP
     * 逻辑：非常简单，只要跨天了就重置，并累加当次记录。不做后台数据核对。
     */
    public final void recordDailyCount(int type) {
        // Stored as "date,count". Example: "D,2" with D being today becomes "D,3", while an older
        // date becomes today's date with 1. A value that does not split into two parts starts from
        // 0, and a count that is not a number makes parseInt throw.
        String today = formatDate(System.currentTimeMillis());
        String dataString = SkyInfoPrefs.getTimesRewardMotivationalTask(type);
        
        int count = 0;
        if (!TextUtils.isEmpty(dataString)) {
            String[] parts = dataString.split(",");
            if (parts.length == 2) {
                // 格式 date,count
                if (today.equals(parts[0])) {
                    count = Integer.parseInt(parts[1]);
                }
                // 如果日期不同，count 重置为 0
            }
        }
        
        count++; // 本次加一
        String newData = today + "," + count;
        SkyInfoPrefs.setTimesRewardMotivationalTask(type, newData);
    }
    
    // ---------- 事件总线监听 ----------
    
    public void onEventMainThread(Object object) {
        // EventBus delivers events on the main thread to this method by its name. It receives
        // events only after register and stops after release.
        if (object instanceof NoBalanceDisconnectEvent) {
            DTLog.i("ForceMotivationalTaskManager", "User No Balance Disconnected");
            DTLog.i("ForceMotivationalTaskManager", "in main page :" + mainPageVisible);
            // A top activity is fetched at event time, because the stored activity may belong to
            // an older page.
            if (mainPageVisible) {
                // 触发被动检查
                start(AppContext.getTopActivity());
            }
        } else if (object instanceof TaskRefreshEvent) {
            // Listeners refresh whenever any TaskRefreshEvent is posted.
            if (listener != null) {
                listener.onStateChanged(hasTaskAvailable());
            }
        }
    }
    
    /**
     * 获取剩余抽奖次数 (客户端简单计算: 总配置 - 已领)
     */
    public final int getRemainingLuckyTimes() {
        if (motivationalTask == null)
            return 0;
        
        // This value can go negative if the stored count exceeds the config; callers only test for
        // zero or less. Example: a total of 3 with 1 used gives 2.
        int total = motivationalTask.getLucky().getRewardTimes();
        int used = getUsedTimesToday(3);
        
        return total - used;
    }
    
    /**
     * 获取剩余分享次数 (客户端简单计算: 总配置 - 已领)
     */
    public final int getRemainingShareTimes() {
        if (motivationalTask == null)
            return 0;
            
        int total = motivationalTask.getShare().getRewardTimes();
        int used = getUsedTimesToday(2);
        
        return total - used;
    }

    /**
     * 获取剩余视频次数 (客户端简单计算: 总配置 - 已领)
     */
    public final int getRemainingVideoTimes() {
        // In local debug this returns 100 before the config check, so video looks available even
        // without a config.
        if (DTLog.isLocalDebug()) {
            // 本地调试模式下固定返回100
            return 100;
        }
        if (motivationalTask == null)
            return 0;
            
        int total = motivationalTask.getIncentiveVideo().getRewardTimes();
        int used = getUsedTimesToday(1);
        
        return total - used;
    }
    
    /**
     * 获取今天已领取次数 (从本地SP)
     */
    public final int getUsedTimesToday(int type) {
        // A record from an earlier day reads as 0 but is not rewritten; the next recordDailyCount
        // replaces it.
        String dataString = SkyInfoPrefs.getTimesRewardMotivationalTask(type);
        if (TextUtils.isEmpty(dataString))
            return 0;
        
        String[] parts = dataString.split(",");
        if (parts.length != 2)
            return 0;
            
        String today = formatDate(System.currentTimeMillis());
        if (today.equals(parts[0])) {
            return Integer.parseInt(parts[1]);
        }
        return 0; // 日期不对，说明是新的一天，已用次数为0
    }
    
    // ---------- UI & 弹窗工具 ----------

    public void showNoPlanDialog() {
        // The button is disabled and has no listener or analytics, so this dialog only informs the
        // user.
        if (activity == null || activity.isFinishing() || motivationalTask == null)
            return;

        String title = isPlanActive()?activity.getString(Strings.force_get_free_plan_title):activity.getString(Strings.force_no_plan_title);
        String btnText = String.format(activity.getString(Strings.force_get_free_plan_btn), motivationalTask.getIncentiveVideo().getRewardValue());
        if(motivationalTask.getIncentiveVideo().getRewardValue()==1){
            btnText = btnText.replace("Hours","Hour");
        }

        MotivationalTaskDialog.Builder builder = new MotivationalTaskDialog.Builder(activity);
        builder.withTitleText(title)
                .withConfirmText(btnText)
                .withConfirmIcon(Drawables.dialog_time_video_task_pic)
                .withConfirmEnabled(false)
                .withRewardText("+"+motivationalTask.getIncentiveVideo().getRewardValue()+"H")
                .withHintText(activity.getString(Strings.force_watch_ads_no_times));

        builder.build().show();
    }



    /**
     * 按剩余次数显示对应的任务弹窗
     */
    public final void showPrimaryGuide(){
        // Order: a cached video, then share, then lucky, then the loading dialog. An ad is
        // preloaded whenever videos remain. Example: 2 videos left, none cached, 0 shares and 1
        // lucky gives the lucky dialog. From start, the outer else always has share or lucky above
        // zero.
        int remainingVideo = getRemainingVideoTimes();
        if(remainingVideo > 0) {
            DTLog.i("ForceMotivationalTaskManager", "is has video cached: " + VideoAdManager.getInstance().isVideoReady());
            if(VideoAdManager.getInstance().isVideoReady()) {
                showVideoDialog();
            } else if(getRemainingShareTimes() > 0){
                showShareDialog();
            } else if (getRemainingLuckyTimes() > 0) {
                showLuckyDialog();
            } else {
                showLoadingDialog();
            }
            VideoAdManager.getInstance().preloadVideoAd();
        } else {
            if(getRemainingShareTimes() > 0){
                showShareDialog();
            } else{
                showLuckyDialog();
            }
        }
    }
    // 幸运任务弹窗
    public void showLuckyDialog() {
        // The title is always the no-plan text, whatever the plan state. Confirming launches
        // ForceDefaultAdActivity with the stored activity.
        if (activity == null || activity.isFinishing() || motivationalTask == null)
            return;
        MotivationalTaskBean.TaskEntity entity = motivationalTask.getLucky();

        String btnText = String.format(activity.getString(Strings.force_get_free_plan_btn), entity.getRewardValue());
        if(entity.getRewardValue()==1){
            btnText = btnText.replace("Hours","Hour");
        }
        String title = activity.getString(Strings.force_no_plan_title);

        MotivationalTaskDialog.Builder builder = new MotivationalTaskDialog.Builder(activity);
        builder.withTitleText(title)
                .withConfirmText(btnText)
                .withConfirmIcon(Drawables.dialog_time_video_task_pic)
                .withRewardText("+"+entity.getRewardValue()+"H")
                .withClickListener(new MotivationalTaskDialog.ClickListener() {
                    @Override
                    public void onConfirm() {
                        EventTracker.getInstance().logEvent("TaskClick","From",getSourceName(),"type",getTypeName(3),"usable",isPlanActive()?"yes":"no");
                        ForceDefaultAdActivity.start(activity);

                    }

                });

        builder.build().show();

        EventTracker.getInstance().logEvent("TaskDisplay","From",getSourceName(),"type",getTypeName(3),"usable",isPlanActive()?"yes":"no");
    }

    // 主页打开时的任务引导弹窗
    public final void showWatchVideoGuide(){
        // Unlike showPrimaryGuide, the lucky task is never offered here, and with no videos left
        // the share dialog is shown directly.
        int remainingVideo = getRemainingVideoTimes();
        if(remainingVideo > 0) {
            DTLog.i("ForceMotivationalTaskManager", "is has video cached: " + VideoAdManager.getInstance().isVideoReady());
            if(VideoAdManager.getInstance().isVideoReady()) {
                showVideoDialog();
            } else if(getRemainingShareTimes() > 0){
                showShareDialog();
            } else {
                showLoadingDialog();
            }
            VideoAdManager.getInstance().preloadVideoAd();
        } else {
            showShareDialog();
        }
        // The stored counter goes up on every call, even when the chosen dialog returned early
        // without showing.
        int motivationalTaskPopTimes = AppPrefs.getInt("motivationalTaskPopTimes") + 1;
        AppPrefs.putInt("motivationalTaskPopTimes", motivationalTaskPopTimes);
        DTLog.i("ForceMotivationalTaskManager", "showTaskGuide, click watchvideo " + motivationalTaskPopTimes);
    }

    /*
     * 打开分享页
     */
    public final void openTaskPage() {
        // Nothing opens when there is no host activity or it is finishing.
        if (activity != null && !activity.isFinishing()) {
            ForceAppManager.getInstance().showShareByType(activity, 6);
        }
    }

    /**
     * 隐藏刺激任务引导界面
     */
    public void hideGuide() {
        // Any exception from hide is printed and ignored, so a failed hide never stops the dialog
        // flow that follows.
        try {
            if (taskGuide == null) {
                DTLog.i("ForceMotivationalTaskManager", "hideTaskGuide ");
                return;
            }
            DTLog.i("ForceMotivationalTaskManager","showTaskGuide has show");
            taskGuide.hide();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public final String getSourceName() {
         // Triggers 1 and 0 map to "passive" and "initiative"; any other value gives an empty tag.
         return triggerType == 1 ? "passive" : (triggerType == 0 ? "initiative" : "");
    }

    public final String getTypeName(int type) {
        // These codes match the reward types used throughout: 1 is ad, 2 is share and 3 is free.
        // Unknown codes give "".
        return type==3 ? "free" : (type==1 ? "ad" : (type==2 ? "share" : ""));
    }

    public void requestReward(final int type) {
        // The request is asynchronous, and handleReward runs right after it is sent. So the local
        // count and success dialog do not wait for the server, and a failed report still leaves
        // the count increased.
        final long startTime = System.currentTimeMillis();
        DTLog.i("ForceMotivationalTaskManager", "getTaskReward start---type = " + type);
        EventTracker.getInstance().logEvent("RequestReward","type",getTypeName(type));

        RequestUtils.reportTaskReward(type, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                long endTime = System.currentTimeMillis();
                // The modulo keeps only the sub-second part of the elapsed time. For example, 1250
                // ms is logged as 250.
                DTLog.i("ForceMotivationalTaskManager", "getTaskReward onError time"+(endTime-startTime)%1000);
                EventTracker.getInstance().logEvent("RewardRewardFailed","type",getTypeName(type),"Result",e.getMessage(),"time",(endTime-startTime)%1000+"","host",RequestUtils.getRequestHost(call));
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                // Success needs both a parsed body and a result equal to 1; anything else goes to
                // the failure branch.
                RewardBean rewardBean = JsonUtils.parseObject(response,RewardBean.class);
                DTLog.i("ForceMotivationalTaskManager", "getTaskReward response: " + response+" time:"+(System.currentTimeMillis()-startTime)%1000);

                // 请求成功的处理
                if (rewardBean != null && rewardBean.getResult() == 1) {
                    if (rewardBean.getCallPlans() != null && rewardBean.getCallPlans().size() != 0) {
                        for (RewardBean.CallPlansEntity plan : rewardBean.getCallPlans()) {
                            // Only the first plan with redeem code 12 is used. Its end time
                            // becomes the value isPlanActive reads as the expiry in seconds.
                            if (plan.getRedeemCode() == 12) {
                                long endTime = plan.getEndTime();
                                SkyAppInfo.getInstance().setServerTime(endTime);
                                break;
                            }
                        }
                    }

                    if (listener != null) {
                        // Listeners hear about a grant only after the server confirms it, unlike
                        // the local dialog that handleReward shows.
                        listener.onRewardGranted();
                    }

                    EventTracker.getInstance().logEvent("RewardRewardSuccess","type",getTypeName(type),"time",(System.currentTimeMillis()-startTime)%1000+"","host",RequestUtils.getRequestHost(call));
                } else {
                    // The failure toast uses the application context, so it can appear even after
                    // the page has gone.
                    ToastUtil.show2(AppContext.getContext(), AppContext.getString(Strings.common_request_failed));
                    EventTracker.getInstance().logEvent("RewardRewardFailed","type",getTypeName(type),"Result",response,"time",(System.currentTimeMillis()-startTime)%1000+"","host",RequestUtils.getRequestHost(call));
                }

            }
        });

        handleReward(type);
    }

    public void register(Activity activity) {
        // This sets the host activity and loads the config before subscribing, so events that
        // arrive can show dialogs at once.
        this.activity = activity;
        loadConfig();
        try {
            // A repeated registration, which EventBus rejects by throwing, is printed and ignored.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onStateChanged carries whether a task can be started now; onRewardGranted fires only after a
     * successful server reply.
     */
    public interface TaskListener {
        void onStateChanged(boolean hasTask);

        void onRewardGranted();
    }
}
