/*
 * Drives one video ad slot through init, load and play, while subclasses supply the platform work
 * in onInit, onLoad and onPlay and report progress through setStatus. init has to run before
 * anything else, because every later step reads the config and application context it stores. load
 * and play keep their listener, refuse to go on when the per-id disable flag is non-zero, and
 * convert a thrown exception into a failure status. setStatusWithMessage stores each status and
 * hands it to dispatchStatus, which starts or cancels the load timeout, sends Reporter events and
 * calls the listeners.
 */
package ad.core.base;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import ad.core.sdk.ads.base.listener.AdLoadListener;
import ad.core.sdk.ads.base.listener.AdPlayListener;
import ad.core.sdk.error.data.ErrorMsg;
import ad.core.sdk.model.config.AdConfig;
import ad.core.sdk.model.config.AdInfo;
import app.util.Reporter;
import ad.core.util.Checks;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.exception.data.LoadError;
import me.elrania.baseadlibrary.exception.data.PlayError;
import me.elrania.baseadlibrary.utils.SPOneDayLimitTimesUtils;

public abstract class VideoAd extends BaseAd {
    /**
     * Updated only through setStatusWithMessage, and read by the timeout when it fires, to decide
     * whether to report.
     */
    public EnumAdStatus status = EnumAdStatus.AD_STATUS_UNKNOWN;
    public Context context;
    /**
     * Becomes true only once onInit has returned normally, so a throwing onInit is retried on the
     * next ensureInitialized.
     */
    public boolean initialized;
    public AdConfig config;
    public AdInfo info;
    /**
     * load and play overwrite these on every call; events always go to the listener stored last.
     */
    public AdLoadListener loadListener;
    public AdPlayListener playListener;
    /**
     * At most one load timeout exists; startTimeout cancels the old timer before starting another.
     */
    public CountDownTimer timer;

    public abstract String getTag();

    public abstract void onInit();

    public abstract void onLoad();

    public abstract void onPlay();

    @Override
    public AdConfig getConfig() {
        return this.config;
    }

    @Override
    public AdInfo getInfo() {
        return this.info;
    }

    @Override
    public void load(AdLoadListener adLoadListener) {
        // Saved before the checks so that the disabled and exception paths can report to it.
        this.loadListener = adLoadListener;
        // Outside the try: an exception thrown by onInit propagates to the caller rather than
        // turning into a load failure.
        this.ensureInitialized();
        // When the stored flag is non-zero, the listener receives AD_LOAD_FAILED with the disable
        // message and onLoad is skipped.
        if (isDisabled()) {
            setStatusWithMessage(EnumAdStatus.AD_STATUS_LOAD_FAIL, "this ad is disable,did not load");
            return;
        }
        try {
            this.onLoad();
        } catch (Exception ex) {
            // A thrown exception becomes AD_STATUS_LOAD_FAIL, which cancels any running timeout
            // before reporting.
            Log.i(this.getTag(), "load exception_" + ex.getMessage());
            this.setStatusWithMessage(EnumAdStatus.AD_STATUS_LOAD_FAIL, "ad load exception");
        }

    }

    @Override
    public void init(Context context, AdConfig config) {
        Checks.checkNotNull(context);
        this.context = context.getApplicationContext();
        Checks.checkNotNullWithMessage(config, String.format("%s configuration can not be initialized with null , have you declared it in your ADManager?", this.getTag()));
        this.config = config;
        this.info = new AdInfo(config.id, config.type);
    }

    @Override
    public void initAd() {
        if (!this.getConfig().delayInitUntilLoad) {
            Log.i(this.getTag(), this.getTag() + " initAD");
            this.ensureInitialized();
        } else if (!this.initialized) {
            Log.i(this.getTag(), this.getTag() + " isDelayInitUntilLoad=true, so delay initAD");
        } else {
            Log.i(this.getTag(), this.getTag() + " isDelayInitUntilLoad=true, has initialized");
        }

    }

    @Override
    public EnumAdStatus getStatus() {
        return this.status;
    }

    @Override
    public void play(AdPlayListener adPlayListener) {
        // play skips ensureInitialized, so onInit must already have run through initAd or a
        // previous load.
        this.playListener = adPlayListener;
        // A disabled slot goes straight to AD_STATUS_PLAY_PLAY_ERROR, which sends the
        // ad_instance_play_error event if a listener is present.
        if (isDisabled()) {
            setStatusWithMessage(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR, "this ad is disable,did not play");
            return;
        }
        try {
            this.onPlay();
        } catch (Exception ex) {
            Log.i(this.getTag(), "play exception_" + ex.getMessage());
            this.setStatusWithMessage(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR, "ad play exception");
        }

    }

    /**
     * Calls onInit only until one call completes; later calls do nothing.
     */
    public final void ensureInitialized() {
        if (!this.initialized) {
            this.onInit();
            this.initialized = true;
        }

    }

    /**
     * A value of 0 starts no timer. Example: a config timeout of 3000 calls onFinish after three
     * seconds, and the ticks every 50 ms are empty. The listener argument is captured, so the
     * timer reports to the listener given at start even if load later stores another.
     */
    public final void startTimeout(long milliseconds, final AdLoadListener adLoadListener) {
        Log.d(this.getTag(), "createAndStartCountDownTimer_milliseconds=" + milliseconds);
        if (milliseconds == 0L) {
            return;
        }
        // Cancelling first keeps a repeated load start from leaving an older timer running.
        if (this.timer != null) {
            this.timer.cancel();
        }

        this.timer = (new CountDownTimer(milliseconds, 50L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A reported failure or ready state cancels the timer; otherwise only the ready and
                // playing states suppress the timeout, and any other state gets the timeout code.
                if (VideoAd.this.getStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY && VideoAd.this.getStatus() != EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING && adLoadListener != null) {
                    adLoadListener.onLoadFailed(new ErrorMsg<>(LoadError.AD_LOAD_TIMEOUT.getErrorCode(), LoadError.AD_LOAD_TIMEOUT.getErrorMsg(), VideoAd.this.getConfig(), VideoAd.this.getStatus()));
                }

            }
        }).start();
    }

    /**
     * Turns a status into listener calls and Reporter events. A status missing from this chain,
     * such as AD_STATUS_UNKNOWN, only changes the field. Listener calls and Reporter events happen
     * only when the matching listener is set, and e travels as the extra value of each ErrorMsg.
     */
    public final void dispatchStatus(EnumAdStatus status, Object e) {
        String statusId;
        String name;
        // The not-init and is-loading failures use their own error codes and do not cancel a
        // running timeout.
        if (status == EnumAdStatus.AD_STATUS_LOAD_NOT_INIT) {
            Log.i(this.getTag(), this.getTag() + "_load,is not init");
            if (this.loadListener != null) {
                this.loadListener.onLoadFailed(new ErrorMsg<>(LoadError.AD_IS_NOT_INIT.getErrorCode(), LoadError.AD_IS_NOT_INIT.getErrorMsg(), this.getConfig(), e));
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(this.getTag(), this.getTag() + "_load, is loading");
            if (this.loadListener != null) {
                this.loadListener.onLoadFailed(new ErrorMsg<>(LoadError.AD_IS_LOADING.getErrorCode(), LoadError.AD_IS_LOADING.getErrorMsg(), this.getConfig(), e));
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_START) {
            Log.i(this.getTag(), this.getTag() + "_load, load start");
            name = "ad_instance_" + this.getConfig().id;
            statusId = "ad_instance_load_start";
            // Starts even when no load listener is set; the timer checks for null before it
            // reports.
            this.startTimeout(this.getConfig().timeout, this.loadListener);
            if (this.loadListener != null) {
                Reporter.getInstance().track(name, statusId);
                this.loadListener.onLoadStart(this.getConfig());
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_FAIL) {
            Log.i(this.getTag(), this.getTag() + "_load, load fail");
            // Cancelling stops the timer from adding a timeout failure after this failure.
            if (this.timer != null) {
                this.timer.cancel();
            }
            if (this.loadListener != null) {
                this.loadListener.onLoadFailed(new ErrorMsg<>(LoadError.AD_LOAD_FAILED.getErrorCode(), LoadError.AD_LOAD_FAILED.getErrorMsg(), this.getConfig(), e));
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(this.getTag(), this.getTag() + "_load, load ready");
            if (this.timer != null) {
                this.timer.cancel();
            }
            if (this.loadListener != null) {
                name = "ad_instance_" + this.getConfig().id;
                statusId = "ad_instance_load_succeed";
                // Compares the marker with the message object itself through equals, so only a
                // message equal to BaseAd.AD_CALL_BACK picks the ad-call-back event name.
                if (BaseAd.AD_CALL_BACK.equals(e)) {
                    statusId = "ad_instance_load_succeed_ad_call_back";
                }

                Reporter.getInstance().track(name, statusId);
                this.loadListener.onLoadReady(this.getConfig());
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_NOT_INIT) {
            Log.i(this.getTag(), this.getTag() + "_play, not init");
            if (this.playListener != null) {
                this.playListener.onPlayError(new ErrorMsg<>(PlayError.AD_IS_NOT_INIT.getErrorCode(), PlayError.AD_IS_NOT_INIT.getErrorMsg(), this.getConfig(), e));
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY) {
            Log.i(this.getTag(), this.getTag() + "_play, not ready");
            if (this.playListener != null) {
                this.playListener.onPlayError(new ErrorMsg<>(PlayError.AD_DO_NOT_LOADED.getErrorCode(), PlayError.AD_DO_NOT_LOADED.getErrorMsg(), this.getConfig(), e));
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR) {
            Log.i(this.getTag(), this.getTag() + "_play, paly error");
            if (this.playListener != null) {
                name = "ad_instance_" + this.getConfig().id;
                statusId = "ad_instance_play_error";
                Reporter.getInstance().track(name, statusId);
                this.playListener.onPlayError(new ErrorMsg<>(PlayError.AD_PLAY_FAILED.getErrorCode(), PlayError.AD_PLAY_FAILED.getErrorMsg(), this.getConfig(), e));
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_START) {
            Log.i(this.getTag(), this.getTag() + "_play, play start");
            if (this.playListener != null) {
                name = "ad_instance_" + this.getConfig().id;
                statusId = "ad_instance_play_start";
                Reporter.getInstance().track(name, statusId);
                this.playListener.onPlayStart(this.getConfig());
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING) {
            Log.i(this.getTag(), this.getTag() + "_play, is playing");
            if (this.playListener != null) {
                name = "ad_instance_" + this.getConfig().id;
                statusId = "ad_instance_play_succeed";
                Reporter.getInstance().track(name, statusId);
                this.playListener.onPlaying(this.getConfig());
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_CLOSED) {
            Log.i(this.getTag(), this.getTag() + "_play, closed");
            if (this.playListener != null) {
                name = "ad_instance_" + this.getConfig().id;
                statusId = "ad_instance_play_closed";
                Reporter.getInstance().track(name, statusId);
                this.playListener.onPlayClosed(this.getConfig());
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_COMPLETE) {
            Log.i(this.getTag(), this.getTag() + "_play, complete");
            if (this.playListener != null) {
                name = "ad_instance_" + this.getConfig().id;
                statusId = "ad_instance_play_complete";
                Reporter.getInstance().track(name, statusId);
                this.playListener.onPlayComplete(this.getConfig());
            }
        }

    }

    /**
     * Reads the int stored under the config id followed by "ad_video_status"; for example, id v2
     * reads key v2ad_video_status. Any non-zero value disables both load and play, and the call
     * needs init to have run.
     */
    public boolean isDisabled() {
        return SPOneDayLimitTimesUtils.getInt(context,config.id+ "ad_video_status") != 0;
    }

    /**
     * Sends an empty string as the message, which the callbacks receive as their extra value.
     */
    public void setStatus(EnumAdStatus status) {
        this.setStatusWithMessage(status, "");
    }

    public void setStatusWithMessage(EnumAdStatus status, Object e) {
        // Storing the status before dispatch lets listeners, and a timer finishing later, read the
        // new value.
        this.status = status;
        this.dispatchStatus(status, e);
    }

}
