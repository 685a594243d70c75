/*
 * Keeps one process-wide manager that builds an upgrade configuration from the app config and
 * drives two dialogs: forceDialog, the upgrade prompt, and loadDialog, the download progress
 * dialog. loadUpgradeConfig has to run first because it fills upgradeBeans and dialogWidth, which
 * the other methods read. From the prompt, the confirm button opens the store page, installs an
 * APK that already checks as valid, or switches to loadDialog and starts ApkDownloadManager.
 * Download callbacks are passed to the UI thread through postViewUpdate and drawn as one of three
 * states by updateDownloadView. All state sits in public mutable fields shared by every caller of
 * the singleton.
 */
package app.referrer.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import analytics.tracker.EventTracker;
import app.config.AppConstants;
import app.store.StoreLauncher;
import app.info.SkyAppInfo;
import app.prefs.AppPrefs;
import app.res.R;
import app.device3.AppContext;
import app.util2.DisplayUtils;

import com.pellezo.vpn.app.ui.manage.downapp.DownCommBeans;

import java.util.Map;

import me.elrania.app.im.log.DTLog;

import zalvidex.bean.CommUpgradeConfig;

public class UpgradeDialogManager {

    /**
     * Built by showLoadingDialog. dismissDialog with any non-zero type closes it, and
     * postViewUpdate draws only while it is showing.
     */
    public Dialog loadDialog;
    /**
     * Built by showUpgradeDialog and closed by dismissDialog(0).
     */
    public Dialog forceDialog;

    /**
     * Set again each time showLoadingDialog inflates its layout, so these views always belong to
     * the latest loadDialog. updateDownloadView uses them without null checks.
     */
    public ProgressBar progressBar;
    public TextView statusText;
    public View downingView;
    public View failView;
    public View installView;
    public ImageView topImage;
    /**
     * Set by showUpgradeDialog and showIfNeeded. Download callbacks use it to reach the UI thread.
     */
    public Activity activity;

    /**
     * 85% of the screen width, set by loadUpgradeConfig, and 0 until that method reaches its last
     * line.
     */
    public int dialogWidth;
    /**
     * showForceUpdate sets this to 0, and no other write appears here. getDownloadUrl and
     * handleDownloadResult act only on 0, and passing it to dismissDialog therefore targets
     * forceDialog.
     */
    public int downloadState = 0;
    /**
     * Null until loadUpgradeConfig finds a config with both an update URL and an MD5. Many methods
     * read it without a null check.
     */
    public DownCommBeans upgradeBeans;


    /**
     * Holder idiom: INSTANCE is created when this class is first loaded, which is on the first
     * getInstance call.
     */
    public static class SingletonHolder {

        public static UpgradeDialogManager INSTANCE = new UpgradeDialogManager();

    }


    /**
     * 获取单例对象
     *
     * @return 实例对象
     */
    public static UpgradeDialogManager getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * Type 0 closes forceDialog and any other value closes loadDialog, each only if it is showing.
     */
    public void dismissDialog(int type){
        if (type==0){
            if (forceDialog != null && forceDialog.isShowing()) {
                forceDialog.dismiss();
            }
        }else {
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }

    }



    /**
     * Cancels any running download first, ignoring failures, so only one download feeds the shared
     * views. In onStart, a downloadType that handleDownloadResult accepts and installs shows state
     * 3 (install), and anything else shows state 2 (failed). Every failure shows state 2, and
     * errCode 0 also clears the success flag for the advised version.
     */
    public void startDownload(){
        String url = getDownloadUrl();
        try {
            ApkDownloadManager.getInstance().cancel();
        }catch (Exception e){

        }

        ApkDownloadManager.getInstance().download(url, new DownloadCallback() {
            @Override
            public void onStart(int downloadType) {
                if(handleDownloadResult(downloadType)){
                    postViewUpdate(3,activity,0);
                }else {
                    postViewUpdate(2,activity,0);
                }
            }

            @Override
            public void onProgress(int downloadType,int progress) {
                postViewUpdate(1,activity,progress);
            }

            @Override
            public void onFailure(int errCode, String errMsg, Map headers) {
                if(errCode == 0){
                    if(upgradeBeans != null&&upgradeBeans.getUpdateType()==1){
                        EventTracker.getInstance().trackEvent("SDKDownload","Results","failed");
                    }
                    AppPrefs.putBoolean("apk_update_version_success"+upgradeBeans.getAdviseVersion(),false);
                }
                postViewUpdate(2,activity,0);
            }
        });
    }

    /**
     * Returns "" unless downloadState is 0. When it is 0, it first passes the advised version and
     * state to ApkDownloadManager so the download is tied to that version.
     */
    public String getDownloadUrl(){
        String url = "";
        if(downloadState == 0){
            ApkDownloadManager.getInstance().setDownloadParams(upgradeBeans.getAdviseVersion(),downloadState);
            url = upgradeBeans.getUpdateDownloadUrl();
        }
        return url;
    }

    /**
     * Returns early, leaving dialogWidth unchanged, when there is no config bean. Fields are
     * copied only when both URL and MD5 are non-empty, otherwise the previous upgradeBeans stays.
     * Any exception is logged and then dialogWidth is computed anyway, for example a 1080 px
     * screen gives 918.
     */
    public void loadUpgradeConfig(){
        //获取配置
        try {
            if (null == SkyAppInfo.getInstance().getConfigBean()) return;
            CommUpgradeConfig upgradeConfig = SkyAppInfo.getInstance().getConfigBean().getUpgradeConfig();
            if (upgradeConfig != null && !TextUtils.isEmpty(upgradeConfig.getUpdateUrl()) && !TextUtils.isEmpty(upgradeConfig.getUpdateMd5())) {
                upgradeBeans = new DownCommBeans();
                upgradeBeans.setUpdateAppFileMd5(upgradeConfig.getUpdateMd5());
                upgradeBeans.setUpdateTitle(upgradeConfig.getUpgradeTitle());
                upgradeBeans.setUpdateContent(upgradeConfig.getUpgradeContent());
                upgradeBeans.setUpdateShowNums(upgradeConfig.getMaxTimes());
                upgradeBeans.setUpdateDownloadUrl(upgradeConfig.getUpdateUrl());
                upgradeBeans.setUpdateType(upgradeConfig.getUpdateType());
                upgradeBeans.setUpdateVersion(upgradeConfig.getLastestVersion());
                upgradeBeans.setAdviseVersion(upgradeConfig.getAdviseVersion());
                upgradeBeans.setGtUrl(upgradeConfig.getGtUrl());
                upgradeBeans.setIsForceUseApk(upgradeConfig.getIsForceUseApk());
            }
        }catch (Exception e){
            DTLog.i("DownCommApkManage","DownApkDialogManage:"+e);
        }
        dialogWidth = (int) (DisplayUtils.getScreenWidth()*0.85);
    }

    /**
     * Does work only for downloadType 0. It first marks the version as successful, then checks the
     * file against the advised version and MD5. A valid file is installed, reported as Success for
     * updateType 1, and returns true. An invalid file resets the flag to false. Any other type
     * returns false without touching preferences.
     */
    public boolean handleDownloadResult(int downloadType){
        if(downloadType == 0){
            // 安装apk
            AppPrefs.putBoolean("apk_update_version_success"+upgradeBeans.getAdviseVersion(),true);
            if(ApkDownloadManager.getInstance().isApkValid(upgradeBeans.getAdviseVersion(),upgradeBeans.getUpdateAppFileMd5())){
                ApkDownloadManager.getInstance().install();

                if(upgradeBeans != null&&upgradeBeans.getUpdateType()==1){
                    EventTracker.getInstance().trackEvent("SDKDownload","Results","Success");
                }
                return true;
            }else {
                AppPrefs.putBoolean("apk_update_version_success"+upgradeBeans.getAdviseVersion(),false);
            }
        }
        return false;
    }
    /**
     * True only when the installer package is the Play Store's "com.android.vending". A missing
     * installer or any exception gives false.
     */
    public boolean isInstalledFromStore(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String installer = packageManager.getInstallerPackageName(context.getPackageName());
            if (!TextUtils.isEmpty(installer)) {
                if (installer.equals("com.android.vending")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * State 1 shows download progress, for example 42 shows "42%". State 2 shows the failure text
     * in red with the retry view. State 3 shows the completion text with the install view. Any
     * other type changes nothing. This must run on the UI thread after showLoadingDialog has set
     * the views.
     */
    public void updateDownloadView(int type,int progress){
        switch (type) {
            case 1:
                progressBar.setProgress(progress);
                statusText.setText(progress +"%");
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setTextColor(Color.parseColor("#ffffff"));
                downingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                progressBar.setProgressDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.bg_update_comm_progress));
                installView.setVisibility(View.GONE);
                topImage.setImageResource(R.drawable.update_downing_app_pic);
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(AppContext.getString(R.string.force_update_download_failed_content));
                progressBar.setProgressDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.bg_update_comm_fail_progress));
                statusText.setTextColor(Color.parseColor("#F53356"));
                // 改变状态
                downingView.setVisibility(View.GONE);
                installView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                topImage.setImageResource(R.drawable.update_fail_app_pic);
                break;
            case 3:
                statusText.setTextColor(Color.parseColor("#ffffff"));
                progressBar.setVisibility(View.VISIBLE);
                topImage.setImageResource(R.drawable.update_downing_app_pic);
                progressBar.setProgressDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.bg_update_comm_progress));
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(AppContext.getString(R.string.force_update_download_complete_content));

                downingView.setVisibility(View.GONE);
                installView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Drops the update silently unless loadDialog is showing, the progress views exist and the
     * given activity is still alive. Posting with runOnUiThread lets download callbacks on any
     * thread update the views.
     */
    public void postViewUpdate(final int type,final Activity activity,final int progress){
        if (loadDialog != null && loadDialog.isShowing()) {
            if (progressBar != null && statusText != null) {
                if(activity!=null&&!activity.isFinishing()){
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateDownloadView(type,progress);
                            }
                        });
                    }catch (Exception e){
                    }
                }
            }
        }
    }

    /**
     * Both callers run this after show(). It sets width to dialogWidth, centers the window and
     * uses wrap-content height. Any exception, such as a missing window, is printed and ignored.
     */
    public void adjustDialogWindow(Context context,Dialog dialog){
        try {
            Window window =dialog.getWindow();
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dialogWidth ;
            lp.gravity = Gravity.CENTER;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(lp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * downloadState is reset before the activity checks, so even a call that is rejected resets
     * it. The prompt itself is built on the UI thread.
     */
    public void showForceUpdate(final Activity activity){
        downloadState = 0;
        if(activity==null)return;
        if(activity.isFinishing())return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UpgradeDialogManager.this.showUpgradeDialog(activity);
                }catch (Exception e){
                    DTLog.i("DownCommApkManage","showInDialog:"+e);
                }
            }
        });
    }


    public void showUpdate(Activity activity){
        showDownloadDialog(activity,true);
    }

    /**
     * The dialog is posted to the UI thread, but startDownload runs right away on the calling
     * thread. When the caller is off the UI thread, early progress may come before loadDialog
     * shows, and postViewUpdate drops it.
     */
    public void showDownloadDialog(final Activity activity,final boolean isUpdate){
        if(activity==null)return;
        if(activity.isFinishing())return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UpgradeDialogManager.this.showLoadingDialog(activity);
                }catch (Exception e){
                    DTLog.i("DownCommApkManage","showLoadDialog:"+e);
                }
            }
        });

        if(isUpdate){
            try {
                UpgradeDialogManager.this.startDownload();
            }catch (Exception e){
                DTLog.i("DownCommApkManage","showLoadDialog:"+e);
            }
        }
    }

    /**
     * Returns if loadDialog is already showing, so repeated calls keep one dialog and one set of
     * views. The close button is hidden for updateType 2 and closes only loadDialog. Retry shows
     * state 1 at once and restarts the download 300 ms later. Install runs handleDownloadResult
     * again with downloadState.
     */
    public void showLoadingDialog(final Activity activity){
        if(activity==null)return;
        if(activity.isFinishing())return;
        if (loadDialog != null && loadDialog.isShowing()) return;
        loadDialog = new Dialog(activity, R.style.SkytipDialogStyle);
        // 自定义dialog样式
        final View view = LayoutInflater.from(activity).inflate(R.layout.force_comm_loading_update_dialog, null);
        failView = view.findViewById(R.id.ll_fail_view);
        installView = view.findViewById(R.id.ll_install_view);
        statusText = (TextView) view.findViewById(R.id.load_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        downingView = view.findViewById(R.id.ll_downing_view);
        topImage = (ImageView) view.findViewById(R.id.load_top_iv_view);
        failView.setVisibility(View.GONE);
        ImageView updateCloseView = (ImageView) view.findViewById(R.id.update_close_view);
        if(upgradeBeans != null){
            if(upgradeBeans.getUpdateType()==2){
                updateCloseView.setVisibility(View.GONE);
            }else {
                updateCloseView.setVisibility(View.VISIBLE);
            }
        }
        updateCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(2);//只能是弱更框关闭的时候dismiss，强更不能dismiss
            }
        });

        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postViewUpdate(1,activity,0);
                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UpgradeDialogManager.this.startDownload();
                        }catch (Exception e){
                        }
                    }
                }, 300L );
            }
        });

        installView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDownloadResult(downloadState);
            }
        });

        progressBar.setProgress(0);
        loadDialog.setContentView(view);

        // 更新下载 点击返回键或者外部，不允许关闭
        if(upgradeBeans != null&&upgradeBeans.getUpdateType()==2){
            loadDialog.setCancelable(false); // 不响应Back键
            loadDialog.setCanceledOnTouchOutside(false); // 不响应外部区域
        }
        loadDialog.show();
        adjustDialogWindow(activity,loadDialog);
        // The dialog opens in state 1 at 0%.
        postViewUpdate(1,activity,0);
    }


    /**
     * The activity field is stored before the checks, so it changes even when the call returns
     * early. Nothing is shown without upgradeBeans or while a prompt is already showing.
     */
    public void showUpgradeDialog(final Activity activity){
        this.activity = activity;
        if(activity==null)return;
        if(activity.isFinishing())return;
        if(null==upgradeBeans){
            return;
        }
        if (forceDialog != null && forceDialog.isShowing()) return;

        if(upgradeBeans != null&&upgradeBeans.getUpdateType()==1){
            EventTracker.getInstance().trackEvent("UpgradePopShow");
        }

        forceDialog = new Dialog(activity, R.style.SkytipDialogStyle);
        // 自定义dialog样式
        final View view = LayoutInflater.from(activity).inflate(R.layout.force_comm_update_dialog, null);
        TextView confirmBtn = (TextView) view.findViewById(R.id.tv_force_btn);
        ImageView updateCloseView = (ImageView) view.findViewById(R.id.update_close_view);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        TextView newVerionView = (TextView) view.findViewById(R.id.tv_new_version);
        title.setText(upgradeBeans.getUpdateTitle());
        ImageView topPic = (ImageView) view.findViewById(R.id.top_iv_pic);
        LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams)topPic.getLayoutParams();
        params.width= dialogWidth;
        // Height follows width, for example dialogWidth 918 gives 918 / 2.96 = 310.1, truncated to
        // 310.
        params.height= (int)(dialogWidth / 2.96);
        topPic.setLayoutParams(params);
        content.setText(upgradeBeans.getUpdateContent());
        newVerionView.setText(upgradeBeans.getUpdateVersion());
        if(upgradeBeans.getUpdateType()==2){
            updateCloseView.setVisibility(View.GONE);
        }else {
            updateCloseView.setVisibility(View.VISIBLE);
        }
        // With downloadState 0, dismissDialog closes forceDialog.
        updateCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(downloadState);
                if(upgradeBeans != null&&upgradeBeans.getUpdateType()==1){
                    EventTracker.getInstance().trackEvent("UpgradePopClose");
                }
            }
        });
        //点击升级
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(upgradeBeans != null&&upgradeBeans.getUpdateType()==1){
                    EventTracker.getInstance().trackEvent("UpgradePopClick");
                }
                
                // The store path needs isForceUseApk 0, a Play Store install and the Play Store
                // app present, and it opens gtUrl if set or else the app package. Otherwise an APK
                // that checks as valid is installed directly, or the prompt closes and the
                // download dialog takes over.
                if(upgradeBeans.getIsForceUseApk()==0&&isInstalledFromStore(AppContext.getContext())&& StoreLauncher.isAppInstalled(AppContext.getContext(), "com.android.vending")){
                    if(!TextUtils.isEmpty(upgradeBeans.getGtUrl())){
                        StoreLauncher.openInStore(upgradeBeans.getGtUrl());
                    }else {
                        StoreLauncher.openInStore(AppConstants.appPackageName);
                    }
			    }else{
                    if(ApkDownloadManager.getInstance().isApkValid(upgradeBeans.getAdviseVersion(),upgradeBeans.getUpdateAppFileMd5())){
                        //apk 文件存在,安装
                        ApkDownloadManager.getInstance().setDownloadParams(upgradeBeans.getAdviseVersion(),downloadState);
                        ApkDownloadManager.getInstance().install();
                    }else{
                        dismissDialog(downloadState);
                        showUpdate(activity);
                    }
                }

            }
        });
        forceDialog.setContentView(view);
        // 强制更新 点击返回键或者外部，不允许关闭
        forceDialog.setCancelable(false); // 不响应Back键
        forceDialog.setCanceledOnTouchOutside(false); // 不响应外部区域
        forceDialog.show();
        if(upgradeBeans != null&&upgradeBeans.getUpdateType()==1) {
            // For updateType 1, each display is counted per advised version. showIfNeeded compares
            // this count with getUpdateShowNums.
            int alreadyShowCount = AppPrefs.getInt("apk_comm_version_nums" + upgradeBeans.getAdviseVersion());
            AppPrefs.putInt("apk_comm_version_nums" + upgradeBeans.getAdviseVersion(), alreadyShowCount + 1);
        }
        adjustDialogWindow(activity,forceDialog);

    }

    /**
     * A forced download (isDownLoadIsFoce) always shows the prompt. Otherwise isDownLoad with
     * updateType 1 shows it while the stored count is below the limit, so a limit of 3 allows
     * three displays. Other update types show nothing from here.
     */
    public void showIfNeeded(Activity activity) {
        this.activity = activity;
        if(activity == null){
            return;
        }
        if(upgradeBeans != null&&upgradeBeans.isDownLoadIsFoce()){
            showForceUpdate(activity);
        }else if(upgradeBeans != null&&upgradeBeans.isDownLoad()) {
            if(upgradeBeans.getUpdateType()==1){
                int alreadyShowCount = AppPrefs.getInt("apk_comm_version_nums"+upgradeBeans.getAdviseVersion());
                if(alreadyShowCount < upgradeBeans.getUpdateShowNums()){
                    showForceUpdate(activity);
                }
            }
        }
    }
}
