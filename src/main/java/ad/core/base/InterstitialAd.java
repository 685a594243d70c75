/*
 * Runs one interstitial ad slot through init, load and play, and leaves the network work to
 * subclasses through onInit, onLoad and onPlay. init must come first, because load, play, initAd
 * and isDisabled all read the stored config and context. load and play save their listener and
 * stop early when the stored disable flag is set; otherwise they call the subclass hook and turn
 * any exception into a failure status. Subclasses report progress through setStatus, which records
 * the status and lets dispatchStatus map it to listener callbacks, Reporter events and the load
 * timeout timer.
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

public abstract class InterstitialAd extends BaseAd {
    public Context context;
    /**
     * Set only after onInit returns, so an onInit that throws leaves this false and the next
     * ensureInitialized call runs it again.
     */
    public boolean initialized;
    /**
     * Holds the last status passed to setStatusWithMessage; the timeout timer reads it when it
     * finishes.
     */
    public EnumAdStatus status = EnumAdStatus.AD_STATUS_UNKNOWN;
    public AdConfig config;
    public AdInfo info;
    /**
     * Each load call replaces this, and each play call replaces playListener; dispatchStatus
     * reports to whichever listener is stored at that moment.
     */
    public AdLoadListener loadListener;
    public AdPlayListener playListener;
    /**
     * Holds at most one load timeout, because startTimeout cancels the previous timer before
     * making a new one.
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
        // Stored first so that the disabled and exception failures below also reach this listener.
        this.loadListener = adLoadListener;
        // Runs outside the try, so an exception from onInit reaches the caller of load instead of
        // becoming a load failure status.
        this.ensureInitialized();
        // A non-zero stored flag for this config id blocks loading: the listener gets
        // AD_LOAD_FAILED with the disable message, and onLoad is never called.
        if(isDisabled()){
            setStatusWithMessage(EnumAdStatus.AD_STATUS_LOAD_FAIL, "this ad is disable,did not load");
            return;
        }
        try {
            this.onLoad();
        } catch (Exception ex) {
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
        // Unlike load, play does not call ensureInitialized, so initialization must already have
        // come from initAd or an earlier load.
        this.playListener = adPlayListener;
        // A disabled slot reports AD_STATUS_PLAY_PLAY_ERROR, which also sends the
        // ad_instance_play_error Reporter event when a listener is set.
        if(isDisabled()){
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
     * Runs onInit only until one call succeeds; later calls only log.
     */
    public final void ensureInitialized() {
        if (!this.initialized) {
            this.onInit();
            this.initialized = true;
        } else {
            Log.i(this.getTag(), this.getTag() + " has  been initialized");
        }

    }

    /**
     * A timeout of 0 means no timer at all. Example: with 5000, onFinish runs after five seconds,
     * and the 50 ms ticks do nothing. The listener is captured as it was passed, so a later load
     * with a new listener does not redirect a timer that is already running.
     */
    public final void startTimeout(long milliseconds, final AdLoadListener adLoadListener) {
        if (milliseconds == 0L) {
            return;
        }
        // Cancelling first keeps only the newest timeout alive when load start is reported twice.
        if (this.timer != null) {
            this.timer.cancel();
        }

        this.timer = (new CountDownTimer(milliseconds, 50L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The timeout reports failure only if the ad is not yet ready or playing by then.
                // A reported failure or ready state cancels the timer.
                if (adLoadListener != null && InterstitialAd.this.getStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY && InterstitialAd.this.getStatus() != EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING) {
                    adLoadListener.onLoadFailed(new ErrorMsg<>(LoadError.AD_LOAD_TIMEOUT.getErrorCode(), LoadError.AD_LOAD_TIMEOUT.getErrorMsg(), InterstitialAd.this.getConfig(), InterstitialAd.this.getStatus()));
                }

            }
        }).start();
    }

    /**
     * Maps a status to its callback. Statuses not listed here, such as AD_STATUS_UNKNOWN, only
     * change the status field. Each case logs, and listener calls and Reporter events happen only
     * when the matching listener is set. obj becomes the extra value of each ErrorMsg.
     */
    public final void dispatchStatus(EnumAdStatus status, Object obj) {
        String statusTrack;
        String statusName;
        // The not-init and is-loading cases report a load failure with their own error codes but
        // leave any running timeout untouched.
        if (status == EnumAdStatus.AD_STATUS_LOAD_NOT_INIT) {
            Log.i(this.getTag(), this.getTag() + "_load,is not init");
            if (this.loadListener != null) {
                this.loadListener.onLoadFailed(new ErrorMsg<>(LoadError.AD_IS_NOT_INIT.getErrorCode(), LoadError.AD_IS_NOT_INIT.getErrorMsg(), this.getConfig(), obj));
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(this.getTag(), this.getTag() + "_load, is loading");
            if (this.loadListener != null) {
                this.loadListener.onLoadFailed(new ErrorMsg<>(LoadError.AD_IS_LOADING.getErrorCode(), LoadError.AD_IS_LOADING.getErrorMsg(), this.getConfig(), obj));
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_START) {
            Log.i(this.getTag(), this.getTag() + "_load, load start");
            statusName = "ad_instance_" + this.getConfig().id;
            statusTrack = "ad_instance_load_start";
            // The timeout starts even with no load listener, because the timer checks for null
            // itself before it reports.
            this.startTimeout(this.getConfig().timeout, this.loadListener);
            if (this.loadListener != null) {
                Reporter.getInstance().track(statusName, statusTrack);
                this.loadListener.onLoadStart(this.getConfig());
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_FAIL) {
            Log.i(this.getTag(), this.getTag() + "_load, load fail");
            // Cancelling here stops the timer from reporting a second failure, the timeout, for
            // the same load.
            if (this.timer != null) {
                this.timer.cancel();
            }
            if (this.loadListener != null) {
                this.loadListener.onLoadFailed(new ErrorMsg<>(LoadError.AD_LOAD_FAILED.getErrorCode(), LoadError.AD_LOAD_FAILED.getErrorMsg(), this.getConfig(), obj));
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i(this.getTag(), this.getTag() + "_load, load ready");
            if (this.timer != null) {
                this.timer.cancel();
            }
            if (this.loadListener != null) {
                statusName = "ad_instance_" + this.getConfig().id;
                statusTrack = "ad_instance_load_succeed";
                // A message equal to BaseAd.AD_CALL_BACK switches the Reporter event to the
                // ad-call-back variant. The message is turned into a string for the comparison, so
                // obj must be non-null when a load listener is set.
                if (BaseAd.AD_CALL_BACK.equals(obj.toString())) {
                    statusTrack = "ad_instance_load_succeed_ad_call_back";
                }

                Reporter.getInstance().track(statusName, statusTrack);
                this.loadListener.onLoadReady(this.getConfig());
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_NOT_INIT) {
            Log.i(this.getTag(), this.getTag() + "_play, not init");
            if (this.playListener != null) {
                this.playListener.onPlayError(new ErrorMsg<>(PlayError.AD_IS_NOT_INIT.getErrorCode(), PlayError.AD_IS_NOT_INIT.getErrorMsg(), this.getConfig(), obj));
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY) {
            Log.i(this.getTag(), this.getTag() + "_play, not ready");
            if (this.playListener != null) {
                this.playListener.onPlayError(new ErrorMsg<>(PlayError.AD_DO_NOT_LOADED.getErrorCode(), PlayError.AD_DO_NOT_LOADED.getErrorMsg(), this.getConfig(), obj));
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR) {
            Log.i(this.getTag(), this.getTag() + "_play, paly error");
            if (this.playListener != null) {
                statusName = "ad_instance_" + this.getConfig().id;
                statusTrack = "ad_instance_play_error";
                Reporter.getInstance().track(statusName, statusTrack);
                this.playListener.onPlayError(new ErrorMsg<>(PlayError.AD_PLAY_FAILED.getErrorCode(), PlayError.AD_PLAY_FAILED.getErrorMsg(), this.getConfig(), obj));
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_START) {
            Log.i(this.getTag(), this.getTag() + "_play, play start");
            if (this.playListener != null) {
                statusName = "ad_instance_" + this.getConfig().id;
                statusTrack = "ad_instance_play_start";
                Reporter.getInstance().track(statusName, statusTrack);
                this.playListener.onPlayStart(this.getConfig());
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING) {
            Log.i(this.getTag(), this.getTag() + "_play, is playing");
            if (this.playListener != null) {
                statusName = "ad_instance_" + this.getConfig().id;
                statusTrack = "ad_instance_play_succeed";
                Reporter.getInstance().track(statusName, statusTrack);
                this.playListener.onPlaying(this.getConfig());
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_CLOSED) {
            Log.i(this.getTag(), this.getTag() + "_play, closed");
            if (this.playListener != null) {
                statusName = "ad_instance_" + this.getConfig().id;
                statusTrack = "ad_instance_play_closed";
                Reporter.getInstance().track(statusName, statusTrack);
                this.playListener.onPlayClosed(this.getConfig());
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_COMPLETE) {
            Log.i(this.getTag(), this.getTag() + "_play, complete");
            if (this.playListener != null) {
                statusName = "ad_instance_" + this.getConfig().id;
                statusTrack = "ad_instance_play_complete";
                Reporter.getInstance().track(statusName, statusTrack);
                this.playListener.onPlayComplete(this.getConfig());
            }
        }

    }

    /**
     * Reads the int stored under the config id followed by "ad_interstitial_status"; for example,
     * id x1 reads key x1ad_interstitial_status. Any non-zero value disables both load and play,
     * and the call needs init to have set context and config.
     */
    public boolean isDisabled() {
        return SPOneDayLimitTimesUtils.getInt(context,config.id+"ad_interstitial_status") != 0;
    }

    /**
     * Dispatches with an empty string, which is what the callbacks receive as the message.
     */
    public void setStatus(EnumAdStatus status) {
        setStatusWithMessage(status, "");
    }

    public void setStatusWithMessage(EnumAdStatus status, Object e) {
        // The field is set before dispatch, so listeners, and a timer finishing later, see the new
        // status.
        this.status = status;
        this.dispatchStatus(status, e);
    }


}
