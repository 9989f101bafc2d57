/*
 * Runs one ad-unit load cycle on the main looper and reports a single unit-level result. It builds
 * or reuses one ad wrapper per line item, orders the line items, sends header-bidding requests,
 * then starts regular loads up to a parallel limit, and reports loaded or failed to the primary
 * listener, or to the fallback listener when the primary is null. startLoading resets the
 * per-cycle id lists and flags, orders lineItems, and then either waits for bid responses under
 * timeoutRunnable or starts the LoadHandler at once. Each check message runs tryLoadAds, which
 * looks for a ready line item and otherwise starts more loads. Per-item timeout messages and the
 * load and bid callbacks feed back into that pass through refreshHandler or a direct tryLoadAds
 * call. After a result, show, click, close, video and reward callbacks from the wrappers are
 * tracked and forwarded to the listener.
 */
package ads.unit.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.adapter.base.AbstractAdController;
import ads.adapter.base.AbstractNativeFeedAd;
import ads.adapter.base.AdWrapper;
import ads.adapter.base.BannerAd;
import ads.adapter.base.LoadStatus;
import app.StringLookup;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import app.device.NetworkUtils;
import ads.frequency.CapManager;
import ads.listener.AdListener2;
import ads.listener.BannerListener;
import ads.listener.FeedAdListener2;
import ads.listener.HeaderBiddingListener2;
import ads.listener.InterstitialListener;
import ads.listener.RewardedVideoListener;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.tracker.InnerTrackAdUnitItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdUnitLoader<T extends AdWrapper> extends MediatorListener<T> implements FeedAdListener2, HeaderBiddingListener2, InterstitialListener, RewardedVideoListener, BannerListener {
    /**
     * Message code that makes handleMessage run one tryLoadAds pass; stopLoop removes every
     * pending one.
     */
    private static final int LOAD_CHECK_MSG_WHAT = 0x1000;
    /**
     * Message code for the per-line-item timeout messages posted by scheduleTimeoutCheck, whose
     * obj carries the LineItem.
     */
    private static final int REQUEST_TIMEOUT_MSG_WHAT = 0x1001;

    /**
     * Guards every replacement or in-place sort of lineItems, and the iteration in getReadyAd and
     * filterAds. tryLoadAds, allLineItemsFailed and the other loops over lineItems do not take it.
     */
    public final Object lock = new Object();
    /**
     * Banner refresh interval per owner id, saved by moveToCache when a banner wrapper is moved
     * aside and reapplied by getOrCreateAd to the next banner wrapper created for that id.
     */
    public Map<String, Integer> refreshIntervals = new HashMap<>();

    public String tag;
    public LineItemFilter lineItemFilter;
    /**
     * True from startLoading or resumeLoading until notifyLoaded, notifyUnitFailed or
     * pauseLoading. Load and bid callbacks only drive further passes while it is true.
     */
    public boolean running;
    /**
     * Set once any innerLoadAd call accepted a request this cycle. tryLoadAds fails the unit when
     * every item was attempted and this is still false.
     */
    public boolean loadStarted;
    /**
     * Upper bound on wrappers loading at the same time. tryLoadAds compares it with
     * countLoadingAds.
     */
    public int parallelCount;
    public LoadMode.Priority priority;
    /**
     * Wall-clock millis at the start of the cycle, used for the elapsed time reported by
     * notifyLoaded and notifyUnitFailed.
     */
    public long startTime;
    /**
     * Makes notifyLoaded and notifyUnitFailed act only once per cycle; startLoading resets it.
     */
    public boolean finished;

    public AdLoader<T> adFactory;
    public List<LineItem> lineItems;
    /**
     * Live wrappers by owner id, created by getOrCreateAd and read by most lookups.
     */
    public Map<String, T> loadedAds;
    /**
     * Forced wrappers moved aside by moveToCache before a reload, still offered by getReadyAd and
     * filterAds.
     */
    public Map<String, T> cachedAds;
    /**
     * Owner ids already tried or found ready this cycle, so tryLoadAds starts each at most once
     * per cycle.
     */
    public List<String> attemptedIds;
    /**
     * Owner ids whose wrapper creation, load or bid failed this cycle. Together with timedOutIds
     * it decides allLineItemsFailed.
     */
    public List<String> failedIds;
    /**
     * Owner ids whose timeout message fired before their wrapper was ready. onAdLoaded removes an
     * id again, so a late success no longer counts as failed.
     */
    public List<String> timedOutIds;
    /**
     * Owner ids whose request was already tracked this cycle, shared by the bid path and the load
     * path so trackAdRequest fires once per id.
     */
    public List<String> requestedIds;

    public AdUnitInfo loadConfig;

    /**
     * Notified only when listener is null, and for feed events it gets the Feed-aware callbacks.
     */
    public FeedAdListener2 fallbackListener;
    public AdListener2 listener;

    /**
     * Handles the time out of the header-bidding wait.<br/>
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Both branches resume the loop, and the comparison only selects the debug line.
                // For example, 2 pending ids against a headerBidCount of 2 means no bid answered
                // before the unit timeout. When running is false, as after pauseLoading, the
                // runnable does nothing.
                if (headerBidPendingIds.size() == headerBidCount) {
                    LogUtil.d(tag, StringLookup.a(""));
                    LoadHandler.resumeHandler(handler);
                } else {
                    LogUtil.d(tag, StringLookup.a(""));
                    LoadHandler.resumeHandler(handler);
                }
            }
        }
    };

    /**
     * Bound to the main looper, so every tryLoadAds run from a message happens on the main thread.
     */
    public LoadHandler handler;

    /**
     * Owner ids whose header-bidding request is outstanding. In non-SHUFFLE mode, the loop resumes
     * once this list empties.
     */
    public List<String> headerBidPendingIds;
    /**
     * Number of bid requests sent by startHeaderBidding, which equals the pending count right
     * after sending.
     */
    public int headerBidCount;
    /**
     * Per-item errors gathered while running and attached to the unit-level error in
     * notifyUnitFailed.
     */
    public List<AdError> lineItemErrors;

    /**
     * 创建加载器实例，并设置一些加载参数。
     * @param loadConfig 加载参数
     * @param factory 广告实例工厂
     */
    public AdUnitLoader(AdUnitInfo loadConfig, LineItemFilter filter, AdLoader<T> factory) {
        // Prefix used on every log line of this loader.
        tag = loadConfig.getAdTypeName() + StringLookup.a("") + loadConfig.getShortId();
        // Must be assigned before setLoadConfig, which filters with it. setLoadConfig in turn must
        // precede lineItemCount, which reads the filtered lineItems.
        lineItemFilter = filter;
        setLoadConfig(loadConfig);
        adFactory = factory;

        int lineItemCount = lineItemCount();
        // Both maps are sized to the line-item count and wrapped so each single get, put and
        // remove is synchronized. onAdLoaded shows that callbacks can arrive off the main looper.
        loadedAds = Collections.synchronizedMap(new HashMap<String, T>(lineItemCount));
        cachedAds = Collections.synchronizedMap(new HashMap<String, T>(lineItemCount));
        // The handler starts paused, so no pass runs until startLoading or resumeLoading.
        handler = new LoadHandler(this, Looper.getMainLooper());
        attemptedIds = new ArrayList<>();
        failedIds = new ArrayList<>();
        timedOutIds = new ArrayList<>();
        requestedIds = new ArrayList<>();
        headerBidPendingIds = new ArrayList<>();
        lineItemErrors = new ArrayList<>();
        LogUtil.d(tag, StringLookup.a(""));
    }

    /**
     * 恢复加载。<br/>
     */
    public void resumeLoading() {
        // Sends an immediate check message but keeps every per-cycle list and flag, so the current
        // cycle continues rather than restarting.
        LoadHandler.resumeHandler(handler);
        running = true;
    }

    /**
     * 暂停加载。<br/>
     */
    public void pauseLoading() {
        // Also drops pending timeout messages, so requests already in flight are no longer timed
        // out by this loader. A pending timeoutRunnable still fires but does nothing because
        // running becomes false.
        LoadHandler.pauseHandler(handler);
        running = false;
    }

    @Override
    public boolean isLoading() {
        return running;
    }

    /**
     * 切换加载参数。
     * @param loadConfig 加载参数
     */
    @Override
    public void setLoadConfig(AdUnitInfo loadConfig) {
        this.loadConfig = loadConfig;

        // Parallel count and priority come from the new config at once. lineItems is replaced with
        // a freshly filtered list, while wrappers in loadedAds and cachedAds stay keyed by owner
        // id and are found again for matching ids.
        parallelCount = loadConfig.getLoadMode().getParallelCount();
        priority = this.loadConfig.getLoadMode().getPriority();

        synchronized (lock) {
            lineItems = this.loadConfig.filterLineItems(lineItemFilter);
        }
    }

    /**
     * 设置主监听器.
     * @param listener 监听器
     */
    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    /**
     * 设置备用监听器. 主监听器为空时被通知.
     * @param listener 监听器
     */
    @Override
    public void setFallbackListener(FeedAdListener2 listener) {
        this.fallbackListener = listener;
    }

    /**
     * @param lineItem lineItem
     * @return AdWrapper
     */
    @Override
    public T getAdForLineItem(LineItem lineItem) {
        // Looks only at live wrappers and never at cachedAds.
        return loadedAds.containsKey(lineItem.getOwnerId())
                ? loadedAds.get(lineItem.getOwnerId())
                : null;
    }

    /**
     * 获取一个广告，先查缓存，再查已加载的广告。<br/>
     * @return 可展示的广告实例，找不到就返回 null
     */
    @Override
    public T getReadyAd() {
        // Walks lineItems in their current order and returns the first ready wrapper, checking the
        // cached one before the live one for each item. With items A and B, where A's cached
        // wrapper is not ready but A's live one is, A's live wrapper is returned and B is never
        // checked.
        synchronized (lock) {
            for (LineItem item : lineItems) {
                if (cachedAds.get(item.getOwnerId()) != null) {
                    T ad = cachedAds.get(item.getOwnerId());
                    if (ad != null && ad.innerIsReady()) {
                        return ad;
                    }
                }
                if (loadedAds.get(item.getOwnerId()) != null) {
                    T ad = loadedAds.get(item.getOwnerId());
                    if (ad != null && ad.innerIsReady()) {
                        return ad;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 获取全部可用广告。<br/>
     * @return 可展示的广告实例列表
     */
    @Override
    public List<T> getReadyAds() {
        return filterAds(new AdFilter<T>() {
            @Override
            public boolean accept(T ad) {
                return ad != null && ad.innerIsReady();
            }
        });
    }

    /**
     * 获取全部广告实例。<br/>
     * @return 广告实例列表
     */
    @Override
    public List<T> getAllAds() {
        return filterAds(new AdFilter<T>() {
            @Override
            public boolean accept(T ad) {
                return ad != null;
            }
        });
    }

    /**
     * 根据条件过滤广告列表。
     * @param match 过滤标准
     * @return 广告列表
     */
    public final List<T> filterAds(@NonNull AdFilter<T> match) {
        // Each item can contribute up to two wrappers, cached first. Wrappers whose owner id is
        // not in lineItems are never returned. The filter is called with null for missing entries,
        // so every AdFilter must accept null.
        List<T> foundAds = new ArrayList<>();
        synchronized(lock) {
            for (LineItem item : lineItems) {
                T cachedAd = cachedAds.get(item.getOwnerId());
                if (match.accept(cachedAd)) {
                    foundAds.add(cachedAd);
                }
                T adWrapper = loadedAds.get(item.getOwnerId());
                if (match.accept(adWrapper)) {
                    foundAds.add(adWrapper);
                }
            }
            return foundAds;
        }
    }

    /**
     * 是否有就绪的广告。
     * @return 就绪返回 true，否则 false
     */
    public boolean hasAd() {
        return getReadyAd() != null;
    }

    /**
     * 按展示时间取最近的广告实例。
     * @return 广告实例。找不到就返回 null
     */
    public final T getLatestShownAd(String ownerId) {
        // Scores by shown time, so pickByScore returns whichever of the cached or live wrapper was
        // shown most recently.
        return pickByScore(ownerId, new TimeScorer<T>() {
            @Override
            public long score(T ad) {
                return ad.getStatus().getShownTime();
            }
        });
    }

    /**
     * 按 end 时间取最近的广告实例。
     * @return 广告实例。找不到就返回 null
     */
    public final T getLatestLoadedAd(String ownerId) {
        // Scores by load end time, so the most recently loaded of the two wrappers is returned.
        return pickByScore(ownerId, new TimeScorer<T>() {
            @Override
            public long score(T ad) {
                return ad.getStatus().getEndTime();
            }
        });
    }

    /**
     * 按 feed 对应的 end 时间取最近的广告实例。
     * @param ownerId line-item id
     * @param backfillFeed feed
     * @return 广告实例。找不到就返回 null
     */
    public final T pickBestAd(String ownerId, Feed backfillFeed) {
        // Scores by the end time recorded for the feed's origin data, or for null when no feed is
        // given.
        return pickByScore(ownerId, new TimeScorer<T>() {
            @Override
            public long score(T ad) {
                LoadStatus status = ad.getStatus();
                return status.getEndTimeOf(backfillFeed != null ? backfillFeed.getOriginData() : null);
            }
        });
    }

    /**
     * Writes a header line, one description per line item in the current order, and a footer line.
     */
    public void logLineItems() {
        String loadMode = loadConfig.getLoadMode().getMode().getName();
        LogUtil.d(tag, StringLookup.a("") + loadMode + StringLookup.a("") + lineItems.size() + StringLookup.a(""));
        for (LineItem item: lineItems) {
            LogUtil.d(tag, item.getDescription());
        }
        LogUtil.d(tag, StringLookup.a("") + loadMode + StringLookup.a("") + lineItems.size() + StringLookup.a(""));
    }

    /**
     * Prepares an item for reload by moving a stale wrapper aside, so that getOrCreateAd builds a
     * fresh one. A cached wrapper that is neither forced nor ready is discarded first.
     */
    public void loadLineItem(LineItem item) {
        if (cachedAds.get(item.getOwnerId()) != null) {
            AdWrapper cachedAd = cachedAds.get(item.getOwnerId());
            if (cachedAd != null && !cachedAd.getStatus().isForced() && !cachedAd.innerIsReady()) {
                cachedAds.remove(item.getOwnerId());
            }
        }

        // A live wrapper is left in place when the config is cache-first, when there is none, or
        // when it is already ready to show.
        if (loadConfig.isCacheFirst()
                || getAdForLineItem(item) == null
                || getAdForLineItem(item).innerIsReady()) {
            return;
        }

        T ad = getAdForLineItem(item);
        // A header-bidding item is moved aside only if its wrapper can bid again, and any other
        // item only if its wrapper can load again. Otherwise the existing wrapper stays and is
        // reused.
        if (item.isHeaderBidding() && ad.innerCanHeaderBidding()) {
            moveToCache(ad, item);
            LogUtil.d(tag, StringLookup.a(""));
        } else if (!item.isHeaderBidding() && ad.innerCanLoad()) {
            moveToCache(ad, item);
            LogUtil.d(tag, StringLookup.a(""));
        }
    }

    public final boolean loadOne(LineItem item) {
        AdLoader.LoadResult<T> result = getOrCreateAd(item);
        T ad = result.value;
        // Wrapper creation failed. The failure is reported once through onAdFailedToLoad unless
        // the id already failed, and the method returns false.
        if (ad == null) {
            if (!failedIds.contains(item.getOwnerId())) {
                onAdFailedToLoad(item.getOwnerId(), result.error);
            }
        } else if (loadConfig.getLoadMode().getMode() == LoadMode.Mode.SHUFFLE && item.isHeaderBidding()) {
            boolean handled = tryHeaderBid(item);
            if (handled) {
                scheduleTimeoutCheck(item, true);
            }
            return handled;
        } else {
            return loadAdOrMark(ad, item);
        }
        return false;
    }

    /**
     * 根据 {@link LineItem} 获取或创建 {@link AdWrapper}.
     * @param item lineItem
     * @return wrapper
     */
    @NonNull
    public AdLoader.LoadResult<T> getOrCreateAd(LineItem item) {
        // Reuses the live wrapper when there is one; otherwise the factory creates one. A new
        // wrapper is wired to this loader, gets any saved banner refresh interval, and is stored
        // in loadedAds. When creation fails, the error is logged, value stays null and nothing is
        // stored.
        AdLoader.LoadResult<T> result = new AdLoader.LoadResult<>();
        T adWrapper = getAdForLineItem(item);
        if (adWrapper == null) {
            result = adFactory.load(item);
            adWrapper = result.value;
            if (adWrapper == null) {
                LogUtil.e(tag, result.error.toString());
            } else {
                // Native feed wrappers report through the feed listener, and all others through
                // the plain ad listener. Both kinds get the header-bidding listener below.
                if (adWrapper instanceof AbstractNativeFeedAd) {
                    ((AbstractNativeFeedAd) adWrapper).setFeedAdListener(this);
                } else {
                    adWrapper.setAdListener(this);
                }
                if (adWrapper instanceof BannerAd && refreshIntervals.containsKey(item.getOwnerId())) {
                    int interval = refreshIntervals.get(item.getOwnerId());
                    ((BannerAd) adWrapper).setRefreshInterval(interval);
                }
                adWrapper.setHeaderBiddingListener(this);
                loadedAds.put(item.getOwnerId(), adWrapper);
            }
        } else {
            result.value = adWrapper;
        }
        return result;
    }

    /**
     * 尝试加载 item 对应的广告，不能加载时标记为失败。
     * @param ad ad
     * @param item item
     * @return 加载结果
     */
    public final boolean loadAdOrMark(T ad, LineItem item) {
        // A true result means a request started. The timeout message is posted and loadStarted is
        // set, so this cycle can no longer end with the all-attempted-but-nothing-started failure.
        if (ad.innerLoadAd()) {
            loadStarted = true;
            //设置超时检查
            scheduleTimeoutCheck(item, false);
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());

            if (!requestedIds.contains(item.getOwnerId())) {
                requestedIds.add(item.getOwnerId());
                //埋点，仅在第一次触发广告请求后回调一次
                WelsaLinAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
                        .setLineItem(item)
                        .setLineItemRequestId(getLineItemRequestIdOf(ad))
                        .setAdUnitRequestId(requestIdOf(ad)));
            }
            return true;
        } else if (item.isHeaderBidding()
                && headerBidPendingIds.contains(item.getOwnerId())) {
            return false;
        } else {
            // Any other refusal counts as a failure for allLineItemsFailed but, unlike
            // handleLoadFailure, is neither tracked nor added to lineItemErrors.
            failedIds.add(item.getOwnerId());
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            return false;
        }
    }

    /**
     * One pass of the load loop, called from check and timeout messages and from onAdLoaded on the
     * main looper. It first tries to finish with a ready item, then fails fast when nothing can
     * succeed, and otherwise starts loads in lineItems order up to the free parallel slots.
     */
    public void tryLoadAds() {
        //首先查找是否有已经 ready 的 lineItem。
        String ownerId = null;
        int readyCount = 0;
        // Ready items are marked attempted so they are not reloaded. ownerId keeps the first ready
        // item in list order, and readyCount counts all of them.
        for (LineItem item : lineItems) {
            if (isLineItemReady(item)) {
                if (!attemptedIds.contains(item.getOwnerId())) {
                    attemptedIds.add(item.getOwnerId());
                }
                if (ownerId == null) {
                    ownerId = item.getOwnerId();
                }
                ++readyCount;
                LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            }
        }
        // TIME priority finishes with the first ready item at once. ECPM priority finishes with it
        // unless a live wrapper that is still loading and not timed out has a higher eCPM. A ready
        // 2.0 item waits while a 3.0 item loads, and a later pass decides. Any other priority
        // value goes on to start loads.
        if (readyCount > 0) {
            if (priority == LoadMode.Priority.TIME) {
                notifyLoaded(ownerId);
                return;
            } else if (priority == LoadMode.Priority.ECPM) {
                if (!hasBetterEcpm(ownerId)) {
                    notifyLoaded(ownerId);
                    return;
                }
            }
        }

        //进入加载流程
        if (allLineItemsFailed()) {
            LogUtil.d(tag, StringLookup.a(""));
            notifyUnitFailed(AdError.INTERNAL_ERROR().innerMessage(StringLookup.a("")));
            return;
        }

        //没有网络且没有加载中的广告，直接返回
        if (!NetworkUtils.isConnected(WelsaLinAds.getDefault().getContext())) {
            LogUtil.d(tag, StringLookup.a(""));
            if(countLoadingAds() == 0) {
                LogUtil.d(tag, StringLookup.a(""));
                notifyUnitFailed(AdError.NETWORK_ERROR().innerMessage(StringLookup.a("")));
                return;
            }
        }

        // Free slots for this pass. With parallelCount 3 and 1 wrapper loading, at most 2 new
        // loads start. Zero or a negative value ends the loop at once, and only successful starts
        // use up a slot.
        int mayLoad = parallelCount - countLoadingAds();
        int loaded = 0;
        for (LineItem item : lineItems) {
            if (loaded >= mayLoad) {
                break;
            }
            if (!attemptedIds.contains(item.getOwnerId())) {
                //bidding 未就绪的 item 跳过。
                if (item.isHeaderBidding() && !(getAdForLineItem(item) != null && getAdForLineItem(item).innerIsHeaderBiddingReady())) {
                    LogUtil.d(tag, StringLookup.a(""));
                } else {
                    //标志该 item 尝试加载过，避免本次加载周期内重复加载。
                    attemptedIds.add(item.getOwnerId());
                    // Must run before loadOne so that a stale wrapper is moved aside and
                    // getOrCreateAd builds a new one.
                    loadLineItem(item);
                    if (loadOne(item)) {
                        loaded++;
                    } else {
                        LogUtil.d(tag, StringLookup.a(""));
                    }
                }
            } else {
                //该 item 在本次加载周期内中尝试加载过，不必重复加载。
                LogUtil.d(tag, StringLookup.a(""));
            }
        }

        // Checked again after starting loads, because refusals and creation failures in this pass
        // add to failedIds. The second branch covers items that were attempted but neither failed
        // nor started, such as a bidding item refused while its bid is pending.
        if (allLineItemsFailed()) {
            LogUtil.d(tag, StringLookup.a(""));
            notifyUnitFailed(AdError.INTERNAL_ERROR().innerMessage(StringLookup.a("")));
        } else if (attemptedIds.size() == lineItems.size() && !loadStarted) {
            notifyUnitFailed(AdError.INTERNAL_ERROR().innerMessage(StringLookup.a("")));
        }
    }

    /**
     * Notifies header-bidding win and loss to the ads.
     * @param currentItem lineItem
     */
    public void notifyHeaderBidding(LineItem currentItem) {
        // Called from notifyLoaded with the winning item, or with null, in which case no notices
        // are sent.
        LogUtil.d(tag, StringLookup.a(""));
        if (currentItem == null) return;
        try {
            // For a bidding winner, the beat price is the eCPM of the next item in lineItems, or 0
            // when it is last. For a non-bidding winner it is its own eCPM. With a 5.0 bid winner
            // followed by a 3.0 item, beatPrice is 3.0.
            double beatPrice = 0;
            int currentIndex = lineItems.indexOf(currentItem);
            if (currentItem.isHeaderBidding()) {
                int nextIndex = currentIndex + 1;
                if (nextIndex < lineItems.size()) {
                    LineItem beatItem = lineItems.get(nextIndex);
                    if (beatItem != null) {
                        beatPrice = beatItem.getEcpm();
                    }
                }
            } else {
                beatPrice = currentItem.getEcpm();
            }

            //只有第一个加载中的 bidding 广告可以胜出
            boolean loading = false;
            // Every header-bidding item with a wrapper gets one notice, and getOrCreateAd may
            // create that wrapper here. Items at or before the winner win when bid-ready or ready.
            // A merely loading wrapper wins only if no earlier item won, by the precedence of &&
            // over ||. All other items lose at the winner's eCPM. If the winner is missing from
            // the list, its index is -1 and every bidder loses.
            for (LineItem item : lineItems) {
                if (item.isHeaderBidding()) {
                    AdWrapper adWrapper = getOrCreateAd(item).value;
                    if (adWrapper != null) {
                        if (lineItems.indexOf(item) <= currentIndex
                                && (adWrapper.innerIsHeaderBiddingReady()
                                || adWrapper.innerIsReady()
                                || adWrapper.getStatus().isLoading() && !loading)) {
                            LogUtil.d(tag, StringLookup.a("") + item.describe());
                            adWrapper.innerNotifyHeaderBiddingWin(BidWinNotice.Builder(BidWinNotice.WinType.BID)
                                    .setBeatPrice(beatPrice)
                                    .build());
                            loading = true;
                            continue;
                        }
                        LogUtil.d(tag, StringLookup.a("") + item.describe());
                        adWrapper.innerNotifyHeaderBiddingLoss(BidLossNotice.Builder(BidLossNotice.LossType.BID)
                                .setWinnerPrice(currentItem.getEcpm())
                                .build());
                    }
                }
            }
        } catch (Exception | Error exception) {
            exception.printStackTrace();
        }
        LogUtil.d(tag, StringLookup.a(""));
    }

    public boolean isLineItemReady(LineItem lineItem) {
        // The cached wrapper is checked before the live one, matching the order of getReadyAd.
        AdWrapper ad = cachedAds.get(lineItem.getOwnerId());
        if ((ad != null && ad.innerIsReady())) {
            return true;
        }
        ad = getAdForLineItem(lineItem);
        return ad != null && ad.innerIsReady();
    }

    public void notifyLoaded(String ownerId) {
        // The bid wait is cancelled and the loop stopped before the finished check, so a repeated
        // call still leaves the handler paused.
        handler.removeCallbacks(timeoutRunnable);
        LoadHandler.pauseHandler(handler);
        if (!finished) {
            finished = true;
            AdWrapper adWrapper;
            LineItem lineItem = findLineItem(ownerId);
            // Bid win and loss notices go out before the listener hears onAdLoaded.
            notifyHeaderBidding(lineItem);
            if (listener != null) {
                listener.onAdLoaded(ownerId);
            } else if (fallbackListener != null) {
                fallbackListener.onAdLoaded(ownerId);
            }
            running = false;
            // Elapsed time since startLoading; a start at 1000 ms and a finish at 3500 ms log 2.5
            // seconds.
            long duration = System.currentTimeMillis() - startTime;
            LogUtil.d(tag, StringLookup.a("") + duration / 1000f + StringLookup.a(""));
            if (lineItem != null) {
                adWrapper = getAdForLineItem(lineItem);
                LogUtil.d(tag, StringLookup.a("") + lineItem.getDescription());
            } else {
                adWrapper = null;
            }
            WelsaLinAdsTracker.getInstance().trackAdUnitLoaded(new InnerTrackAdUnitItem().setAdUnit(loadConfig)
                    .setLineItem(lineItem).setSecondaryLineItem(adWrapper != null ? adWrapper.getSecondaryLineItem() : null).setLoadSpentTime(duration));
        }
    }

    public void notifyUnitFailed(AdError error) {
        // Stops the handler the same way notifyLoaded does, before the once-per-cycle guard.
        handler.removeCallbacks(timeoutRunnable);
        LoadHandler.pauseHandler(handler);
        if (!finished) {
            finished = true;
            // The error is marked unit-level and carries every per-item error collected while
            // running, plus the elapsed time of the cycle.
            error.setIsAdUnitLevelError(true, loadConfig)
                    .setLineItemErrorList(lineItemErrors);
            error.setAdUnitFailedSpentTime(System.currentTimeMillis() - startTime);
            if (listener != null) {
                listener.onAdFailedToLoad("", error);
            } else if (fallbackListener != null) {
                fallbackListener.onAdFailedToLoad("", error);
            }

            running = false;
            WelsaLinAdsTracker.getInstance().trackAdUnitFailedToLoad(loadConfig, error);
        }
    }

    /**
     * True when every item failed or timed out, and for an empty list. An item still waiting for
     * its bid counts as not failed and keeps the cycle alive.
     */
    public boolean allLineItemsFailed() {
        for (LineItem item : lineItems) {
            String id = item.getOwnerId();
            if (!failedIds.contains(id) && !timedOutIds.contains(id)) {
                if (headerBidPendingIds.contains(id)) {
                    LogUtil.d(tag, StringLookup.a(""));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Do header-bidding requests.
     * @return If there is head-bidding requests, returns true.
     * Otherwise if all the line-items are not header-bidding, or network is not available, returns false.
     */
    public boolean startHeaderBidding() {
        // Without a network no bids are sent and false is returned, so startLoading starts the
        // load loop directly.
        if (!NetworkUtils.isConnected(WelsaLinAds.getDefault().getContext())) {
            LogUtil.d(tag, StringLookup.a(""));
            return false;
        } else {
            boolean result = false;
            for (LineItem item : lineItems) {
                if (item.isHeaderBidding()) {
                    LogUtil.d(tag, StringLookup.a("") + item.getDescription());
                    // Moves a reusable stale wrapper aside before bidding, as tryLoadAds does
                    // before loading.
                    loadLineItem(item);
                    if (tryHeaderBid(item)) {
                        result = true;
                    }
                    // Updated after each bidding item, so it ends equal to the number of bids
                    // actually sent.
                    headerBidCount = headerBidPendingIds.size();
                }
            }
            return result;
        }
    }

    /**
     * Creation failure goes through onHeaderBiddingFailed. An accepted bid is tracked once per
     * cycle and added to headerBidPendingIds. A refused bid is marked failed without tracking. No
     * timeout is scheduled here: loadOne does that in SHUFFLE mode, and startLoading uses
     * timeoutRunnable otherwise.
     */
    public final boolean tryHeaderBid(LineItem item) {
        AdLoader.LoadResult<T> result = getOrCreateAd(item);
        T adWrapper = result.value;
        if (adWrapper == null) {
            AdError error = result.error;
            onHeaderBiddingFailed(item.getOwnerId(), error);
        } else {
            if (adWrapper.innerHeaderBidding()) {
                LogUtil.d(tag, StringLookup.a("") + item.getDescription());
                if(!requestedIds.contains(item.getOwnerId())) {
                    requestedIds.add(item.getOwnerId());
                    WelsaLinAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create().setLineItem(item)
                            .setLineItemRequestId(getLineItemRequestIdOf(adWrapper)).setAdUnitRequestId(requestIdOf(adWrapper)));
                }
                //等待 header-bidding 结果
                headerBidPendingIds.add(item.getOwnerId());
                return true;
            } else {
                failedIds.add(item.getOwnerId());
                LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            }
        }
        return false;
    }

    /**
     * Shared by load and bid failures. Tracking needs a known line item, but the id is added to
     * failedIds in every case.
     */
    public final void handleLoadFailure(String ownerId, AdError error, boolean bidding) {
        LineItem item = findLineItem(ownerId);
        if (item != null) {
            error.setLineItem(item);
            if (!finished) {
                LogUtil.e(tag, StringLookup.a("") + error);
            }
            WelsaLinAdsTracker.getInstance().trackAdFailedToLoad(InnerTrackItem.create()
                    .setLineItem(item)
                    .setLineItemRequestId(getLineItemRequestId(item))
                    .setAdError(error));
        }
        failedIds.add(ownerId);
        // Outside a running cycle, the error is neither collected nor used to drive another pass.
        if (running) {
            lineItemErrors.add(error);
            if (bidding) {
                LogUtil.d(tag, StringLookup.a(""));
                // A bid failure restarts the loop only once no bids are pending. It resumes a
                // paused loop, since startLoading leaves it paused while waiting for bids, and
                // otherwise forces an immediate pass.
                if (headerBidPendingIds.isEmpty()) {
                    LogUtil.d(tag, StringLookup.a(""));
                    if (LoadHandler.isPaused(handler)) {
                        LogUtil.d(tag, StringLookup.a(""));
                        LoadHandler.resumeHandler(handler);
                    } else {
                        LoadHandler.refreshHandler(handler);
                    }
                }
            } else {
                // refreshHandler does nothing while the loop is paused, so a load failure never
                // resumes a paused loop.
                LoadHandler.refreshHandler(handler);
            }
        }
    }

    public final boolean hasBetterEcpm(String currentOwnerId) {
        LineItem currentItem = findLineItem(currentOwnerId);
        // An unknown id gets a baseline of 0, so any loading item with a positive eCPM counts as
        // better.
        float ecpm = currentItem != null ? currentItem.getEcpm() : 0.0f;
        for (LineItem item : lineItems) {
            // Only live wrappers that are loading and not timed out can hold up an ECPM-priority
            // result.
            AdWrapper adWrapper = loadedAds.get(item.getOwnerId());
            if (adWrapper != null && adWrapper.getStatus().isLoading() && !adWrapper.getStatus().isTimedOut()) {
                if (item.getEcpm() > ecpm) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int lineItemCount() {
        return lineItems.size();
    }

    public int countLoadingAds() {
        // The values are copied in one call so the count runs on a snapshot. Every live wrapper
        // counts, including any whose id is no longer in lineItems.
        List<T> all = new ArrayList<>(loadedAds.values());
        int result = 0;
        for (int i = 0, count = all.size(); i < count; ++i) {
            LoadStatus status = all.get(i).getStatus();
            if (status.isLoading() && !status.isTimedOut()) {
                ++result;
            }
        }
        return result;
    }

    @Override
    public void onAdLoaded(String ownerId) {
        // Removing the id lets a load that finishes after its timeout stop counting toward
        // allLineItemsFailed.
        timedOutIds.remove(ownerId);
        T ad = getLatestLoadedAd(ownerId);
        long duration = ad != null ? ad.getStatus().getLoadDuration() : 0;
        LineItem item = findLineItem(ownerId);
        if (item != null) {
            // An updated eCPM re-sorts lineItems outside SHUFFLE mode. Collections.sort is stable,
            // so shuffling first randomizes the order among equal items. A sorted copy replaces
            // the list under lock.
            if (item.hasUpdatedEcpm()) {
                if (loadConfig.getLoadMode().getMode() != LoadMode.Mode.SHUFFLE) {
                    LogUtil.d(tag, StringLookup.a("") + item.getUpdatedEcpm());
                    synchronized (lock) {
                        List<LineItem> sorted = new ArrayList<>(lineItems);
                        Collections.shuffle(sorted);
                        Collections.sort(sorted);
                        lineItems = sorted;
                    }
                    logLineItems();
                }
            }
            if (!finished) {
                LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            }
            InnerTrackItem trackItem = InnerTrackItem.create()
                    .setLineItem(item)
                    .setSecondaryLineItem(ad != null ? ad.getSecondaryLineItem() : null)
                    .setLineItemRequestId(getLineItemRequestId(item))
                    .setAdUnitRequestId(getAdUnitRequestIdOf(item))
                    .setDuration(duration)
                    .setAdContentInfo(ad != null ? ((AbstractAdController) ad).getAdContentInfo() : new AdContentInfo());
            // Non-bidding loads are tracked as loaded, while header-bidding loads go through the
            // tracker's callbackListener instead.
            if (!item.isHeaderBidding()) {
                WelsaLinAdsTracker.getInstance().trackAdLoaded(trackItem);
            } else {
                WelsaLinAdsTracker.getInstance().callbackListener(trackItem);
            }
        }
        if (!finished) {
            LogUtil.d(tag, StringLookup.a("") + duration / 1000f + StringLookup.a(""));
        }

        if (running) {
            // On the main looper the next pass runs immediately. From another thread it is queued
            // on the handler, which does nothing if the loop is paused.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                tryLoadAds();
            } else {
                LoadHandler.refreshHandler(handler);
            }
        }
    }

    @Override
    public void onAdFailedToLoad(String ownerId, AdError error) {
        handleLoadFailure(ownerId, error, false);
    }

    @Override
    public void onHeaderBiddingLoaded(String ownerId, HeaderBiddingResponse bidResponse) {
        // The bid price overwrites the item's eCPM, so later sorting and hasBetterEcpm use it.
        float ecpm = (float) bidResponse.getECPM();
        LineItem item = findLineItem(ownerId);
        if (item != null) {
            item.setEcpm(ecpm);
            LogUtil.d(tag, StringLookup.a("") + ecpm + StringLookup.a("") + item.describe());
        }
        T adWrapper = loadedAds.get(ownerId);
        if (adWrapper != null) {
            float duration = adWrapper.getStatus().getBidDuration() / 1000f;
            LogUtil.d(tag, StringLookup.a("") + duration + StringLookup.a(""));
        }

        // Outside SHUFFLE mode the list is re-sorted, the id leaves the pending list, and the loop
        // resumes or refreshes once no bids remain. In SHUFFLE mode only a log line is written and
        // the pending list is left unchanged.
        if (loadConfig.getLoadMode().getMode() != LoadMode.Mode.SHUFFLE) {
            LogUtil.d(tag, StringLookup.a(""));
            synchronized (lock) {
                List<LineItem> sorted = new ArrayList<>(lineItems);
                Collections.sort(sorted);
                lineItems = sorted;
            }
            String loadMode = loadConfig.getLoadMode().getMode().getName();
            LogUtil.d(tag, StringLookup.a("") + loadMode + StringLookup.a(""));
            for (LineItem tmp: lineItems) {
                LogUtil.d(tag, tmp.getDescription());
            }
            LogUtil.d(tag, StringLookup.a("") + loadMode + StringLookup.a(""));

            headerBidPendingIds.remove(ownerId);
            if (headerBidPendingIds.isEmpty() && running) {
                LogUtil.d(tag, StringLookup.a(""));
                if (LoadHandler.isPaused(handler)) {
                    LoadHandler.resumeHandler(handler);
                } else {
                    LoadHandler.refreshHandler(handler);
                }
            }
        } else {
            LogUtil.d(tag, StringLookup.a(""));
        }
    }

    @Override
    public void onHeaderBiddingFailed(String ownerId, AdError error) {
        // The pending id is removed first so the empty check in handleLoadFailure already sees
        // this bid resolved.
        headerBidPendingIds.remove(ownerId);
        handleLoadFailure(ownerId, error, true);
    }

    public String requestIdOf(T ad) {
        // Null-tolerant, because a wrapper can be missing from loadedAds when tracking runs.
        return ad != null ? ad.getAdUnitRequestId() : "";
    }

    public final String getAdUnitRequestIdOf(LineItem item) {
        T adWrapper = loadedAds.get(item.getOwnerId());
        return requestIdOf(adWrapper);
    }

    public String getLineItemRequestIdOf(T ad) {
        return ad != null ? ad.getLineItemRequestId() : "";
    }

    public final String getLineItemRequestId(LineItem item) {
        T adWrapper = loadedAds.get(item.getOwnerId());
        return getLineItemRequestIdOf(adWrapper);
    }

    @Override
    public void onAdShown(String ownerId) {
        // Uses whichever of the cached or live wrapper was shown last, and reports its show delay
        // in seconds.
        T ad = getLatestShownAd(ownerId);
        long duration = ad != null ? ad.getStatus().getShowDelay() : 0L;
        LogUtil.d(tag, StringLookup.a("") + duration / 1000f + StringLookup.a(""));
        notifyShown(ownerId, ad != null ? ad.getSceneId() : null, null, duration, ad != null ? ad.getSecondaryLineItem() : null, ad != null ? ((AbstractAdController) ad).getAdContentInfo() : null);
    }

    @Override
    public void onFeedAdShown(String ownerId, @Nullable Feed feed) {
        // Feed shows choose the wrapper and elapsed time by the feed's origin data rather than by
        // the wrapper's own times.
        T ad = pickBestAd(ownerId, feed);
        long duration = ad != null ? ad.getStatus().getElapsed(feed != null ? feed.getOriginData() : null) : 0L;
        LogUtil.d(tag, StringLookup.a("") + duration / 1000f + StringLookup.a(""));
        notifyShown(ownerId, feed != null ? feed.getSceneId() : null, feed, duration, ad != null ? ad.getSecondaryLineItem() : null,
                ad != null ? ((AbstractAdController) ad).getAdContentInfo(feed) : null);
    }

    /**
     * Tracking and the frequency-cap record need a known line item, but the listener is notified
     * in every case.
     */
    public void notifyShown(String ownerId, String sceneId, Feed backfillFeed, long duration, SecondaryLineItem secondaryLineItem, AdContentInfo adContentInfo) {
        LineItem item = findLineItem(ownerId);
        if (item != null) {
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            // For this network, a feed show with no secondary line item is also tracked as a shown
            // error before the regular show event.
            if (item.getNetwork() == Network.MOBRAIN
                    && secondaryLineItem == null
                    && backfillFeed != null) {
                LogUtil.d(tag, StringLookup.a(""));
                WelsaLinAdsTracker.getInstance().trackGroMoreAdShownError(InnerTrackItem.create()
                        .setLineItem(item)
                        .setSecondaryLineItem(null)
                        .setLineItemRequestId(getLineItemRequestId(item))
                        .setSceneId(sceneId)
                        .setDuration(duration)
                        .setFeedIndex(backfillFeed.getFeedIndex())
                        .setAdContentInfo(adContentInfo), backfillFeed);
            }
            WelsaLinAdsTracker.getInstance().trackAdShown(InnerTrackItem.create()
                    .setLineItem(item)
                    .setSecondaryLineItem(secondaryLineItem)
                    .setLineItemRequestId(getLineItemRequestId(item))
                    .setSceneId(sceneId)
                    .setDuration(duration)
                    .setFeedIndex(backfillFeed != null ? backfillFeed.getFeedIndex() : -1)
                    .setAdContentInfo(adContentInfo));
            CapManager.getInstance().recordShow(item);
        }

        if (listener != null) {
            listener.onAdShown(ownerId);
        } else if (fallbackListener != null) {
            // The fallback listener is told through the feed callback and receives the feed, which
            // may be null.
            fallbackListener.onFeedAdShown(ownerId, backfillFeed);
        }
    }

    @Override
    public void onAdClicked(String ownerId) {
        // A plain click carries no feed.
        notifyClicked(ownerId, null);
    }

    @Override
    public void onFeedAdClicked(String ownerId, @Nullable Feed feed) {
        notifyClicked(ownerId, feed);
    }

    public final void notifyClicked(String ownerId, Feed feed) {
        LineItem item = findLineItem(ownerId);
        if (item != null) {
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());
        }

        if (listener != null) {
            listener.onAdClicked(ownerId);
        } else if (fallbackListener != null) {
            fallbackListener.onFeedAdClicked(ownerId, feed);
        }
    }

    @Override
    public void onAdClosed(String ownerId, boolean rewarded) {
        // The close duration is measured from the wrapper's shown time, and the rewarded flag is
        // passed through.
        T adWrapper = getLatestShownAd(ownerId);
        notifyClosed(ownerId, adWrapper, null, adWrapper != null ? adWrapper.getStatus().getShownTime() : 0L, rewarded);
    }

    @Override
    public void onFeedAdClosed(String ownerId, @Nullable Feed feed) {
        T adWrapper = getLatestShownAd(ownerId);
        // For feeds the reference time is the end time recorded for that feed's origin data, and
        // rewarded is always false.
        notifyClosed(ownerId, adWrapper, feed, adWrapper != null ? adWrapper.getStatus().getEndTimeOf(feed != null ? feed.getOriginData() : null) : 0L, false);
    }

    public final void notifyClosed(String ownerId, T adWrapper, Feed backfillFeed, long endTime, boolean rewarded) {
        LineItem item = findLineItem(ownerId);
        if (item != null) {
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            // A reference time of 0 or less gives a duration of 0. A reference of 10000 ms closed
            // at 13500 ms gives 3500 ms, truncated to int.
            int duration = 0;
            if (endTime > 0) {
                duration = (int) (System.currentTimeMillis() - endTime);
                LogUtil.d(tag, StringLookup.a("") + duration + StringLookup.a(""));
            }
            // A fresh content info is used when there is no wrapper. With a feed, its origin data
            // is set as the network ad.
            AdContentInfo adContentInfo = adWrapper != null ? ((AbstractAdController) adWrapper).getAdContentInfo() : new AdContentInfo();
            if (backfillFeed != null) {
                adContentInfo.setNetworkAd(backfillFeed.getOriginData());
            }
            WelsaLinAdsTracker.getInstance().trackAdClosed(InnerTrackItem.create()
                    .setLineItem(item)
                    .setSecondaryLineItem(adWrapper != null ? adWrapper.getSecondaryLineItem() : null)
                    .setLineItemRequestId(getLineItemRequestId(item))
                    .setAdContentInfo(adContentInfo)
                    .setDuration(duration)
                    .setSceneId(adWrapper != null ? adWrapper.getSceneId() : null));
        }

        if (listener != null) {
            listener.onAdClosed(ownerId, rewarded);
        } else if (fallbackListener != null) {
            fallbackListener.onFeedAdClosed(ownerId, backfillFeed);
        }
    }

    @Override
    public void destroy() {
        LogUtil.d(tag, StringLookup.a(""));
        // Listeners are cleared first so callbacks raised during teardown reach no outside
        // listener. Then the bid wait and loop are stopped and the wrappers in both maps are
        // detached and destroyed.
        listener = null;
        fallbackListener = null;
        handler.removeCallbacks(timeoutRunnable);
        LoadHandler.pauseHandler(handler);
        for (T ad : loadedAds.values()) {
            destroyAd(ad);
        }
        for (T ad : cachedAds.values()) {
            destroyAd(ad);
        }
    }

    public final void destroyAd(T ad) {
        // The wrapper's listener is cleared before innerDestroy, so the wrapper no longer refers
        // back to this loader.
        if (ad instanceof AbstractNativeFeedAd) {
            ((AbstractNativeFeedAd) ad).setFeedAdListener(null);
        } else {
            ad.setAdListener(null);
        }
        ad.innerDestroy();
    }

    public LineItem findLineItem(String ownerId) {
        // Prefers the line item held by the live wrapper and falls back to the config lookup when
        // there is none.
        if (loadedAds.containsKey(ownerId)) {
            AdWrapper adWrapper = loadedAds.get(ownerId);
            if (adWrapper != null) {
                return (LineItem) adWrapper.getLineItem();
            }
        }
        return loadConfig.findLineItem(ownerId);
    }

    public final void moveToCache(T adWrapper, LineItem item) {
        // The wrapper always leaves loadedAds. Only forced wrappers are kept in cachedAds; others
        // are no longer held by either map.
        loadedAds.remove(item.getOwnerId());

        //只有强制模式的广告才放入缓存
        if (adWrapper.getStatus().isForced()) {
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            cachedAds.put(item.getOwnerId(), adWrapper);
        }
        if (adWrapper instanceof BannerAd) {
            // The interval is kept so getOrCreateAd can give the next banner wrapper for this id
            // the same refresh interval.
            refreshIntervals.put(item.getOwnerId(), ((BannerAd) adWrapper).getRefreshInterval());
        }
    }

    public final void scheduleTimeoutCheck(LineItem item, boolean bidding) {
        // Each call posts its own message carrying the item. stopLoop removes all of them, and
        // handleMessage ignores them while paused.
        Message msg = new Message();
        msg.what = REQUEST_TIMEOUT_MSG_WHAT;
        msg.obj = item;
        if (bidding) {
            // On the bid path a bidding item waits for the request and bid timeouts together, for
            // example 5000 + 3000 = 8000 ms. Otherwise only the request timeout applies.
            long delay = item.isHeaderBidding()
                    ? item.getRequestTimeOut() + item.getHeaderBiddingTimeOut()
                    : item.getRequestTimeOut();
            handler.sendMessageDelayed(msg, delay);
        } else {
            handler.sendMessageDelayed(msg, item.getRequestTimeOut());
        }

    }

    public final void shuffleLineItems() {
        // Weighted ordering without replacement: each slot is drawn from the items still left.
        // With weights A=1 and B=3, A comes first with probability 1/4. The finished list is
        // swapped in under lock.
        List<LineItem> itemCopy = new ArrayList<>(lineItems);
        List<LineItem> result = new ArrayList<>();
        for (int i = 0, size = itemCopy.size(); i < size; ++i) {
            LineItem item = pickWeighted(itemCopy);
            result.add(item);
            itemCopy.remove(item);
        }
        synchronized (lock) {
            lineItems = result;
        }
    }

    public final LineItem pickWeighted(List<LineItem> candidates) {
        // A single candidate is returned directly. When all weights sum to 0, the first candidate
        // is returned, so zero weights keep the list order.
        if (candidates.size() == 1) return candidates.get(0);
        int sum = 0;
        for (LineItem item : candidates) {
            sum += item.getWeight();
        }
        if (sum == 0) return candidates.get(0);
        Random rng = new Random();
        // A value from 1 to sum inclusive, matched against cumulative weights below.
        int pickedWeight = rng.nextInt(sum) + 1;

        // weights[i] holds the cumulative weight of candidates 0..i. Weights 2, 3 and 5 give 2, 5
        // and 10, so a pick of 1 or 2 maps to index 0 and a pick of 3 to 5 maps to index 1.
        int[] weights = new int[candidates.size()];
        for (int i = 0; i < weights.length; ++i) {
            weights[i] = sumWeightsUpTo(i, candidates);
        }
        int index = -1;
        for (int i = 0; i < weights.length; ++i) {
            if (i == 0) {
                if (pickedWeight <= weights[i]) {
                    index = i;
                    break;
                }
            } else if (i == weights.length - 1) {
                index = i;
                break;
            } else {
                int intervalLow = weights[i - 1];
                int intervalHigh = weights[i];
                if (pickedWeight > intervalLow && pickedWeight <= intervalHigh) {
                    index = i;
                    break;
                }
            }
        }
        return candidates.get(index);
    }

    public final int sumWeightsUpTo(int index, List<LineItem> candidates) {
        // The index is inclusive: candidates with weights 2, 3 and 5 give 5 for index 1.
        int sum = 0;
        for (int i = 0; i <= index; ++i) {
            sum += candidates.get(i).getWeight();
        }
        return sum;
    }

    @Override
    public void onVideoStarted(String ownerId) {
        // Tracked with the live wrapper's secondary line item and scene. Forwarding reaches only a
        // primary listener implementing the interstitial or rewarded interface, checked in that
        // order; the fallback listener is never told.
        LineItem item = findLineItem(ownerId);
        if (item != null) {
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            AdWrapper adWrapper = getAdForLineItem(item);
            WelsaLinAdsTracker.getInstance().trackVideoStarted(InnerTrackItem.create()
                    .setLineItem(item)
                    .setSecondaryLineItem(adWrapper != null ? adWrapper.getSecondaryLineItem() : null)
                    .setLineItemRequestId(getLineItemRequestId(item))
                    .setSceneId(adWrapper != null ? adWrapper.getSceneId() : null));
        }
        if (listener instanceof InterstitialListener) {
            ((InterstitialListener) listener).onVideoStarted(ownerId);
        } else if (listener instanceof RewardedVideoListener) {
            ((RewardedVideoListener) listener).onVideoStarted(ownerId);
        }
    }

    @Override
    public void onVideoCompleted(String ownerId) {
        // Same tracking and forwarding rules as onVideoStarted, for the completion event.
        LineItem item = findLineItem(ownerId);
        if (item != null) {
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            AdWrapper adWrapper = getAdForLineItem(item);
            WelsaLinAdsTracker.getInstance().trackVideoCompleted(InnerTrackItem.create()
                    .setLineItem(item)
                    .setSecondaryLineItem(adWrapper != null ? adWrapper.getSecondaryLineItem() : null)
                    .setLineItemRequestId(getLineItemRequestId(item))
                    .setSceneId(adWrapper != null ? adWrapper.getSceneId() : null));
        }
        if (listener instanceof InterstitialListener) {
            ((InterstitialListener) listener).onVideoCompleted(ownerId);
        } else if (listener instanceof RewardedVideoListener) {
            ((RewardedVideoListener) listener).onVideoCompleted(ownerId);
        }
    }

    @Override
    public void onRewardFailed(LineItem item, int errorCode) {
        // The line item arrives directly, so its own secondary line item is tracked rather than
        // the wrapper's. Only a rewarded-video primary listener is told.
        if (item != null) {
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            AdWrapper adWrapper = getAdForLineItem(item);
            WelsaLinAdsTracker.getInstance().trackRewardFailed(InnerTrackItem.create()
                    .setLineItem(item)
                    .setSecondaryLineItem(item.getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId(item))
                    .setSceneId(adWrapper != null ? adWrapper.getSceneId() : null), errorCode);
        }
        if (listener instanceof RewardedVideoListener) {
            ((RewardedVideoListener) listener).onRewardFailed(item, errorCode);
        }
    }

    @Override
    public void onRewarded(LineItem item, RewardedVideoAd.RewardItem rewardItem) {
        // Follows the same pattern as onRewardFailed, with the reward item forwarded unchanged.
        if (item != null) {
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            AdWrapper adWrapper = getAdForLineItem(item);
            WelsaLinAdsTracker.getInstance().trackRewarded(InnerTrackItem.create()
                    .setLineItem(item)
                    .setSecondaryLineItem(item.getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId(item))
                    .setSceneId(adWrapper != null ? adWrapper.getSceneId() : null));
        }
        if (listener instanceof RewardedVideoListener) {
            ((RewardedVideoListener) listener).onRewarded(item, rewardItem);
        }
    }

    @Override
    public void onAdSkipped(String ownerId) {
        long duration;
        String sceneId;
        // Only the live wrapper is consulted. Without one, duration is 0 and the scene is null.
        AdWrapper wrapper = loadedAds.get(ownerId);
        if (wrapper != null) {
            //展示耗时
            duration = wrapper.getStatus().getShownDuration();
            LogUtil.d(tag, StringLookup.a("") + duration / 1000f + StringLookup.a(""));
            sceneId = wrapper.getSceneId();
        } else {
            duration = 0;
            sceneId = null;
        }
        LineItem item = findLineItem(ownerId);
        if (item != null) {
            LogUtil.d(tag, StringLookup.a("") + item.getDescription());
            WelsaLinAdsTracker.getInstance().trackAdSkipped(InnerTrackItem.create()
                    .setLineItem(item)
                    .setSecondaryLineItem(wrapper != null ? wrapper.getSecondaryLineItem() : null)
                    .setLineItemRequestId(getLineItemRequestId(item))
                    .setSceneId(sceneId)
                    .setDuration(duration));
        }
        // Forwarded only to the primary listener, which is cast to BannerListener.
        if (listener != null) {
            ((BannerListener) listener).onAdSkipped(ownerId);
        }
    }

    /**
     * 开始一轮加载。正在加载时忽略。
     */
    @Override
    public void startLoading() {
        // Every per-cycle list and flag is reset here, so results from an earlier cycle never leak
        // into this one.
        if(!running) {
            LogUtil.d(tag, StringLookup.a("") + loadConfig.getLoadMode());
            //表示加载中状态
            running = true;
            attemptedIds.clear();
            loadStarted = false;
            finished = false;
            failedIds.clear();
            timedOutIds.clear();
            requestedIds.clear();
            headerBidPendingIds.clear();
            headerBidCount = 0;
            lineItemErrors.clear();
            //用于计算总耗时，需要在加载开始时开始计时
            startTime = System.currentTimeMillis();

            //SHUFFLE 模式按权重随机排序
            if (loadConfig.getLoadMode().getMode() == LoadMode.Mode.SHUFFLE) {
                shuffleLineItems();
            } else {
                //先随机打乱，再按照 ecpm 排序，该排序一定要放在随机逻辑之后！
                synchronized (lock) {
                    // Collections.sort is stable, so the shuffle decides the order among items
                    // that compare equal.
                    Collections.shuffle(lineItems);
                    Collections.sort(lineItems);
                }
            }

            //记录 lineItems-请求策略 到日志，方便分析
            logLineItems();

            //开始加载
            if (loadConfig.getLoadMode().getMode() == LoadMode.Mode.SHUFFLE) {
                // SHUFFLE mode starts the loop immediately, and bidding items bid inline from
                // loadOne.
                LogUtil.d(tag, StringLookup.a(""));
                LoadHandler.resumeHandler(handler);
            } else if (this instanceof CachedAdLoader) {
                LogUtil.d(tag, StringLookup.a(""));
                LoadHandler.resumeHandler(handler);
            } else if (startHeaderBidding()) {
                //第一步：Header-Bidding 加载并等待 Response
                int timeout = loadConfig.getRequestTimeout();
                LogUtil.d(tag, StringLookup.a("") + timeout + StringLookup.a(""));
                // The unit request timeout, in milliseconds, bounds the whole bid-wait phase.
                handler.postDelayed(timeoutRunnable, timeout);
            } else {
                //第一步：直接加载。没有 header-bidding
                LogUtil.d(tag, StringLookup.a(""));
                LoadHandler.resumeHandler(handler);
            }
        } else {
            LogUtil.d(tag, StringLookup.a(""));
        }
    }

    /**
     * Holds its loader through a weak reference, so queued messages do not keep the loader alive.
     * paused starts true, so nothing runs before startLoop. A check message runs one pass and is
     * never re-posted by the pass itself, so further passes come only from callbacks, timeouts or
     * resume.
     */
    public static class LoadHandler extends Handler {
        public WeakReference<AdUnitLoader> owner;
        public boolean paused = true;

        /** Start loop, or resume loop when paused.
         * @param handler loop handler
         */
        public static void resumeHandler(LoadHandler handler) {
            handler.startLoop();
        }

        /** Stop loop, or pause loop when running.
         * @param handler loop handler
         */
        public static void pauseHandler(LoadHandler handler) {
            handler.stopLoop();
        }

        /** Refresh the loop which is running.
         * @param handler loop handler
         */
        public static void refreshHandler(LoadHandler handler) {
            handler.restartLoop();
        }

        public static boolean isPaused(LoadHandler handler) {
            return handler.paused;
        }

        public final void startLoop() {
            // Unpauses and queues one immediate pass.
            paused = false;
            sendEmptyMessage(LOAD_CHECK_MSG_WHAT);
        }

        public final void stopLoop() {
            // Pauses and drops queued passes and every pending request-timeout message.
            paused = true;
            removeMessages(LOAD_CHECK_MSG_WHAT);
            //同时移除请求超时检查
            removeMessages(REQUEST_TIMEOUT_MSG_WHAT);
        }

        public final void restartLoop() {
            // Does nothing while paused. Otherwise queued passes collapse into a single new one.
            if (paused) return;
            removeMessages(LOAD_CHECK_MSG_WHAT);
            sendEmptyMessage(LOAD_CHECK_MSG_WHAT);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages already taken from the queue are ignored when paused or after the loader
            // was collected.
            if (paused) return;
            AdUnitLoader owner = this.owner.get();
            if (owner == null) return;
            switch (msg.what) {
                case LOAD_CHECK_MSG_WHAT:
                    owner.tryLoadAds();
                    break;
                case REQUEST_TIMEOUT_MSG_WHAT:
                    LineItem item = (LineItem) msg.obj;
                    // Only the live wrapper is checked. If it is still not ready when the timeout
                    // fires, the id is marked timed out, and a pass runs either way.
                    AdWrapper adWrapper = owner.getAdForLineItem(item);
                    //请求超时，仍未就绪的广告标记为超时
                    if (!adWrapper.innerIsReady()) {
                        owner.timedOutIds.add(item.getOwnerId());
                    }
                    // The timeout is logged only for items that have not already failed.
                    if (!owner.failedIds.contains(item.getOwnerId())) {
                        LogUtil.e(owner.tag, StringLookup.a("") + item.getDescription());
                    }
                    owner.tryLoadAds();
                    break;
            }
        }

        public LoadHandler(AdUnitLoader loader, Looper looper) {
            super(looper);
            owner = new WeakReference<>(loader);
        }
    }

    public final T pickByScore(String ownerId, TimeScorer<T> scorer) {
        // Age is now minus the scorer's time, and a missing wrapper gets age now. The younger
        // wrapper wins, and ties go to the live one. A cached wrapper shown 100 s ago against a
        // live one shown 5 s ago gives the live wrapper. A wrapper whose time is 0 ages like a
        // missing one.
        long now = System.currentTimeMillis();
        T cachedAd = cachedAds.get(ownerId);
        long cachedScore = cachedAd != null ? now - scorer.score(cachedAd) : now;

        T loadedAd = loadedAds.get(ownerId);
        long loadedScore = loadedAd != null ? now - scorer.score(loadedAd) : now;
        return cachedScore >= loadedScore ? loadedAd : cachedAd;
    }

    /**
     * Returns a millisecond timestamp that pickByScore turns into an age.
     */
    public interface TimeScorer<T> {
        long score(T t);
    }

    /**
     * Receives null for entries missing from either map.
     */
    public interface AdFilter<T> {
        boolean accept(T ad);
    }
}
