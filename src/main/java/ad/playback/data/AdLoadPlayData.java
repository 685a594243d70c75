/*
 * Holds the state the playback manager shares between runs: services keyed by AdInfo, an
 * allServiceQueue template in config order, one working queue per run type, deal flags per key and
 * the run's success counters. setLoadPlayType starts a run by copying the template into the chosen
 * queue, clearing the flags and zeroing both counters. reset empties everything except the run
 * type.
 */
package ad.playback.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import ad.core.lib.instance.base.service.AdInstanceService;
import ad.core.lib.instance.playback.data.AdDealFlag;
import ad.core.sdk.model.config.AdInfo;

/**
 * State of one playback manager: its services in config order and the queue, deal flags and
 * success counts of the current run.
 */
public class AdLoadPlayData {
    /** Run types: 0 load, 1 play, 2 load and play. */
    public static final int TYPE_LOAD = 0;
    public static final int TYPE_PLAY = 1;
    public static final int TYPE_LOAD_AND_PLAY = 2;

    /**
     * Iterated by PlaybackController.countAds to find load-ready instances.
     */
    private final Map<AdInfo, AdInstanceService> serviceMap = new HashMap<>();
    private final Map<AdInfo, AdDealFlag> dealFlagMap = new HashMap<>();
    /**
     * The template of every service; setLoadPlayType copies from it without taking anything out.
     */
    private final BlockingQueue<AdInstanceService> allServiceQueue = new LinkedBlockingQueue<>();
    /**
     * The working queue of a load run; its content is replaced at each run start.
     */
    private final BlockingQueue<AdInstanceService> loadQueue = new LinkedBlockingQueue<>();
    private final BlockingQueue<AdInstanceService> playQueue = new LinkedBlockingQueue<>();
    private final BlockingQueue<AdInstanceService> loadAndPlayQueue = new LinkedBlockingQueue<>();
    /**
     * reset does not touch this field, so getCount keeps answering for the last run type.
     */
    private int loadPlayType;
    private int loadSucceedTimes;
    private int playSucceedTimes;

    public Map<AdInfo, AdInstanceService> getServiceMap() {
        return serviceMap;
    }

    public Map<AdInfo, AdDealFlag> getDealFlagMap() {
        return dealFlagMap;
    }

    public BlockingQueue<AdInstanceService> getAllServiceQueue() {
        return allServiceQueue;
    }

    public BlockingQueue<AdInstanceService> getLoadQueue() {
        return loadQueue;
    }

    public BlockingQueue<AdInstanceService> getPlayQueue() {
        return playQueue;
    }

    public BlockingQueue<AdInstanceService> getLoadAndPlayQueue() {
        return loadAndPlayQueue;
    }

    /**
     * Starts a run of the given type: its queue is refilled with all services in config order,
     * the deal flags are cleared and the success counts start at 0.
     */
    public void setLoadPlayType(int loadPlayType) {
        this.loadPlayType = loadPlayType;
        // Any value other than TYPE_LOAD or TYPE_PLAY selects loadAndPlayQueue, e.g. 2 or an
        // unknown 7.
        BlockingQueue<AdInstanceService> queue = loadPlayType == TYPE_LOAD ? loadQueue
                : loadPlayType == TYPE_PLAY ? playQueue : loadAndPlayQueue;
        // Clearing first drops what is left from the previous run of this type, so the queue holds
        // each service once, in template order.
        queue.clear();
        queue.addAll(allServiceQueue);
        // Only existing flags are reset; a key without a flag gets none here.
        for (AdDealFlag flag : dealFlagMap.values()) {
            flag.setDealed(false);
        }
        loadSucceedTimes = 0;
        playSucceedTimes = 0;
    }

    public int getLoadPlayType() {
        return loadPlayType;
    }

    /**
     * Forgets the services and the run; the manager produces new ones after this.
     */
    public void reset() {
        serviceMap.clear();
        dealFlagMap.clear();
        allServiceQueue.clear();
        loadQueue.clear();
        playQueue.clear();
        loadAndPlayQueue.clear();
        loadSucceedTimes = 0;
        playSucceedTimes = 0;
    }

    public int getLoadSucceedTimes() {
        return loadSucceedTimes;
    }

    public void setLoadSucceedTimes(int loadSucceedTimes) {
        this.loadSucceedTimes = loadSucceedTimes;
    }

    public int getPlaySucceedTimes() {
        return playSucceedTimes;
    }

    public void setPlaySucceedTimes(int playSucceedTimes) {
        this.playSucceedTimes = playSucceedTimes;
    }

    /**
     * Returns the same value as getLoadSucceedTimes.
     */
    public int getLoadCount() {
        return loadSucceedTimes;
    }

    public int getPlayCount() {
        return playSucceedTimes;
    }

    /**
     * The count of the current run: plays for a play run, loads for a load run.
     */
    public int getCount() {
        // A load-and-play run counts plays, as does any type other than TYPE_LOAD; a type-2 run
        // with 3 loads and 1 play returns 1.
        return loadPlayType == TYPE_LOAD ? loadSucceedTimes : playSucceedTimes;
    }
}
