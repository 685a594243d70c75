/*
 * Shows a forced ad screen: a video ad when one is ready, otherwise a three-turn loading spinner
 * followed by an interstitial or, failing that, a configured image ad with a five-second
 * countdown. initView picks the path. The spinner's end, a VideoAdLoadedEvent arriving while it
 * spins, and the interstitial's all-failed callback each hand off to the next step. The flags
 * adCompleted and animationDone are shared by these callbacks, so a video that starts showing
 * keeps the spinner path from showing anything else. Closing the video (under the conditions in
 * loadAd), the interstitial or the image ad requests reward 3 from MotivationalTaskManager.
 */
package com.pellezo.vpn.app.ui.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdLoader;
import app.ad.video.ForcedVideoListener;
import app.ad.video.VideoAdManager;
import app.url.UrlBuilder;
import app.motivation.MotivationalTaskManager;
import app.common.shared.kit.util.ClickUtils;
import com.bumptech.glide.Glide;
import app.res.Drawables;
import app.res.Ids;
import app.res.LayoutIds;
import ad.interstitial.InterstitialStrategyManager;
import ad.interstitial.VideoAdListenerAdapter;

import app.device3.AppContext;
import app.common.ValueUtils;
import ad.config.AdConfig2;
import app.ads.adlist.convert.AdListConverter;
import app.store.StoreLauncher;

import app.event.VideoAdLoadedEvent;
import app.info.SkyAppInfo;

import de.greenrobot.event.EventBus;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;

import zalvidex.base.SkyActivity;
import zalvidex.bean.DefaultAdBean;
import zalvidex.widget.DtCircleProgressBar;

public class ForceDefaultAdActivity extends SkyActivity {
    /**
     * Spinner on loadingImage; onBackPressed also reads it to block back once it has started.
     */
    public Animation rotateAnimation = null;
    public ImageView loadingImage = null;
    public ViewGroup adLayout = null;
    public ImageView adImage = null;
    public ImageView closeButton = null;
    public TextView timerText = null;
    public DtCircleProgressBar progressBar = null;
    /**
     * Length of the image-ad countdown, which sets the ring's max (times 10) and its duration
     * (times 1000 ms): 5 gives 50 steps over 5000 ms.
     */
    public int countdownSeconds = 5;
    /**
     * Set once the video ad starts showing, so the spinner's end handler skips the interstitial
     * and image fallback.
     */
    public boolean adCompleted = false;
    /**
     * True while no spinner is running. It starts true, so VideoAdLoadedEvent is ignored unless
     * startRotateAnimation has cleared it.
     */
    public boolean animationDone = true;
    /**
     * Guards the close button so its reward and finish run once.
     */
    public boolean closeClicked = false;

    @Override
    public void initView() {
        setContentView(LayoutIds.activity_default_ad);
        loadingImage = (ImageView) findViewById(Ids.iv_loading);

        // Registered before any ad work so a VideoAdLoadedEvent raised by the preload below
        // reaches this activity; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // A ready video plays at once with no spinner. Otherwise the spinner runs while a video
        // preloads, and whichever comes first, the loaded event or the spinner's end, decides what
        // is shown.
        if (VideoAdManager.getInstance().isVideoReady()) {
            loadAd();
        } else {
            startRotateAnimation();
            VideoAdManager.getInstance().preloadVideoAd();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // Back is ignored once the spinner has started or while the image ad is visible, so the
        // user leaves only through an ad's own close path.
        if (rotateAnimation != null && rotateAnimation.hasStarted()) {
            return;
        }
        if (adLayout != null && adLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are caught and printed so teardown continues.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof VideoAdLoadedEvent) {
            // Acts only while the spinner is still running. After it ends, the fallback has
            // already been chosen and a video loaded later is not played here.
            if (animationDone) {
                return;
            }
            loadAd();
        }
    }

    public final DefaultAdBean getDefaultAdBean() {
        // Uses the configured default ad, or builds one with a built-in image and store link when
        // none is set, so showDefaultAd always gets a non-null bean.
        DefaultAdBean defaultAdBean = SkyAppInfo.getInstance().getConfigBean().getDefaultAd();
        if (defaultAdBean == null) {
            defaultAdBean = new DefaultAdBean();
            defaultAdBean.setImgUrl("https://cdn.example/ads/default_ad.jpg");
            defaultAdBean.setAdUrl("https://play.google.com/store/apps/details?id=com.example.app");
        }
        return defaultAdBean;
    }

    public final void loadAd() {
        // A fresh listener is registered before load and play so this play's callbacks reach this
        // activity.
        VideoAdManager.getInstance().registerListener(new ForcedVideoListener() {
            @Override
            public void onAdClosed(AdConfig2 adData) {
                if (adData != null) {
                    DTLog.i("ForceDefaultAdActivityLog", "onAdClosed adProviderType = " + adData.toString());
                }
                // Reward is requested when adData is null, when its adType is anything but 118, or
                // when it is 118 and its extras mark need_reward true. The listener is notified in
                // every case.
                if (adData == null) {
                    MotivationalTaskManager.getInstance().requestReward(3);
                } else if (adData.adType != 118) {
                    MotivationalTaskManager.getInstance().requestReward(3);
                } else if (adData.getExtras() != null && ValueUtils.isTrue(adData.getExtras().get("need_reward"))) {
                    MotivationalTaskManager.getInstance().requestReward(3);
                }
                MotivationalTaskManager.getInstance().notifyListener();
            }

            @Override
            public void onAdAllFailed() {
            }

            @Override
            public void onAdShowing(AdConfig2 adData) {
                // A showing video ends this screen: the next video is preloaded, adCompleted stops
                // the spinner fallback, and the activity finishes.
                VideoAdManager.getInstance().preloadVideoAd();
                adCompleted = true;
                ForceDefaultAdActivity.this.finish();
            }

            @Override
            public void onAdPlayError(AdConfig2 adData) {
            }

            @Override
            public void onAdStartLoading(AdConfig2 adData) {
            }

            @Override
            public void onAdLoadError(AdConfig2 adData) {
            }

            @Override
            public void onAdCached(AdConfig2 adData) {
            }

            @Override
            public void onAdComplete(AdConfig2 adData) {
            }
        });
        VideoAdManager.getInstance().loadAndPlay(this);
    }


    /**
     * Replaces the countdown ring and text with the close button; it needs the views that
     * showDefaultAd looks up.
     */
    public final void showCloseButton() {
        progressBar.setVisibility(View.GONE);
        timerText.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    public void updateCountdown(int remaining) {
        // Shows the seconds left; 3 becomes "3s".
        String formattedTime = String.format("%ds", remaining);
        timerText.setText(formattedTime);
    }

    public final void showDefaultAd() {
        try {
            DefaultAdBean defaultAdBean = getDefaultAdBean();
            // With no image URL there is nothing to show, so the activity closes instead.
            if (TextUtils.isEmpty(defaultAdBean.getImgUrl())) {
                finish();
                return;
            }
            loadingImage.setVisibility(View.GONE);
            // The ad views are looked up only here, so showCloseButton and updateCountdown depend
            // on this method having run first.
            adLayout = (ViewGroup) findViewById(Ids.fl_default_ad);
            adLayout.setVisibility(View.VISIBLE);
            adImage = (ImageView) findViewById(Ids.iv_ad_img);
            closeButton = (ImageView) findViewById(Ids.iv_close);
            timerText = (TextView) findViewById(Ids.tv_timer);
            progressBar = (DtCircleProgressBar) findViewById(Ids.progress_bar);

            // The local placeholder drawable shows until the remote image has loaded.
            Glide.with(this).load(defaultAdBean.getImgUrl()).placeholder(Drawables.force_default_ad).into(adImage);
            // With countdownSeconds 5, the ring animates from 0 to 50 over 5000 ms in direction 1.
            final int targetProgress = countdownSeconds * 10;
            int remaining = countdownSeconds;
            updateCountdown(remaining);
            progressBar.setDirection(1);
            progressBar.setMaxProgress(countdownSeconds * 10);
            progressBar.animateProgress(targetProgress, countdownSeconds * 1000, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // At start the progress is 0, so 5 - 0/10 shows "5s". If the ring already sits
                    // at 50, the close button appears at once.
                    int currentRemaining = countdownSeconds - ((int) progressBar.getProgress()) / 10;
                    updateCountdown(currentRemaining);
                    if (progressBar.getProgress() == targetProgress) {
                        showCloseButton();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The close button normally appears when the ring animation finishes.
                    showCloseButton();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the configured ad URL with user parameters appended, using the bean
                    // captured from this call.
                    StoreLauncher.openUrl(getApplicationContext(), UrlBuilder.appendUserParams(defaultAdBean.getAdUrl()));
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick filters rapid taps, and closeClicked keeps a second tap from
                    // repeating the reward.
                    if (!ClickUtils.isFastClick() && !closeClicked) {
                        closeClicked = true;
                        // The reward request runs 1000 ms later through AppContext, after finish
                        // has already been called below.
                        AppContext.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MotivationalTaskManager.getInstance().requestReward(3);
                            }
                        }, 1000L);
                        finish();
                    }
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Plays an interstitial of the given provider type with the configured black-listed providers
     * passed in as filter types. If every provider fails, it falls back to the image ad; a showing
     * interstitial finishes this activity and preloads again with type 17 through AdLoader.
     */
    public final void showInterstitial(final int adProviderType) {
        DTLog.i("ForceDefaultAdActivityLog", "showInterstitial");
        int[] blackAdList = AdConfig.getInstance().getBlackAdList();
        InterstitialStrategyManager.getInstance().setFilterTypes(AdListConverter.toIntegerList(blackAdList));
        InterstitialStrategyManager.getInstance().init(this, adProviderType);
        InterstitialStrategyManager.getInstance().setAdCallback(new VideoAdListenerAdapter() {
            @Override
            public void onAdClosed(AdConfig2 adData) {
                DTLog.i("ForceDefaultAdActivityLog", "showInterstitial onAdClosed adProviderType = " + adData.adType);
                MotivationalTaskManager.getInstance().requestReward(3);
            }

            @Override
            public void onAdAllFailed() {
                DTLog.i("ForceDefaultAdActivityLog", "onAdAllFailed interstitial is not shown, showing next end ad");
                // Falls back to the image ad, which then closes through its own close button.
                showDefaultAd();
            }

            @Override
            public void onAdCached(AdConfig2 adData) {
                DTLog.i("ForceDefaultAdActivityLog", "showInterstitial onAdCached adProviderType = " + adData.adType);
            }

            @Override
            public void onAdShowing(AdConfig2 adData) {
                DTLog.i("ForceDefaultAdActivityLog", "showInterstitial onAdShowing adProviderType = " + adData.adType);
                ForceDefaultAdActivity.this.finish();
                AdLoader.getInstance().preload(ForceDefaultAdActivity.this, 17, 2);
            }

            @Override
            public void onAdPlayError(AdConfig2 adData) {
            }

            @Override
            public void onAdComplete(AdConfig2 adData) {
                DTLog.i("ForceDefaultAdActivityLog", "showInterstitial onAdComplete adProviderType = " + adData.adType);
            }
        });
        InterstitialStrategyManager.getInstance().loadAndPlay(adProviderType);
    }


    /**
     * Spins the loading image from 0 to 359 degrees about its centre at linear speed, 1000 ms per
     * turn. Repeat count 2 gives 1 + 2 = 3 turns, about 3 s.
     */
    public void startRotateAnimation() {
        // Cleared so a VideoAdLoadedEvent can start loadAd while the spin runs.
        animationDone = false;
        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(2);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A video that has already started showing wins. Otherwise a ready interstitial of
                // type 17 is shown, and if none is ready, the image ad.
                animationDone = true;
                if (adCompleted) {
                    return;
                }
                if (InterstitialStrategyManager.getInstance().isReady()) {
                    showInterstitial(17);
                } else {
                    showDefaultAd();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        loadingImage.startAnimation(rotateAnimation);
    }


    /**
     * Does nothing for a null activity; otherwise launches this screen with no extras.
     */
    public static void start(final Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ForceDefaultAdActivity.class);
        activity.startActivity(intent);
    }


}
