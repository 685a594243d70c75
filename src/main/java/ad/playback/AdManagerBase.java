/*
 * Drives loading and playing of ad services built from a list of AdConfig2 entries, taking entries
 * in queue order and moving on when a load or play fails, is over a limit or is closed. initialize
 * builds one AdInstanceService per config through AdServiceFactory, binds and inits it, and files
 * it in the shared AdLoadPlayData under an AdInfo key with a fresh AdDealFlag. Chains then walk
 * queues held in that data: a load-only chain, a play-only chain, and a load-and-play pair of
 * methods that call each other. Each chain runs until a count limit is reached, its queue empties
 * or, on some paths, a play error stops it, and then tells an AdConfigManagerCallback, if one was
 * given, through onLoadEnd or onPlayEnd. Load and play events go to the entry's own listener and
 * then to the manager-wide one, and subclasses supply the log tag, the two limit checks and a hook
 * run when an ad closes.
 */
package ad.playback;

import android.content.Context;
import android.util.Log;

import ad.callback.AdConfigManagerCallback;
import ad.config.AdConfig2;
import ad.core.sdk.model.config.AdInfo;
import ad.error.ErrorMsg2;
import ad.core.base.LoadListenerAdapter;
import ad.core.base.PlayListenerAdapter;
import ad.core.lib.instance.base.service.AdInstanceService;
import ad.core.base.listener.AdLoadListener;
import ad.core.base.listener.AdPlayListener;
import ad.core.lib.instance.factory.AdServiceFactory;
import ad.core.lib.instance.playback.data.AdDealFlag;
import ad.playback.data.AdLoadPlayData;
import ad.core.util.Checks;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.exception.data.LoadError;
import me.elrania.baseadlibrary.exception.data.PlayError;

/**
 * Base for managers whose subclasses decide the log tag and when a service is over its load or
 * play limit. The load and play steps below ask those two checks before touching a service, and
 * onAdPlayFinished runs when an ad closes. All state is held in public fields, so callers can read
 * or replace it directly.
 */
public abstract class AdManagerBase {
    /**
     * Copy of the configs last given to initialize or resetConfigurations. isInited counts a
     * non-empty list as initialized, so a setup with an empty list leaves the manager open to
     * another initialize call.
     */
    public List<AdConfig2> adConfigs = new ArrayList<>();


    /**
     * Application context kept by initialize and handed to each service's bind. It has to be set
     * before any service is produced, and resetConfigurations relies on the value initialize left
     * here.
     */
    public Context appContext;
    /**
     * Manager-wide load listener. Each load event reaches it after the entry's own AdConfig2
     * loadListener, and when it is null only the per-config listeners hear anything.
     */
    public AdLoadListener loadListener;
    /**
     * Manager-wide play listener. It hears each play event after the entry's own AdConfig2
     * playListener, including the over-limit errors raised by this class.
     */
    public AdPlayListener playListener;


    /**
     * Shared state for the chains: the service map, the queues, the deal flags, the load and play
     * success counters and the current mode number. The callers here pass this same object into
     * the chains as adLoadPlayManagerData, while play() and the end notifications use the field
     * itself.
     */
    public AdLoadPlayData loadPlayData = new AdLoadPlayData();

    public AdManagerBase() {


    }


    /**
     * Binds a service built for one config to appContext with that config, initialises it and then
     * registers it, in that order. A null service, as when the factory yields none for a config,
     * is skipped without error, so that config simply gets no entry in the map, queue or flag map.
     */
    public void addAdInstance(AdInstanceService<AdConfig2, AdInstanceCallback> service, AdConfig2 adInstancesConfiguration) {
        if (service != null) {
            service.bind(appContext, adInstancesConfiguration);
            initAdInstance(service);
            registerAdInstance(service, adInstancesConfiguration);
        }
    }

    /**
     * Overridable step between bind and registration. The default only calls init on the service.
     */
    public void initAdInstance(AdInstanceService<AdConfig2, AdInstanceCallback> service) {
        service.init();
    }


    /**
     * 向AdInstanceManager中注册一个新的AdApiInstance
     */
    public final void registerAdInstance(AdInstanceService<AdConfig2, AdInstanceCallback> service, AdConfig2 adInstancesConfiguration) {
        // The key pairs the provider type with adKey. The deal flag stored under it is what the
        // chains check so that they act only on a service's first load outcome.
        AdInfo keyData = new AdInfo(adInstancesConfiguration.adProviderType, adInstancesConfiguration.adKey);

        Log.i(getLogTag(), "initAdManagerData___ad instance's keyData=" + keyData.toString());

        // Files the service three ways: in the map by key, at the tail of the all-services queue,
        // and with a new unset deal flag. Because services are registered in config order, the
        // queue keeps that order.
        loadPlayData.getServiceMap().put(keyData, service);
        loadPlayData.getAllServiceQueue().offer(service);
        loadPlayData.getDealFlagMap().put(keyData, new AdDealFlag());

    }

    /**
     * Tag used for every log line this manager writes.
     */
    public abstract String getLogTag();


    /**
     * Sets up the manager once: it stores both listeners, copies the configs, keeps the
     * application context and builds every service. A second call after a non-empty setup only
     * logs and returns, so the first listeners and services stay in place. resetConfigurations is
     * the path for changing configs later.
     */
    public void initialize(Context context, List<AdConfig2> adInstancesConfigurations, AdLoadListener loadListener, AdPlayListener playListener) {
        if (isInited()) {
            Log.d(getLogTag(), "initialize___this manager has been inited,you can not init it again");
            return;
        }
        this.loadListener = loadListener;
        this.playListener = playListener;
        // The list is checked against null before it is copied or sized, and the message carries
        // this manager's tag.
        Checks.checkNotNull(adInstancesConfigurations, String.format("%s configuration can not be initialized with null , have you declared it in your ADManager?", getLogTag()));
        // adConfigs holds a copy of the caller's list, not the list itself.
        adConfigs = new ArrayList<>(adInstancesConfigurations);
        // Keeps the application context rather than the one passed in. getApplicationContext is
        // called on context itself, so a null context fails on this line.
        Context appContext = context.getApplicationContext();
        Checks.requireNonNull(appContext);
        this.appContext = appContext;
        // Production comes last because addAdInstance binds each service with appContext, which is
        // only set on the line above. It walks the caller's list rather than the copy in
        // adConfigs.
        produceAllAdInstances(adInstancesConfigurations);

        // The logged size is the size of the deal-flag map, which holds one flag per registered
        // key.
        Log.i(getLogTag(), "initialize___produce success ad instance size =" + loadPlayData.getDealFlagMap().size());

    }

    /**
     * Reports initialized only when adConfigs holds at least one config. Initializing with an
     * empty list therefore leaves this false, and initialize will run again.
     */
    public final boolean isInited() {
        Log.i(getLogTag(), "isInited___Check isInited :adInstancesConfigurations size =" + adConfigs.size());

        return !(adConfigs == null || adConfigs.size() == 0);
    }

    /**
     * Hands back the live shared data object itself. A caller that changes its queues changes what
     * the chains will see.
     */
    public AdLoadPlayData getLoadPlayData() {
        return loadPlayData;
    }

    /**
     * Delegates to AdLoadPlayData.reset. resetConfigurations calls it before it rebuilds the
     * services.
     */
    public void resetLoadPlayData() {
        loadPlayData.reset();
    }

    /**
     * 重设广告配置
     */
    public void resetConfigurations(List<AdConfig2> adInstancesConfigurations) {
        // Replaces the configs and rebuilds every service without the isInited guard. The current
        // listeners and appContext are kept, and appContext must already have been set by
        // initialize because each rebuilt service is bound with it.
        Log.i(getLogTag(), "resetConfigurations___");

        Checks.checkNotNull(adInstancesConfigurations, String.format("%s configuration can not be initialized with null , have you declared it in your ADManager?", getLogTag()));
        // The shared data is reset before the list is refilled and the services are rebuilt.
        // produceAllAdInstances then also clears the map, the all-services queue and the flags
        // itself.
        resetLoadPlayData();

        // Refills the existing adConfigs list in place instead of assigning a new one, so any
        // holder of that list reference sees the new configs.
        adConfigs.clear();
        adConfigs.addAll(adInstancesConfigurations);

        produceAllAdInstances(adInstancesConfigurations);
        Log.i(getLogTag(), "resetConfigurations___produce success ad instance size =" + loadPlayData.getDealFlagMap().size());

    }

    /*------------------------------------核心加载和播放功能开始---------------------------------------*/

    /**
     * 根据adInstancesConfiguration生产对应adApiInstance
     */
    public void produceAdInstance(AdConfig2 adInstancesConfiguration) {
        // The factory picks the service for this config. Binding, init and registration all happen
        // in addAdInstance, which ignores a null result.
        AdInstanceService<AdConfig2, AdInstanceCallback> service = AdServiceFactory.getInstance().createService(adInstancesConfiguration);
        addAdInstance(service, adInstancesConfiguration);


    }

    /**
     * 生产全部adInstancesConfigurations对应的adApiInstance，然后存储起来
     */
    public void produceAllAdInstances(List<AdConfig2> adInstancesConfigurations) {
        // Rebuilds the registry from scratch in list order. An empty list clears everything and
        // produces nothing, so the queues the chains draw from may end up empty.
        int size = adInstancesConfigurations.size();
        Log.i(getLogTag(), "produceAllAdInstances___adInstancesConfigurations size =" + size);
        // This first pass only logs each provider type; services are produced in the second pass,
        // after the clear.
        for (int i = 0; i < size; i++) {
            Log.i(getLogTag(), "produceAllAdInstances___adProviderType=" + adInstancesConfigurations.get(i).adProviderType);
        }


        // Clearing first drops every service from an earlier setup from the map, the all-services
        // queue and the flag map, so only the new configs remain registered.
        loadPlayData.getServiceMap().clear();
        loadPlayData.getAllServiceQueue().clear();
        loadPlayData.getDealFlagMap().clear();


        // Services are produced in list order, so the all-services queue follows the config order.
        for (int i = 0; i < size; i++) {
            AdConfig2 adInstancesConfiguration = adInstancesConfigurations.get(i);
            produceAdInstance(adInstancesConfiguration);
        }
    }

    /**
     * 加载所有广告（按设置的等级顺序，优先加载等级高的，等级高的失败，再加载等级低的）
     */
    public void loadAllAds(int limitLoadNumber, List<Integer> adProviderTypeList, AdConfigManagerCallback<AdConfig2> adInstancesManagerCallback) {
        Log.i(getLogTag(), "loadAllAds___limitLoadNumber=" + limitLoadNumber);

        // Mode number 0 is the one set by the load-only callers in this class. The load queue is
        // then narrowed to the wanted providers and the chain starts from its head.
        setLoadPlayType(0);

        // Filtering happens once, before the chain starts, and later steps do not filter again. A
        // null or empty list keeps every queued service.
        filterQueueByProviders(loadPlayData.getLoadQueue(), adProviderTypeList);

        // Loads one service at a time. It stops after limitLoadNumber successes or when the queue
        // runs out, and then calls onLoadEnd on the given callback.
        loadThisAndLoadNextAction(loadPlayData, limitLoadNumber, adInstancesManagerCallback);

    }


    /**
     * 将待加载的队列中的广告进行加载提供商筛选
     */
    public final void filterQueueByProviders(BlockingQueue<AdInstanceService> adServiceQueue, List<Integer> adProviderTypeList) {
        // Removes, in place, every service whose provider type is not in the list. A null or empty
        // list leaves the queue unchanged. For example, queue [A type 1, B type 2, C type 3] with
        // list [1, 3] becomes [A, C].
        if (adProviderTypeList == null || adProviderTypeList.size() == 0) {

        } else {
            for (AdInstanceService adInstanceService : adServiceQueue) {
                if (!adProviderTypeList.contains(adInstanceService.getAdConfig().adProviderType)) {
                    adServiceQueue.remove(adInstanceService);
                }
            }
        }
    }

    /**
     * 将待加载的队列中的广告进行加载顺序改变
     */
    public final void reorderQueueByProviders(BlockingQueue<AdInstanceService> adServiceQueue, List<Integer> adProviderTypeList) {
        // Moves listed providers to the tail in list order. For each type, the first matching
        // service is removed and offered again, so a type later in the list ends up behind an
        // earlier one. Example: [A type 1, B type 2, C type 3] with list [3, 1] stays [A, B, C]
        // after type 3 and becomes [B, C, A] after type 1. Any exception is printed, and the queue
        // stays as far as the moves got.
        try {
            if (adProviderTypeList == null || adProviderTypeList.size() == 0) {

            } else {
                //找出队列中对应adProviderTypeList的AdInstanceService，然后将其移到队列末尾
                for (int i = 0; i < adProviderTypeList.size(); i++) {
                    int adProviderType = adProviderTypeList.get(i);
                    for (AdInstanceService adInstanceService : adServiceQueue) {
                        if (adInstanceService.getAdConfig().adProviderType == adProviderType) {
                            adServiceQueue.remove(adInstanceService);
                            adServiceQueue.offer(adInstanceService);
                            // Only the first match for each type moves; further services of the
                            // same type keep their place.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载所有广告而且进行自动填充（按设置的等级顺序，优先加载等级高的，等级高的失败，再加载等级低的,加载到有一个可用广告就播放，直到广告播放完毕）
     */
    public void loadOneAndPlayOne(int limitPlayNumber, AdConfigManagerCallback adInstancesManagerCallback) {
        // Runs the load-and-play pair with no load filter, no play-only list and the given
        // callback.
        loadOneAndPlayOne(limitPlayNumber, adInstancesManagerCallback, null);
    }


    /**
     * 加载广告并且进行自动填充，只播放指定广告平台的广告（若不传入指定广告平台，则和loadOneAndPlayOne功能相同）
     */
    public void loadOneAndPlayOne(int limitPlayNumber, AdConfigManagerCallback adInstancesManagerCallback, List<Integer> adProviderTypeList) {
        // The list given here becomes the play-only list, not the load filter. Every queued
        // service stays and may still be loaded, but only listed providers are picked to play.
        loadOneAndPlayOne(limitPlayNumber, adInstancesManagerCallback, null, adProviderTypeList);
    }

    /**
     * 加载指定广告并且进行自动填充（按设置的等级顺序，优先加载等级高的，等级高的失败，再加载等级低的,加载到有一个可用广告就播放，直到指定广告播放完毕,若不传入指定广告平台，则和loadOneAndPlayOne功能相同）
     */
    public void loadOneAndPlayOne(int limitPlayNumber, AdConfigManagerCallback adInstancesManagerCallback, List<Integer> adProviderTypeList, List<Integer> adProviderTypeList_playOnly) {


        Log.i(getLogTag(), "loadOneAndPlayOne___limitPlayNumber=" + limitPlayNumber);

        // Mode number 2 is the one set by the load-and-play callers.
        setLoadPlayType(2);

        // adProviderTypeList narrows which services stay in the load-and-play queue.
        // adProviderTypeList_playOnly is passed on and decides which ready services may be played.
        filterQueueByProviders(loadPlayData.getLoadAndPlayQueue(), adProviderTypeList);

        // Starts at the load step. It hands over to playOneAndLoadOneAction after a successful
        // load, and the two alternate from then on.
        loadOneAndPlayOneAction(loadPlayData, limitPlayNumber, adInstancesManagerCallback, adProviderTypeList_playOnly);
    }

    /**
     * 加载所有广告而且进行自动填充（按设置的等级顺序，优先加载等级高的，等级高的失败，再加载等级低的,加载到有一个可用广告就播放，直到广告播放完毕）
     */
    public void loadOneAndPlayOneUnlimited() {
        // Passes a very large play limit, so the close count in practice never stops this chain.
        // The chain ends when the queue runs out or when a play through play() errors.
        loadOneAndPlayOneWithLimit(1073741824);
    }

    /**
     * 以有限次数加载所有广告而且进行自动填充（按设置的等级顺序，优先加载等级高的，等级高的失败，再加载等级低的,加载到有一个可用广告就播放，直到广告播放完毕）
     */
    public void loadOneAndPlayOneWithLimit(int number) {
        // No completion callback is given, so the end of this chain is reported to no one. The
        // per-config and manager listeners still fire.
        loadOneAndPlayOne(number, null);
    }

    /**
     * 所有已加载广告按设置的等级顺序播放（按设置的等级顺序，优先加载等级高的，等级高的失败，再加载等级低的）
     */
    public void playAllAds(int limitPlayNumber, AdConfigManagerCallback adInstancesManagerCallback, List<Integer> adProviderTypeList) {


        Checks.checkState();
        Log.i(getLogTag(), "playAllAds___limitPlayNumber=" + limitPlayNumber);


        // Mode number 1 is set by this play-only caller. The play queue is filtered and then
        // reordered with the same list, so when each listed type appears once the queue ends up in
        // list order. Example: [A type 1, B type 2, C type 3] with [3, 1] filters to [A, C] and
        // reorders to [C, A].
        setLoadPlayType(1);

        filterQueueByProviders(loadPlayData.getPlayQueue(), adProviderTypeList);

        reorderQueueByProviders(loadPlayData.getPlayQueue(), adProviderTypeList);


        // Plays from the head and moves to the next entry on an error or an over-limit service. It
        // stops after limitPlayNumber closes or when the queue is empty.
        playThisAndPlayNextAction(loadPlayData, limitPlayNumber, adInstancesManagerCallback);
    }


    /**
     * 同时加载待加载队列中的所有广告
     */
    public void loadAllWithTheSameTime() {
        Log.i(getLogTag(), "loadAllWithTheSameTime___");
        // Mode number 0 is set as for the load-only chain, but nothing here polls or chains.
        setLoadPlayType(0);
        BlockingQueue<AdInstanceService> adLoadAndPlayServiceQueue = loadPlayData.getLoadQueue();
        // Starts a load on every queued service at once without removing any from the queue. There
        // is no deal flag, no counter and no onLoadEnd call, so results arrive only through the
        // load listeners, and loadOneAd may still refuse a service that is over its limit.
        for (AdInstanceService adInstanceService : adLoadAndPlayServiceQueue) {
            loadOneAd(adInstanceService);
        }
    }

    /**
     * 加载一个广告
     */
    public void loadOneAd(final AdInstanceService adInstanceService) {
        // Standalone load of one service, used here for reload-self and preload-next as well as
        // for the bulk load. It never touches the queues, counters or deal flags, so its outcome
        // only reaches listeners and never moves a chain forward.
        Log.i(getLogTag(), "loadOneAd___start load one Ad, adProviderType = " + adInstanceService.getAdConfig().adProviderType);
        //广告加载达到次数限制
        if (isLoadLimitExceeded(adInstanceService)) {
            Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is Intercepted ");
            if (adInstanceService.getAdConfig().loadListener != null) {
                adInstanceService.getAdConfig().loadListener.onAdLoadError(new ErrorMsg2<AdConfig2>(LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorCode(), LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));

            }
            if (loadListener != null) {
                loadListener.onAdLoadError(new ErrorMsg2<AdConfig2>(LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorCode(), LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));

            }
        } else {
            Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is not be intercepted,so start load ");


            // Each event goes first to the config's own listener and then to the manager's, and
            // each override calls super before either.
            adInstanceService.load(new LoadListenerAdapter<AdConfig2, AdInstanceCallback>() {
                @Override
                public void onAdLoadStart(AdConfig2 adConfig) {
                    super.onAdLoadStart(adConfig);
                    Log.i(getLogTag(), "onAdLoadStart___" + adConfig.adProviderType);
                    if (adConfig.loadListener != null) {
                        adConfig.loadListener.onAdLoadStart(adConfig);
                    }
                    if (loadListener != null) {
                        loadListener.onAdLoadStart(adConfig);
                    }

                }

                // The error path reads the config through the service, while the start and success
                // paths use the config the event carries.
                @Override
                public void onAdLoadError(ErrorMsg2<AdConfig2> errorMsg2) {
                    super.onAdLoadError(errorMsg2);
                    Log.i(getLogTag(), "onAdLoadError___" + errorMsg2.getAdConfig().adProviderType + " _" + errorMsg2.toString());

                    if (adInstanceService.getAdConfig().loadListener != null) {
                        adInstanceService.getAdConfig().loadListener.onAdLoadError(errorMsg2);

                    }
                    if (loadListener != null) {
                        loadListener.onAdLoadError(errorMsg2);
                    }


                }

                @Override
                public void onAdLoadSucceeded(AdConfig2 adConfig) {
                    super.onAdLoadSucceeded(adConfig);

                    Log.i(getLogTag(), "onAdLoadSucceeded___" + adConfig.adProviderType);
                    if (adConfig.loadListener != null) {
                        adConfig.loadListener.onAdLoadSucceeded(adConfig);
                    }
                    if (loadListener != null) {
                        loadListener.onAdLoadSucceeded(adConfig);
                    }

                }
            });
        }


    }


    /**
     * 所有广告填充本次播放（按设置的等级顺序，优先加载等级高的，等级高的失败，再加载等级低的）
     */
    public final void playThisAndPlayNextAction(final AdLoadPlayData adLoadPlayManagerData, final int limitPlayTimes, final AdConfigManagerCallback adInstancesManagerCallback) {
        // Play-only step. Each call polls exactly one entry, so within one run of the chain a
        // service is tried at most once.
        final BlockingQueue<AdInstanceService> adPlayServiceQueue = adLoadPlayManagerData.getPlayQueue();
        final BlockingQueue<AdInstanceService> adServiceQueue = adPlayServiceQueue;

        Log.i(getLogTag(), "playThisAndPlayNextAction____adServiceQueue.size()=" + adServiceQueue.size());

        // Polling removes the service whether or not it ends up playing. An empty queue goes to
        // the final branch and ends the chain with onPlayEnd.
        final AdInstanceService adInstanceService = adServiceQueue.poll();
        if (adInstanceService != null) {
            // A service over its play limit is skipped. The chain moves on first, and only then do
            // both listeners hear AD_PLAY_EXCEED_LIMIT_TIMES, so those error callbacks can arrive
            // after the next service's play call has started.
            if (isPlayLimitExceeded(adInstanceService)) {
                Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is Intercepted  and  to  PlayNext");
                playThisAndPlayNextAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback);
                if (adInstanceService.getAdConfig().playListener != null) {
                    adInstanceService.getAdConfig().playListener.onAdPlayError(new ErrorMsg2<AdConfig2>(PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorCode(), PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));

                }
                if (playListener != null) {
                    playListener.onAdPlayError(new ErrorMsg2<AdConfig2>(PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorCode(), PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));

                }
            } else {
                Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is not be intercepted,so start play ");

                // Calls the service's own play rather than this class's play(), so the close count
                // and the listener fan-out are done by the callbacks below.
                adInstanceService.play(new PlayListenerAdapter<AdConfig2, AdInstanceCallback>() {
                    @Override
                    public void onAdPlayError(ErrorMsg2<AdConfig2> errorMsg2) {
                        super.onAdPlayError(errorMsg2);
                        Log.i(getLogTag(), "onAdPlayError___" + errorMsg2.getAdConfig().adProviderType + " _" + errorMsg2.toString());


                        Log.i(getLogTag(), errorMsg2.getAdConfig().adProviderType + "_Ad PlayError and Play next");

                        // Play errors do not count toward the limit. The next entry is tried
                        // before the error is passed to the listeners.
                        playThisAndPlayNextAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback);


                        if (adInstanceService.getAdConfig().playListener != null) {
                            adInstanceService.getAdConfig().playListener.onAdPlayError(errorMsg2);

                        }
                        if (playListener != null) {
                            playListener.onAdPlayError(errorMsg2);
                        }
                    }

                    @Override
                    public void onAdClosed(AdConfig2 adConfig) {
                        super.onAdClosed(adConfig);
                        Log.i(getLogTag(), "onAdClosed___" + adConfig.adProviderType);


                        // The subclass hook runs before the count goes up, so it sees the count as
                        // it was before this close.
                        onAdPlayFinished(adInstanceService);


                        // Only a close counts as a played ad; onAdPlaySucceeded and onAdEnded
                        // leave the counter alone. Example with limit 2 and queue [A, B, C, D]: A
                        // closes (count 1) and B is polled; B errors and C is polled; C closes
                        // (count 2), onPlayEnd fires, and D stays queued.
                        adLoadPlayManagerData.setPlaySucceedTimes(adLoadPlayManagerData.getPlaySucceedTimes() + 1);

                        final int playSucceedTimes = adLoadPlayManagerData.getPlaySucceedTimes();
                        Log.i(getLogTag(), "adLoadPlayManagerData.getPlaySucceedTimes() =" + playSucceedTimes);



                        // Reaching the limit ends the chain with onPlayEnd. Otherwise the next
                        // head is polled right away, before the reload and preload steps below.
                        if (playSucceedTimes >= limitPlayTimes) {
                            Log.i(getLogTag(), "thisPlayTimes has exceed limitPlayTimes and stop play next,and play end");
                            notifyPlayEnd(adInstancesManagerCallback, adLoadPlayManagerData);

                        } else {
                            Log.i(getLogTag(), "thisPlayTimes does not  exceed limitPlayTimesand will  play next");
                            playThisAndPlayNextAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback);
                        }


                        // Reload-self goes through loadOneAd, so the service is loaded again but
                        // is not put back into any queue here.
                        if (adConfig.reloadSelfOnClose) {
                            Log.i(getLogTag(), adConfig.adProviderType + "_Ad closed, to reload self ");
                            loadOneAd(adInstanceService);
                        } else {
                            Log.i(getLogTag(), adConfig.adProviderType + "_Ad closed, do not to reload self ");
                        }

                        // When the limit was not reached, the line above has already polled the
                        // next entry, so this peek sees the entry after it. When the limit was
                        // reached it sees the true next entry. The peeked service is loaded only
                        // when preloadNextOnClose is set.
                        AdInstanceService nextAdInstanceService = adServiceQueue.peek();
                        if (nextAdInstanceService != null) {
                            if (adConfig.preloadNextOnClose) {
                                Log.i(getLogTag(), adConfig.adProviderType + "_Ad closed, to preload next ");
                                loadOneAd(nextAdInstanceService);
                            } else {
                                Log.i(getLogTag(), adConfig.adProviderType + "_ Ad closed, do not to preload next ");
                            }
                        }
                        if (adConfig.playListener != null) {

                            adConfig.playListener.onAdClosed(adConfig);
                        }
                        if (playListener != null) {
                            playListener.onAdClosed(adConfig);
                        }

                    }

                    @Override
                    public void onAdPlayStart(AdConfig2 adConfig) {
                        super.onAdPlayStart(adConfig);
                        Log.i(getLogTag(), "onAdPlayStart___" + adConfig.adProviderType);


                        // At play start the hook may be run for the entry now at the head. The
                        // load-limit check is made on the service that is playing, and the hook is
                        // skipped once closes have reached the limit.
                        AdInstanceService nextAdInstanceService = adServiceQueue.peek();
                        if (nextAdInstanceService != null) {
                            if (!isLoadLimitExceeded(adInstanceService)) {
                                Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is not be intercepted");


                                if (!(adLoadPlayManagerData.getPlaySucceedTimes() >= limitPlayTimes)) {
                                    Log.i(getLogTag(), "this PlayTimes does not  exceed limitPlayTimes and deal specialPreloadNextAd");
                                    // preloadWaitTime comes from the playing ad's config and goes
                                    // to the hook, whose default does nothing.
                                    specialPreloadNextAd(adConfig.preloadWaitTime, nextAdInstanceService);
                                }


                            }
                        }
                        if (adConfig.playListener != null) {
                            adConfig.playListener.onAdPlayStart(adConfig);

                        }
                        if (playListener != null) {
                            playListener.onAdPlayStart(adConfig);
                        }
                    }

                    @Override
                    public void onAdEnded(AdConfig2 adConfig) {
                        super.onAdEnded(adConfig);
                        Log.i(getLogTag(), "onAdEnded___" + adConfig.adProviderType);
                        if (adConfig.playListener != null) {
                            adConfig.playListener.onAdEnded(adConfig);

                        }
                        if (playListener != null) {
                            playListener.onAdEnded(adConfig);
                        }
                    }

                    @Override
                    public void onAdPlaySucceeded(AdConfig2 adConfig) {
                        super.onAdPlaySucceeded(adConfig);
                        Log.i(getLogTag(), "onAdPlaySucceeded___" + adConfig.adProviderType);
                        if (adConfig.playListener != null) {
                            adConfig.playListener.onAdPlaySucceeded(adConfig);

                        }
                        if (playListener != null) {
                            playListener.onAdPlaySucceeded(adConfig);
                        }
                    }
                });
            }

        } else {
            // An empty queue ends the chain with onPlayEnd, both at the first step and after the
            // last entry.
            Log.i(getLogTag(), "playThisAndPlayNextAction___adPlayServiceQueue is empty,playThisAndPlayNextAction end, and handleAdInstanceConfigManagerCallBackPlayEnd");
            notifyPlayEnd(adInstancesManagerCallback, adLoadPlayManagerData);

        }

    }

    /**
     * 所有广告填充本次加载并播放（按设置的等级顺序，优先加载等级高的，等级高的失败，再加载等级低的）,填充到一个就播放，不用等所有队列都加载完毕。
     */
    public final void loadOneAndPlayOneAction(final AdLoadPlayData adLoadPlayManagerData, final int limitPlayTimes, final AdConfigManagerCallback adInstancesManagerCallback, List<Integer> adProviderTypeList) {
        // Load step of the load-and-play pair. First, with a play-only list, a listed service
        // anywhere in the queue that is already loaded and within limits is taken out and played
        // at once. Otherwise the head is loaded in place. It is polled only if it is skipped or
        // fails, and on success playOneAndLoadOneAction takes over.
        final BlockingQueue<AdInstanceService> adLoadAndPlayServiceQueue = adLoadPlayManagerData.getLoadAndPlayQueue();

        Log.i(getLogTag(), "loadOneAndPlayOneAction___adLoadServiceQueue.size()=" + adLoadPlayManagerData.getLoadAndPlayQueue().size());
        // Returns null whenever the play-only list is null or empty, so without that list this
        // step always goes to the head-loading branch.
        AdInstanceService adInstanceServiceReadyToPlay = pollAvailableService(adLoadAndPlayServiceQueue, adProviderTypeList);
        if (adInstanceServiceReadyToPlay != null) {
            final AdInstanceService available = adInstanceServiceReadyToPlay;

            Log.i(getLogTag(), "loadOneAndPlayOneAction___in front of The AdLoadPlayServiceQueue has available ad_" + available.getAdConfig().adProviderType + "_and is going to play");


            // Goes through play(), which adds the close to loadPlayData before calling this
            // adapter's onAdClosed. The count read in the close handler below therefore already
            // includes this play.
            play(adInstanceServiceReadyToPlay, new PlayListenerAdapter<AdConfig2, AdInstanceCallback>() {
                // On this path a play error, or play() refusing an over-limit service, ends the
                // whole chain with onPlayEnd rather than trying another entry.
                @Override
                public void onAdPlayError(ErrorMsg2<AdConfig2> errorMsg2) {
                    super.onAdPlayError(errorMsg2);
                    Log.i(getLogTag(), "loadOneAndPlayOneAction___in front of The AdLoadPlayServiceQueue has available ad_" + available.getAdConfig().adProviderType + "_but Play error,so stop");
                    notifyPlayEnd(adInstancesManagerCallback, adLoadPlayManagerData);

                }

                @Override
                public void onAdClosed(AdConfig2 adConfig) {
                    super.onAdClosed(adConfig);

                    Log.i(getLogTag(), "loadOneAndPlayOneAction___in front of The AdLoadPlayServiceQueue has available ad_" + available.getAdConfig().adProviderType + "_Play Closed");


                    //达到播放次数限制，则不再继续加载广告
                    final int playSucceedTimes = adLoadPlayManagerData.getPlaySucceedTimes();
                    // No increment here, because play() has already raised the shared count.
                    // Example with the shared loadPlayData passed in and limit 1: the count is 0
                    // before this play and 1 after the close, so the chain ends.
                    Log.i(getLogTag(), "loadOneAndPlayOneAction___adLoadPlayManagerData.getPlaySucceedTimes() =" + playSucceedTimes);
                    if (playSucceedTimes >= limitPlayTimes) {
                        Log.i(getLogTag(), "loadOneAndPlayOneAction___this PlayTimes has exceed limitPlayTimes and  stop load next");
                        notifyPlayEnd(adInstancesManagerCallback, adLoadPlayManagerData);

                    } else {
                        Log.i(getLogTag(), "loadOneAndPlayOneAction___this PlayTimes does not  exceed  limitPlayTimes and will  load  next");
                        loadOneAndPlayOneAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback, adProviderTypeList);
                    }


                }
            });

        } else {
            // Peek, not poll: the head stays queued while it loads, so the play step that follows
            // a success can find it there.
            final AdInstanceService adInstanceService = adLoadAndPlayServiceQueue.peek();

            if (adInstanceService != null && adLoadAndPlayServiceQueue != null) {
                // A head over either limit is polled away and the chain moves on. Only then do
                // both load listeners get AD_LOAD_EXCEED_LIMIT_TIMES, even when it was the play
                // limit that was hit.
                if (isLoadLimitExceeded(adInstanceService) || isPlayLimitExceeded(adInstanceService)) {
                    Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is intercepted  and poll self to loadOneAndPlayOneAction");
                    adLoadAndPlayServiceQueue.poll();
                    loadOneAndPlayOneAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback, adProviderTypeList);
                    if (adInstanceService.getAdConfig().loadListener != null) {
                        adInstanceService.getAdConfig().loadListener.onAdLoadError(new ErrorMsg2<AdConfig2>(LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorCode(), LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));
                    }
                    if (loadListener != null) {
                        loadListener.onAdLoadError(new ErrorMsg2<AdConfig2>(LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorCode(), LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));

                    }

                } else {
                    Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is not be intercepted,so start load ");

                    // Only this load's first outcome drives the chain; the deal flag under the
                    // service's key stops a second outcome from acting again.
                    adInstanceService.load(new LoadListenerAdapter<AdConfig2, AdInstanceCallback>() {
                        @Override
                        public void onAdLoadStart(AdConfig2 adConfig) {
                            super.onAdLoadStart(adConfig);
                            Log.i(getLogTag(), "onAdLoadStart___" + adConfig.adProviderType);
                            if (adConfig.loadListener != null) {
                                adConfig.loadListener.onAdLoadStart(adConfig);
                            }

                            if (loadListener != null) {
                                loadListener.onAdLoadStart(adConfig);
                            }
                        }

                        @Override
                        public void onAdLoadError(ErrorMsg2<AdConfig2> errorMsg2) {
                            super.onAdLoadError(errorMsg2);

                            Log.i(getLogTag(), "onAdLoadError___" + errorMsg2.getAdConfig().adProviderType + " _" + errorMsg2.toString());

                            // With no flag under this key the error is only passed to the
                            // listeners and the chain does not continue from here.
                            final AdDealFlag dealFlag = (AdDealFlag) adLoadPlayManagerData.getDealFlagMap().get(adInstanceService.getKeyData());
                            if (dealFlag != null) {
                                if (dealFlag.isDealed()) {
                                    Log.i(getLogTag(), errorMsg2.getAdConfig().adProviderType + "_Ad has dealed next ad ,so do nothing");
                                } else {
                                    // The flag is set before any reload or recursion, so a later
                                    // outcome for the same key is logged and ignored by this path.
                                    dealFlag.setDealed(true);
                                    //继续加载广告


                                    if (adInstanceService.getAdConfig().reloadSelfOnLoadError) {
                                        Log.i(getLogTag(), errorMsg2.getAdConfig().adProviderType + "_Ad Load Error and load self");
                                        loadOneAd(adInstanceService);
                                    } else {
                                        Log.i(getLogTag(), errorMsg2.getAdConfig().adProviderType + "_Ad Load Error and do not load self");
                                    }


                                    // The failed head is polled only now, after any reload has
                                    // started, and the chain then tries the new head.
                                    adLoadAndPlayServiceQueue.poll();
                                    Log.i(getLogTag(), errorMsg2.getAdConfig().adProviderType + "_Ad Load Error and play this and load next");
                                    loadOneAndPlayOneAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback, adProviderTypeList);

                                }
                            }

                            if (adInstanceService.getAdConfig().loadListener != null) {
                                adInstanceService.getAdConfig().loadListener.onAdLoadError(errorMsg2);
                            }

                            if (loadListener != null) {
                                loadListener.onAdLoadError(errorMsg2);
                            }

                        }

                        @Override
                        public void onAdLoadSucceeded(AdConfig2 adConfig) {
                            super.onAdLoadSucceeded(adConfig);


                            Log.i(getLogTag(), "onAdLoadSucceeded___" + adConfig.adProviderType);
                            if (adConfig.loadListener != null) {

                                adConfig.loadListener.onAdLoadSucceeded(adConfig);
                            }

                            if (loadListener != null) {
                                loadListener.onAdLoadSucceeded(adConfig);
                            }

                            // Load successes are not counted in this chain. On the first success
                            // the loaded service is still the queue head, so the play step either
                            // picks a listed ready service or polls the head and plays it.
                            AdDealFlag dealFlag = (AdDealFlag) adLoadPlayManagerData.getDealFlagMap().get(adInstanceService.getKeyData());
                            if (dealFlag != null) {
                                if (dealFlag.isDealed()) {
                                    Log.i(getLogTag(), adConfig.adProviderType + "_Ad has dealed next ad ,so do nothing");
                                } else {
                                    dealFlag.setDealed(true);
                                    //播放本次广告并且加载下一个广告
                                    Log.i(getLogTag(), adConfig.adProviderType + "_Ad load Succeeded and play this and load next");
                                    playOneAndLoadOneAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback, adProviderTypeList);

                                }
                            }
                        }
                    });
                }

            } else {
                Log.i(getLogTag(), "loadOneAndPlayOneAction___adLoadAndPlayServiceQueue is empty,loadOneAndPlayOneAction end, and handleAdInstanceConfigManagerCallBackPlayEnd");
                notifyPlayEnd(adInstancesManagerCallback, adLoadPlayManagerData);

            }

        }

    }

    /**
     * 从队列中寻找指定广告平台的可播广告
     */
    public final AdInstanceService pollAvailableService(BlockingQueue<AdInstanceService> serviceBlockingQueue, List<Integer> adProviderTypeList) {


        // Scans a snapshot of the queue so that removing from the real queue does not disturb the
        // walk. It removes and returns the first service that is listed, has status
        // AD_STATUS_LOAD_LOAD_READY and passes both limit checks. Example: [A type 1 not ready, B
        // type 2 ready, C type 1 ready] with list [1] returns C and leaves [A, B]. It returns null
        // when nothing matches or the list is null or empty.
        if (adProviderTypeList == null || adProviderTypeList.size() == 0) {

        } else {
            //指定某一广告进行播放，而不是从前到后进行播放
            Queue<AdInstanceService> cacheQueue = new LinkedBlockingQueue<>();
            cacheQueue.addAll(serviceBlockingQueue);
            int length = cacheQueue.size();
            for (int i = 0; i < length; i++) {
                AdInstanceService adInstanceService = cacheQueue.poll();
                if (adInstanceService != null ) {
                    if (adProviderTypeList.contains(adInstanceService.getAdConfig().adProviderType)) {
                        if (adInstanceService.getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY && !isLoadLimitExceeded(adInstanceService) && !isPlayLimitExceeded(adInstanceService)) {

                            // Removal from the live queue is by object, so only the chosen service
                            // leaves it and the others keep their order.
                            serviceBlockingQueue.remove(adInstanceService);
                            return adInstanceService;
                        }
                    }
                }
            }


        }
        return null;
    }

    /**
     * 所有广告填充本次加载（按设置的等级顺序，优先加载等级高的，等级高的失败，再加载等级低的）
     */
    public final void loadThisAndLoadNextAction(final AdLoadPlayData adLoadPlayManagerData, final int limitLoadNumber, final AdConfigManagerCallback adInstancesManagerCallback) {
        final BlockingQueue<AdInstanceService> adLoadServiceQueue = adLoadPlayManagerData.getLoadQueue();

        Log.i(getLogTag(), "loadThisAndLoadNextAction___adLoadServiceQueue.size()=" + adLoadServiceQueue.size());

        // Load-only step. It polls exactly one head per call, and an empty queue ends the chain
        // with onLoadEnd.
        final AdInstanceService adInstanceService = adLoadServiceQueue.poll();
        if (adInstanceService != null) {
            // A service over its load limit is skipped. The chain moves on first, and afterwards
            // both listeners are told AD_LOAD_EXCEED_LIMIT_TIMES.
            if (isLoadLimitExceeded(adInstanceService)) {
                Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is Intercepted  and  to loadThisAndLoadNext");
                loadThisAndLoadNextAction(adLoadPlayManagerData, limitLoadNumber, adInstancesManagerCallback);
                if (adInstanceService.getAdConfig().loadListener != null) {

                    adInstanceService.getAdConfig().loadListener.onAdLoadError(new ErrorMsg2<AdConfig2>(LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorCode(), LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));

                }
                if (loadListener != null) {
                    loadListener.onAdLoadError(new ErrorMsg2<AdConfig2>(LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorCode(), LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));

                }
            } else {
                Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is not be intercepted,so start load ");
                adInstanceService.load(new LoadListenerAdapter<AdConfig2, AdInstanceCallback>() {
                    @Override
                    public void onAdLoadStart(AdConfig2 adConfig) {
                        super.onAdLoadStart(adConfig);
                        Log.i(getLogTag(), "onAdLoadStart___" + adConfig.adProviderType);
                        if (adConfig.loadListener != null) {
                            adConfig.loadListener.onAdLoadStart(adConfig);

                        }
                        if (loadListener != null) {
                            loadListener.onAdLoadStart(adConfig);
                        }
                    }

                    @Override
                    public void onAdLoadError(ErrorMsg2<AdConfig2> errorMsg2) {
                        super.onAdLoadError(errorMsg2);
                        Log.i(getLogTag(), "onAdLoadError___" + errorMsg2.getAdConfig().adProviderType + " _" + errorMsg2.toString());

                        // Only the first outcome for this key continues the chain; repeats are
                        // logged and only passed to the listeners.
                        final AdDealFlag dealFlag = (AdDealFlag) adLoadPlayManagerData.getDealFlagMap().get(adInstanceService.getKeyData());
                        if (dealFlag != null) {
                            if (dealFlag.isDealed()) {
                                Log.i(getLogTag(), errorMsg2.getAdConfig().adProviderType + "_Ad has dealed next ad ,so do nothing");

                            } else {
                                dealFlag.setDealed(true);
                                // Reload-self runs through loadOneAd, so it neither counts nor
                                // chains.
                                if (adInstanceService.getAdConfig().reloadSelfOnLoadError) {
                                    Log.i(getLogTag(), errorMsg2.getAdConfig().adProviderType + "_Ad Load Error and load self");
                                    loadOneAd(adInstanceService);
                                } else {
                                    Log.i(getLogTag(), errorMsg2.getAdConfig().adProviderType + "_Ad Load Error and do not load self");
                                }

                                //继续加载广告
                                Log.i(getLogTag(), errorMsg2.getAdConfig().adProviderType + "_Ad Load Error and load next");
                                // Load errors do not count toward the limit; the next head is
                                // polled and tried.
                                loadThisAndLoadNextAction(adLoadPlayManagerData, limitLoadNumber, adInstancesManagerCallback);
                            }
                        }

                        if (adInstanceService.getAdConfig().loadListener != null) {
                            adInstanceService.getAdConfig().loadListener.onAdLoadError(errorMsg2);

                        }

                        if (loadListener != null) {
                            loadListener.onAdLoadError(errorMsg2);
                        }


                    }

                    @Override
                    public void onAdLoadSucceeded(AdConfig2 adConfig) {
                        super.onAdLoadSucceeded(adConfig);

                        Log.i(getLogTag(), "onAdLoadSucceeded___" + adConfig.adProviderType);


                        // The success count goes up on every success callback, before the
                        // deal-flag check. An outcome that this path otherwise ignores still adds
                        // to the total.
                        adLoadPlayManagerData.setLoadSucceedTimes(adLoadPlayManagerData.getLoadSucceedTimes() + 1);


                        final AdDealFlag dealFlag = (AdDealFlag) adLoadPlayManagerData.getDealFlagMap().get(adInstanceService.getKeyData());
                        if (dealFlag != null) {
                            if (dealFlag.isDealed()) {
                                Log.i(getLogTag(), adConfig.adProviderType + "_Ad has dealed next ad ,so do nothing");

                            } else {
                                dealFlag.setDealed(true);
                                //判断是否达到次数限制
                                final int loadSucceedTimes = adLoadPlayManagerData.getLoadSucceedTimes();
                                Log.i(getLogTag(), "adLoadPlayManagerData.getLoadSucceedTimes() =" + loadSucceedTimes);
                                // Example with limit 2 and queue [A, B, C]: A succeeds (count 1)
                                // and B is polled; B fails and C is polled; C succeeds (count 2)
                                // and onLoadEnd fires. If the queue empties first, onLoadEnd comes
                                // from the empty branch instead.
                                if (loadSucceedTimes >= limitLoadNumber) {
                                    Log.i(getLogTag(), "this Load Times has exceed limitLoadNumber and stop load next");
                                    notifyLoadEnd(adInstancesManagerCallback, adLoadPlayManagerData);

                                } else {
                                    Log.i(getLogTag(), "this Load Times does not  exceed limitLoadNumber and will load next");
                                    loadThisAndLoadNextAction(adLoadPlayManagerData, limitLoadNumber, adInstancesManagerCallback);
                                }
                            }
                        }
                        if (adConfig.loadListener != null) {
                            adConfig.loadListener.onAdLoadSucceeded(adConfig);

                        }
                        if (loadListener != null) {
                            loadListener.onAdLoadSucceeded(adConfig);
                        }

                    }
                });
            }
        } else {
            Log.i(getLogTag(), "loadThisAndLoadNextAction___adLoadServiceQueue is empty\uff0cloadThisAndLoadNextAction end, and handleAdInstanceConfigManagerCallBackLoadEnd");
            notifyLoadEnd(adInstancesManagerCallback, adLoadPlayManagerData);
        }

    }


    /**
     * Called each time an ad closes, before the play count is raised, in both direct-play paths
     * and in play().
     */
    public abstract void onAdPlayFinished(AdInstanceService service);


    /**
     * Consulted before every load in the chains and in loadOneAd, and as one of the readiness
     * tests in pollAvailableService. True means the service is skipped rather than loaded.
     */
    public abstract boolean isLoadLimitExceeded(AdInstanceService adInstanceService);

    /**
     * Consulted before every play, and by the load-and-play pair before a load. True skips the
     * service with an over-limit error.
     */
    public abstract boolean isPlayLimitExceeded(AdInstanceService adInstanceService);

    /**
     * 广告开始播放时处理下一个广告预加载的扩展点，默认不做处理
     */
    public void specialPreloadNextAd(long WaitTime, AdInstanceService nextAdInstanceService) {


    }


    /**
     * Stores the mode number on the shared data. The callers here use 0 for load-only, 1 for
     * play-only and 2 for load-and-play.
     */
    public final void setLoadPlayType(int Type) {
        loadPlayData.setLoadPlayType(Type);
    }

    /**
     * 所有广告填充本次加载并播放（按设置的等级顺序，优先加载等级高的，等级高的失败，再加载等级低的）,填充到一个就播放，不用等所有队列都加载完毕。
     */
    public final void playOneAndLoadOneAction(final AdLoadPlayData adLoadPlayManagerData, final int limitPlayTimes, final AdConfigManagerCallback adInstancesManagerCallback, List<Integer> adProviderTypeList) {


        // Play step of the load-and-play pair. It prefers a listed ready service anywhere in the
        // queue, played through play(), and otherwise polls the head and plays it directly. Each
        // path that does not end the chain calls back into loadOneAndPlayOneAction, so the two
        // methods alternate until the play limit is reached or the queue is empty.
        final BlockingQueue<AdInstanceService> adServiceQueue = adLoadPlayManagerData.getLoadAndPlayQueue();
        Log.i(getLogTag(), "playOneAndLoadOneAction____adServiceQueue.size()=" + adServiceQueue.size());
        AdInstanceService adInstanceServiceReadyToPlay = pollAvailableService(adServiceQueue, adProviderTypeList);
        if (adInstanceServiceReadyToPlay != null) {
            Log.i(getLogTag(), "playOneAndLoadOneAction____In Front Of The Queue has Available ad,is going to play");


            // As in loadOneAndPlayOneAction, play() raises the count before this onAdClosed, and a
            // play error on this path ends the chain.
            play(adInstanceServiceReadyToPlay, new PlayListenerAdapter<AdConfig2, AdInstanceCallback>() {
                @Override
                public void onAdPlayError(ErrorMsg2<AdConfig2> errorMsg2) {
                    super.onAdPlayError(errorMsg2);
                    Log.i(getLogTag(), "playOneAndLoadOneAction____In Front Of The Queue has Available ad,to play,Play error");

                    notifyPlayEnd(adInstancesManagerCallback, adLoadPlayManagerData);

                }

                @Override
                public void onAdClosed(AdConfig2 adConfig) {
                    super.onAdClosed(adConfig);

                    Log.i(getLogTag(), "playOneAndLoadOneAction____In Front Of The Queue has Available ad,to play,Play end");
                    //达到播放次数限制，则不再继续加载广告
                    final int playSucceedTimes = adLoadPlayManagerData.getPlaySucceedTimes();
                    Log.i(getLogTag(), "playOneAndLoadOneAction____adLoadPlayManagerData.getPlaySucceedTimes() =" + playSucceedTimes);
                    if (playSucceedTimes >= limitPlayTimes) {


                        Log.i(getLogTag(), "playOneAndLoadOneAction____this PlayTimes has exceed limitPlayTimes and stop load next");


                        notifyPlayEnd(adInstancesManagerCallback, adLoadPlayManagerData);

                    } else {


                        Log.i(getLogTag(), "playOneAndLoadOneAction____this PlayTimes does not  exceed limitPlayTimes and will  load  next");
                        loadOneAndPlayOneAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback, adProviderTypeList);
                    }
                }
            });

        } else {
            // With no listed ready service the head is polled here. After a load success that head
            // is usually the service the load step just loaded.
            final AdInstanceService adInstanceService = adServiceQueue.poll();
            if (adInstanceService != null) {

                // A service over either limit is dropped, since it was already polled. The chain
                // goes back to loading before the skip is reported as a play error. A service
                // outside a given play-only list is dropped without playing.
                if (adProviderTypeList != null && adProviderTypeList.size() != 0 && !adProviderTypeList.contains(adInstanceService.getAdConfig().adProviderType)) {
                    Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is not in play-only list and  to loadOneAndPlayOne");
                    loadOneAndPlayOneAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback, adProviderTypeList);
                } else if (isLoadLimitExceeded(adInstanceService) || isPlayLimitExceeded(adInstanceService)) {

                    Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is Intercepted  and  to loadOneAndPlayOne");
                    loadOneAndPlayOneAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback, adProviderTypeList);
                    if (adInstanceService.getAdConfig().playListener != null) {
                        adInstanceService.getAdConfig().playListener.onAdPlayError(new ErrorMsg2<AdConfig2>(PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorCode(), PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));


                    }
                    if (playListener != null) {
                        playListener.onAdPlayError(new ErrorMsg2<AdConfig2>(PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorCode(), PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));


                    }
                } else {
                    Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is not be intercepted,so start play ");

                    // Direct play, so the close handler below counts the play itself on
                    // adLoadPlayManagerData.
                    adInstanceService.play(new PlayListenerAdapter<AdConfig2, AdInstanceCallback>() {

                        @Override
                        public void onAdPlaySucceeded(AdConfig2 adConfig) {
                            super.onAdPlaySucceeded(adConfig);
                            Log.i(getLogTag(), "onAdPlaySucceeded___" + adConfig.adProviderType);

                            if (adConfig.playListener != null) {
                                adConfig.playListener.onAdPlaySucceeded(adConfig);

                            }
                            if (playListener != null) {
                                playListener.onAdPlaySucceeded(adConfig);
                            }
                        }

                        @Override
                        public void onAdEnded(AdConfig2 adConfig) {
                            super.onAdEnded(adConfig);

                            Log.i(getLogTag(), "onAdEnded___" + adConfig.adProviderType);
                            if (adConfig.playListener != null) {
                                adConfig.playListener.onAdEnded(adConfig);

                            }
                            if (playListener != null) {
                                playListener.onAdEnded(adConfig);
                            }
                        }

                        @Override
                        public void onAdPlayStart(AdConfig2 adConfig) {
                            super.onAdPlayStart(adConfig);

                            Log.i(getLogTag(), "onAdPlayStart___" + adConfig.adProviderType);

                            // The head here is the entry behind the polled one. The hook gets it
                            // only while the playing service passes its load-limit check and
                            // closes are still below the limit.
                            AdInstanceService nextAdInstanceService = adServiceQueue.peek();
                            if (nextAdInstanceService != null) {
                                if (!isLoadLimitExceeded(adInstanceService)) {
                                    Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is not be intercepted");


                                    if (!(adLoadPlayManagerData.getPlaySucceedTimes() >= limitPlayTimes)) {
                                        Log.i(getLogTag(), "this PlayTimes does not  exceed limitPlayTimes and deal specialPreloadNextAd");
                                        specialPreloadNextAd(adConfig.preloadWaitTime, nextAdInstanceService);
                                    }


                                }
                            }
                            if (adConfig.playListener != null) {

                                adConfig.playListener.onAdPlayStart(adConfig);
                            }
                            if (playListener != null) {
                                playListener.onAdPlayStart(adConfig);
                            }

                        }

                        @Override
                        public void onAdPlayError(ErrorMsg2<AdConfig2> errorMsg2) {
                            super.onAdPlayError(errorMsg2);

                            Log.i(getLogTag(), "onAdPlayError___" + errorMsg2.getAdConfig().adProviderType + " _" + errorMsg2.toString());


                            Log.i(getLogTag(), errorMsg2.getAdConfig().adProviderType + "_Ad PlayError and load next");
                            // Unlike the play() branch above, an error here moves on to load the
                            // next head instead of ending the chain.
                            loadOneAndPlayOneAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback, adProviderTypeList);


                            if (adInstanceService.getAdConfig().playListener != null) {

                                adInstanceService.getAdConfig().playListener.onAdPlayError(errorMsg2);
                            }
                            if (playListener != null) {

                                playListener.onAdPlayError(errorMsg2);
                            }
                        }


                        @Override
                        public void onAdClosed(AdConfig2 adConfig) {
                            super.onAdClosed(adConfig);
                            Log.i(getLogTag(), "onAdClosed___" + adConfig.adProviderType);

                            onAdPlayFinished(adInstanceService);
                            // Example with limit 3 and two closes so far: this close makes 3 and
                            // onPlayEnd fires. With one close so far it would make 2, and the next
                            // head would be loaded.
                            adLoadPlayManagerData.setPlaySucceedTimes(adLoadPlayManagerData.getPlaySucceedTimes() + 1);
                            //达到播放次数限制，则不再继续
                            final int playSucceedTimes = adLoadPlayManagerData.getPlaySucceedTimes();
                            Log.i(getLogTag(), "adLoadPlayManagerData.getPlaySucceedTimes() =" + playSucceedTimes);


                            if (playSucceedTimes >= limitPlayTimes) {


                                Log.i(getLogTag(), "this PlayTimes has exceed limitPlayTimes and stop load next");

                                notifyPlayEnd(adInstancesManagerCallback, adLoadPlayManagerData);

                            } else {


                                Log.i(getLogTag(), "this PlayTimes does not  exceed limitPlayTimes and will  load  next");
                                // The next load step starts before the reload and preload steps
                                // below.
                                loadOneAndPlayOneAction(adLoadPlayManagerData, limitPlayTimes, adInstancesManagerCallback, adProviderTypeList);


                            }


                            if (adConfig.reloadSelfOnClose) {

                                Log.i(getLogTag(), adConfig.adProviderType + " _Ad Play closed , to reload self ");
                                loadOneAd(adInstanceService);
                            } else {

                                Log.i(getLogTag(), adConfig.adProviderType + " _Ad Play closed , do not to reload self ");
                            }
                            // Whatever head remains once the next step has started is loaded again
                            // through loadOneAd, but only when preloadNextOnClose is set.
                            AdInstanceService nextAdInstanceService = adServiceQueue.peek();
                            if (nextAdInstanceService != null) {
                                if (adConfig.preloadNextOnClose) {

                                    Log.i(getLogTag(), adConfig.adProviderType + "_Ad closed, to preload next ");
                                    loadOneAd(nextAdInstanceService);
                                } else {

                                    Log.i(getLogTag(), adConfig.adProviderType + " _Ad closed, do not to preload next ");
                                }
                            }
                            if (adConfig.playListener != null) {

                                adConfig.playListener.onAdClosed(adConfig);
                            }
                            if (playListener != null) {

                                playListener.onAdClosed(adConfig);
                            }


                        }

                    });
                }

            } else {
                Log.i(getLogTag(), "playOneAndLoadOneAction___LoadPlayServiceQueue is empty,playOneAndLoadOneAction end, and handleAdInstanceConfigManagerCallBackPlayEnd");
                // An empty queue ends the load-and-play pair with onPlayEnd.
                notifyPlayEnd(adInstancesManagerCallback, adLoadPlayManagerData);
            }

        }

    }

    /**
     * 所有广告加载结束
     */
    public final void notifyLoadEnd(AdConfigManagerCallback adInstancesManagerCallback, AdLoadPlayData adLoadPlayManagerData) {
        // Ends a load chain by calling onLoadEnd with the loadPlayData field. A null callback
        // means nothing is reported.
        if (adInstancesManagerCallback != null) {
            Log.i(getLogTag(), "handleAdInstanceConfigManagerCallBackLoadEnd");
            adInstancesManagerCallback.onLoadEnd(loadPlayData);
        }

    }

    /**
     * 所有广告播放结束
     */
    public final void notifyPlayEnd(AdConfigManagerCallback adInstancesManagerCallback, AdLoadPlayData adLoadPlayManagerData) {
        // Ends a play chain by calling onPlayEnd with the loadPlayData field.
        // loadOneAndPlayOneWithLimit passes no callback, so its chains end without a report.
        if (adInstancesManagerCallback != null) {
            Log.i(getLogTag(), "handleAdInstanceConfigManagerCallBackPlayEnd");
            adInstancesManagerCallback.onPlayEnd(loadPlayData);
        }
    }

    /*------------------------------------核心加载和播放功能结束---------------------------------------*/

    public void play(final AdInstanceService adInstanceService, final PlayListenerAdapter<AdConfig2, AdInstanceCallback> adConfigPlayListenerAdapter) {
        Log.i(getLogTag(), "play___play one adInstanceService,adProviderType = " + adInstanceService.getAdConfig().adProviderType);

        if (adInstanceService != null) {

            // When the service is over its play limit nothing is played.
            // AD_PLAY_EXCEED_LIMIT_TIMES goes to the config's listener, the manager's listener and
            // the given adapter, in that order, and it is the adapter's error handler that lets a
            // calling chain react.
            if (isPlayLimitExceeded(adInstanceService)) {
                Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is Intercepted  and  stop play");
                if (adInstanceService.getAdConfig().playListener != null) {
                    adInstanceService.getAdConfig().playListener.onAdPlayError(new ErrorMsg2<AdConfig2>(PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorCode(), PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));


                }
                if (playListener != null) {
                    playListener.onAdPlayError(new ErrorMsg2<AdConfig2>(PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorCode(), PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));


                }
                if (adConfigPlayListenerAdapter != null) {
                    adConfigPlayListenerAdapter.onAdPlayError(new ErrorMsg2<AdConfig2>(PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorCode(), PlayError.AD_PLAY_EXCEED_LIMIT_TIMES.getErrorMsg(), adInstanceService.getAdConfig()));


                }
            } else {
                Log.i(getLogTag(), adInstanceService.getAdConfig().adProviderType + " is not be intercepted,so start play ");

                // Each event is passed to three places in order: the config's playListener, the
                // manager's playListener and then the adapter, each only when it is non-null.
                adInstanceService.play(new PlayListenerAdapter<AdConfig2, AdInstanceCallback>() {

                    @Override
                    public void onAdPlaySucceeded(AdConfig2 adConfig) {
                        super.onAdPlaySucceeded(adConfig);
                        Log.i(getLogTag(), "onAdPlaySucceeded___" + adConfig.adProviderType);

                        if (adConfig.playListener != null) {
                            adConfig.playListener.onAdPlaySucceeded(adConfig);

                        }
                        if (playListener != null) {
                            playListener.onAdPlaySucceeded(adConfig);
                        }
                        if (adConfigPlayListenerAdapter != null) {
                            adConfigPlayListenerAdapter.onAdPlaySucceeded(adConfig);
                        }
                    }

                    @Override
                    public void onAdEnded(AdConfig2 adConfig) {
                        super.onAdEnded(adConfig);
                        Log.i(getLogTag(), "onAdEnded___" + adConfig.adProviderType);

                        if (adConfig.playListener != null) {
                            adConfig.playListener.onAdEnded(adConfig);

                        }
                        if (playListener != null) {
                            playListener.onAdEnded(adConfig);
                        }
                        if (adConfigPlayListenerAdapter != null) {
                            adConfigPlayListenerAdapter.onAdEnded(adConfig);
                        }
                    }

                    @Override
                    public void onAdPlayStart(AdConfig2 adConfig) {
                        super.onAdPlayStart(adConfig);
                        Log.i(getLogTag(), "onAdPlayStart___" + adConfig.adProviderType);

                        if (adConfig.playListener != null) {
                            adConfig.playListener.onAdPlayStart(adConfig);

                        }
                        if (playListener != null) {
                            playListener.onAdPlayStart(adConfig);
                        }
                        if (adConfigPlayListenerAdapter != null) {
                            adConfigPlayListenerAdapter.onAdPlayStart(adConfig);
                        }
                    }

                    @Override
                    public void onAdPlayError(ErrorMsg2<AdConfig2> errorMsg2) {
                        super.onAdPlayError(errorMsg2);

                        Log.i(getLogTag(), "onAdPlayError___" + errorMsg2.getAdConfig().adProviderType + " _" + errorMsg2.toString());


                        if (adInstanceService.getAdConfig().playListener != null) {
                            adInstanceService.getAdConfig().playListener.onAdPlayError(errorMsg2);
                        }
                        if (playListener != null) {
                            playListener.onAdPlayError(errorMsg2);
                        }
                        if (adConfigPlayListenerAdapter != null) {
                            adConfigPlayListenerAdapter.onAdPlayError(errorMsg2);
                        }
                    }


                    @Override
                    public void onAdClosed(final AdConfig2 adConfig) {
                        super.onAdClosed(adConfig);
                        Log.i(getLogTag(), "onAdClosed___" + adConfig.adProviderType);

                        // On close the hook runs first, then the shared loadPlayData count goes
                        // up, and only then are the listeners and the adapter told, so the adapter
                        // reads the updated count.
                        onAdPlayFinished(adInstanceService);
                        loadPlayData.setPlaySucceedTimes(loadPlayData.getPlaySucceedTimes() + 1);

                        if (adConfig.playListener != null) {

                            adConfig.playListener.onAdClosed(adConfig);
                        }
                        if (playListener != null) {

                            playListener.onAdClosed(adConfig);
                        }
                        if (adConfigPlayListenerAdapter != null) {

                            adConfigPlayListenerAdapter.onAdClosed(adConfig);
                        }

                    }

                });
            }

        } else {
            Log.i(getLogTag(), "play___, this adInstanceService is null");
            if (adInstanceService.getAdConfig() != null && adInstanceService.getAdConfig().playListener != null) {
                adInstanceService.getAdConfig().playListener.onAdPlayError(new ErrorMsg2<>(PlayError.AD_DO_NOT_LOADED.getErrorCode(), PlayError.AD_DO_NOT_LOADED.getErrorMsg(), adInstanceService.getAdConfig(), "this adInstanceService can not be null"));
            }
        }
    }
}
