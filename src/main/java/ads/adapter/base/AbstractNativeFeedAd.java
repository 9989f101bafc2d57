/*
 * Base class for feed-style native ads. It turns a network's raw items of type T into Feed
 * wrappers, builds a view for each one, and reports load, show, click and close events. The inner
 * adListener is where network events arrive: onAdLoaded marks the list stale, fetches it again
 * through loadFeeds, drops items that skipAd rejects, renumbers the rest and then reports either
 * loaded or failed. innerGetView picks a layout, inflates a copy and attaches an ImpressionTracker
 * whose first impression records a start time and tracks a show call. Shown, clicked and closed
 * feeds each go into their own list. The FeedAdListener2 receives each outcome keyed by the line
 * item's owner id.
 */
package ads.adapter.base;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.internal.impression.ImpressionTracker;
import com.welsalin.ads.core.internal.impression.SimpleImpressionInterface;

import app.StringLookup;
import app.ads.lineitem.WaterfallConfig;
import ads.listener.AdListener2;
import ads.listener.FeedAdListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractNativeFeedAd<T> extends AbstractAdController {

    /**
     * Last-resort layout source for innerGetView, asked only when neither the multi-style layout
     * nor the single layout yields one.
     */
    private INativeAdLayoutPolicy layoutPolicy;
    /**
     * Set by onAdLoaded and cleared by loadFeeds, which then calls getFeedList once; while it is
     * false, loadFeeds reuses the stored feedList.
     */
    private boolean needsRefresh;
    /**
     * Created on first use; contains() relies on Feed equality, so each feed gets its stored end
     * time, listener callback and overlay on its first show only.
     */
    private List<Feed> shownFeeds;
    /**
     * Created lazily; records which feeds already produced a click tracking event, so repeated
     * clicks on one feed are tracked once.
     */
    private List<Feed> clickedFeeds;

    /**
     * Created lazily; only non-null feeds are stored, and only to tell a first close from a repeat
     * in the log.
     */
    private List<Feed> closedFeeds;

    public AbstractNativeFeedAd(Context context, ILineItem item) {
        super(context, item);
    }

    /**
     * Always forwards to the base notifyAdClicked and always notifies feedListener. The tracker,
     * though, gets at most one event per non-null feed, while a null feed is tracked on every call
     * with empty content data. Duration is the time since the show end recorded for the feed's
     * origin data. For example, an end recorded at 10,000 ms and a click at 12,500 ms give 2,500.
     */
    private void trackClick(Feed feed) {
        super.notifyAdClicked();

        if (feed != null) {
            if(this.clickedFeeds == null) {
                this.clickedFeeds = new ArrayList();
            }
            if (!this.clickedFeeds.contains(feed)) {
                LogUtil.d(this.TAG, StringLookup.decode(""));
                this.clickedFeeds.add(feed);
                int duration = 0;

                try {
                    // The end time comes from recordEnd in recordShown; a value of zero or less
                    // means none was recorded, and duration stays 0.
                    long displayTime = this.getStatus().getEndTimeOf(feed.getOriginData());
                    if (displayTime > 0L) {
                        duration = (int)(System.currentTimeMillis() - displayTime);
                        LogUtil.d(this.TAG, StringLookup.decode("") + duration + StringLookup.decode(""));
                    }

                    AdContentInfo adContentInfo = feed.getFeedData();
                    adContentInfo.setNetworkAd(feed.getOriginData());
                    WelsaLinAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create().setLineItem(this.mLineItem).setSecondaryLineItem(this.getSecondaryLineItem()).setLineItemRequestId(this.getLineItemRequestId()).setSceneId(feed.getSceneId()).setAdContentInfo(adContentInfo).setFeedIndex(feed.getFeedIndex()).setDuration(duration));
                } catch (Error | Exception e) {
                    e.printStackTrace();
                }
            }else {
                LogUtil.d(TAG, StringLookup.decode(""));
            }
        } else {
            LogUtil.d(this.TAG, StringLookup.decode(""));
            // HashMap accepts a null key, so this caches one shared FeedData under null for all
            // feed-less clicks.
            AdContentInfo adContentInfo = this.innerGetFeedData(null);
            adContentInfo.setNetworkAd(null);
            WelsaLinAdsTracker.getInstance().trackAdClicked(InnerTrackItem
                    .create()
                    .setLineItem(this.mLineItem)
                    .setSecondaryLineItem(this.getSecondaryLineItem())
                    .setLineItemRequestId(this.getLineItemRequestId())
                    .setAdContentInfo(adContentInfo));
        }

        FeedAdListener2 listener = feedListener;
        if (listener != null) {
            listener.onFeedAdClicked(mLineItem.getOwnerId(), feed);
        }

    }

    /**
     * A count of zero or less is reported as 1, so setCount(0) or setCount(-3) both yield 1.
     */
    public int getCount() {
        return feedCount > 0 ? feedCount : 1;
    }

    /**
     * Supplied by subclasses and called only from loadFeeds, after onAdLoaded has set
     * needsRefresh.
     */
    public abstract List<Feed<T>> getFeedList();

    public FeedAdListener getFeedAdListener() {
        return adListener;
    }

    /**
     * Default returns an empty FeedData; innerGetFeedData wraps calls to this and caches the
     * result.
     */
    public FeedData getFeedData(T feed) {
        return new FeedData();
    }

    public FeedType getFeedType(@NonNull T t) {
        return FeedType.LARGE_IMAGE;
    }

    /**
     * Counts a fresh copy from loadFeeds, which may first fetch the list from getFeedList if a
     * refresh is pending.
     */
    public int getLoadedFeedListCount() {
        return loadFeeds().size();
    }

    public NativeAdLayout getNativeAdLayout() {
        return nativeLayout;
    }

    /**
     * Memoizes content data per raw item. getFeedData runs at most once per distinct key, and a
     * null result or a thrown error caches an empty FeedData instead. Lookups rely on T's equals
     * and hashCode.
     */
    public FeedData innerGetFeedData(T t) {
        if (!feedDataCache.containsKey(t)) {
            FeedData data;
            FeedData feedData;
            try {
                data = getFeedData(t);
                feedData = (data != null) ? data : new FeedData();
            } catch (Error | Exception e) {
                feedData = new FeedData();
            }
            feedDataCache.put(t, feedData);
        }

        return feedDataCache.get(t);
    }

    /**
     * Marks the ad consumed through the base class before handing out a copy of the current feeds.
     */
    public List<Feed<T>> innerGetFeedList() {
        setConsumed();
        return loadFeeds();
    }

    /**
     * Layout precedence: the multi-style layout for this item's FeedType, then the single
     * nativeLayout, then the policy. The chosen layout is copied so that inflating it leaves the
     * stored template untouched for later items.
     */
    public View innerGetView(T t) {
        if (t == null) {
            return null;
        } else {
            FeedType type = this.getFeedType(t);
            NativeAdLayout styleLayout = (this.multiStyleLayout != null) ? this.multiStyleLayout.getLayout(type, this.mLineItem) : null;
            NativeAdLayout layout = (styleLayout != null) ? styleLayout : this.nativeLayout;
            if (layout == null && this.layoutPolicy != null) {
                layout = this.layoutPolicy.getNativeAdLayout(this.mLineItem);
            }

            if (layout == null) {
                LogUtil.d(this.TAG, StringLookup.decode(""));
                return null;
            } else {
                return this.createFeedView(t, type, layout.copy());
            }
        }
    }

    public boolean innerLoadAd() {
        LogUtil.d(this.TAG, StringLookup.decode("") + this.getCount());
        return super.innerLoadAd();
    }

    /**
     * Public notify methods route through the same private paths as network callbacks, with a null
     * feed.
     */
    public void notifyAdClicked() {
        this.trackClick(null);
    }

    public void notifyAdClosed(boolean rewarded) {
        recordClosed(null, rewarded);
    }

    /**
     * Base failure handling runs before the feed listener hears of it.
     */
    public void notifyAdLoadFailed(AdError error) {
        super.notifyAdLoadFailed(error);
        FeedAdListener2 listener = feedListener;
        if (listener != null) {
            listener.onAdFailedToLoad(mLineItem.getOwnerId(), error);
        }

    }

    /**
     * The loaded count is stored on the line item before notifyAdLoadedImpl and the listener run,
     * so both see the final count after skipped items are removed.
     */
    public void notifyAdLoaded() {
        super.notifyAdLoaded();
        mLineItem.setLoadedCount(getLoadedFeedListCount());
        notifyAdLoadedImpl();
        FeedAdListener2 listener = feedListener;
        if (listener != null) {
            listener.onAdLoaded(mLineItem.getOwnerId());
        }

    }

    public void notifyAdShown() {

        recordShown(null);
    }

    /**
     * Receives a layout already inflated, with an interactive area guaranteed to be set by
     * createFeedView.
     */
    public abstract View getView(@NonNull T t, FeedType feedType, NativeAdLayout nativeAdLayout);

    /**
     * Intentionally empty: listeners of this type are ignored; feed events go to
     * setFeedAdListener.
     */
    public void setAdListener(AdListener2 adListener) {
    }

    public void setCount(int count) {
        this.feedCount = count;
    }

    public void setFeedAdListener(FeedAdListener2 feedAdListener) {
        this.feedListener = feedAdListener;
    }

    /**
     * The three setNativeAdLayout overloads fill separate slots; innerGetView checks multi-style
     * first, then this single layout, then the policy.
     */
    public void setNativeAdLayout(NativeAdLayout layout) {
        this.nativeLayout = layout;
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy policy) {
        this.layoutPolicy = policy;
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout layout) {
        this.multiStyleLayout = layout;
    }

    /**
     * The cached view is added first so the animation view sits above it in the FrameLayout. The
     * animation view gets the cached view's current width and height.
     */
    private void addLottieAnimation(FrameLayout frameLayout, String assetPath, View cachedView) {
        frameLayout.addView(cachedView);
        LottieAnimationView lottieAnimationView = new LottieAnimationView(this.mContext);
        FrameLayout.LayoutParams lottieParams = new FrameLayout.LayoutParams(cachedView.getWidth(), cachedView.getHeight());
        lottieAnimationView.setLayoutParams(lottieParams);
        lottieAnimationView.u(assetPath, assetPath);
        this.setupAnimationListeners(lottieAnimationView);
        frameLayout.addView(lottieAnimationView);
        lottieAnimationView.q();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupAnimationListeners(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setFailureListener(new b.a.a.h() {

            @Override
            public void a(Object o) {
                // The failure callback hands over a plain Object, which is cast to Throwable only
                // to print its stack trace.
                printFailure((Throwable) o);
            }
            public void printFailure(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        lottieAnimationView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        lottieAnimationView.e(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
                LogUtil.d(AbstractNativeFeedAd.this.TAG, StringLookup.decode(""));
            }

            public void onAnimationEnd(Animator animator) {
                LogUtil.d(AbstractNativeFeedAd.this.TAG, StringLookup.decode(""));
                lottieAnimationView.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animator animator) {
                LogUtil.d(AbstractNativeFeedAd.this.TAG, StringLookup.decode(""));
            }

            public void onAnimationStart(Animator animator) {
                LogUtil.d(AbstractNativeFeedAd.this.TAG, StringLookup.decode(""));
            }
        });
    }

    /**
     * Unlike show and click, the listener is notified on every close, including repeats and null
     * feeds; the closedFeeds check only chooses a log line.
     */
    private void recordClosed(Feed feed, boolean rewarded) {
        super.notifyAdClosed(rewarded);

        if (feed == null) {
            LogUtil.d(this.TAG, StringLookup.decode(""));
        } else {
            if(this.closedFeeds == null) {
                this.closedFeeds = new ArrayList();
            }

            if (!this.closedFeeds.contains(feed)) {
                LogUtil.d(this.TAG, StringLookup.decode(""));
                this.closedFeeds.add(feed);
            } else {
                LogUtil.d(this.TAG, StringLookup.decode(""));
            }
        }

        FeedAdListener2 listener = feedListener;
        if (listener != null) {
            listener.onFeedAdClosed(mLineItem.getOwnerId(), feed);
        }

    }

    /**
     * Synchronized on this instance, so a refresh and the index pass do not interleave between
     * callers. Each feed's index is set to its position, for example [A, B, C] gives 0, 1, 2.
     * Because indexOf finds the first equal entry, equal feeds share an index. A copy is returned
     * so callers cannot change feedList.
     */
    private synchronized List<Feed<T>> loadFeeds() {
        if (needsRefresh) {
            needsRefresh = false;
            feedList = getFeedList();
        }

        List<Feed<T>> temp = feedList;
        if (temp != null) {
            Iterator iterator = temp.iterator();

            while (iterator.hasNext()) {
                Feed<T> t = (Feed) iterator.next();
                t.setFeedIndex(feedList.indexOf(t));
            }

            return new ArrayList<>(feedList);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The base show notification always runs. A null feed records an end time under null and
     * notifies the listener on every call. A non-null feed records its end time, is stored,
     * notifies the listener and gets an overlay only on its first show; later shows are just
     * logged.
     */
    private void recordShown(Feed feed) {
        super.notifyAdShown();
        if (feed == null) {
            LogUtil.d(this.TAG, StringLookup.decode(""));
            this.getStatus().recordEnd(null);
            FeedAdListener2 listener = this.feedListener;
            if (listener != null) {
                this.feedListener.onFeedAdShown(this.mLineItem.getOwnerId(), feed);
                applyOverlay(feed);
            }
        } else {
            if(this.shownFeeds == null) {
                this.shownFeeds = new ArrayList();
            }

            if (!this.shownFeeds.contains(feed)) {
                LogUtil.d(this.TAG, StringLookup.decode(""));
                this.getStatus().recordEnd(feed.getOriginData());
                this.shownFeeds.add(feed);
                FeedAdListener2 listener = this.feedListener;
                if (listener != null) {
                    listener.onFeedAdShown(this.mLineItem.getOwnerId(), feed);
                    applyOverlay(feed);
                }
            } else {

                LogUtil.d(this.TAG, StringLookup.decode(""));
            }
        }

    }

    /**
     * The waterfall config's strategy string is used as the animation asset path; the overlay runs
     * only for a non-null feed with a non-empty strategy.
     */
    private void applyOverlay(Feed feed) {
        WaterfallConfig config = this.mLineItem.getAdUnitHolder().getWaterfallConfig();
        if (feed != null && config != null && !TextUtils.isEmpty(config.getStrategy())) {
            LogUtil.d(TAG, StringLookup.decode("") + config.getStrategy());
            wrapCachedView(config.getStrategy(), feed);
        } else {

            LogUtil.d(TAG, StringLookup.decode(""));
        }

    }

    /**
     * Inflates the layout before getView and defaults the interactive area to All when none was
     * set. The impression callback destroys its tracker first, then records the start time for the
     * raw item and tracks a show call. If the item is no longer among the loaded feeds, the index
     * sent is -1 and the content data comes from the cache instead.
     */
    private View createFeedView(T item, FeedType type, @NonNull NativeAdLayout layout) {
        LogUtil.d(this.TAG, StringLookup.decode("") + type.name());
        layout.inflate(this.mContext);
        if(layout.getInteractiveArea() == null) {
            layout.setInteractiveArea(InteractiveArea.All());
        }

        View rootView = this.getView(item, type, layout);
        final ImpressionTracker impression = new ImpressionTracker(this.mContext);
        impression.setIsInnerAdapter(true);
        impression.track(rootView, new SimpleImpressionInterface() {

            @Override
            public void recordImpression(View view) {
                impression.destroy();
                AbstractNativeFeedAd.this.getStatus().recordStart(item);
                Feed feedItem = Feed.findFeed(item, loadFeeds());
                int feedIndex = feedItem != null ? feedItem.getFeedIndex() : -1;
                AdContentInfo contentInfo;
                if (feedItem != null) {
                    contentInfo = feedItem.getFeedData();
                } else {
                    contentInfo = AbstractNativeFeedAd.this.innerGetFeedData(item);
                }

                try {
                    // Guarded so a failure while attaching the network object does not skip the
                    // show tracking below.
                    contentInfo.setNetworkAd(feedItem != null ? feedItem.getOriginData() : null);
                } catch (Error | Exception e) {
                    e.printStackTrace();
                }

                WelsaLinAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create().setLineItem(AbstractNativeFeedAd.this.mLineItem).setSecondaryLineItem(AbstractNativeFeedAd.this.getSecondaryLineItem()).setLineItemRequestId(AbstractNativeFeedAd.this.getLineItemRequestId()).setSceneId(feedItem != null ? feedItem.getSceneId() : null).setAdContentInfo(contentInfo).setFeedIndex(feedIndex));
            }
        });
        return rootView;
    }

    /**
     * Uses the caller's layout as given, with no copy and no fallback, so that layout object is
     * inflated in place.
     */
    public View innerGetView(T item, NativeAdLayout layout) {
        if (item != null && layout != null) {
            FeedType type = this.getFeedType(item);
            return this.createFeedView(item, type, layout);
        } else {
            LogUtil.d(this.TAG, StringLookup.decode(""));
            return null;
        }
    }

    /**
     * Callback handed to network adapters through getFeedAdListener; every network event enters
     * the class here.
     */
    private FeedAdListener adListener = new FeedAdListener() {
        public void onAdClicked(@Nullable Feed feed) {
            AbstractNativeFeedAd.this.trackClick(feed);
        }

        public void onAdClosed(@Nullable Feed feed) {
            AbstractNativeFeedAd.this.recordClosed(feed, false);
        }

        public void onAdFailedToLoad(AdError error) {
            AbstractNativeFeedAd.this.notifyAdLoadFailed(error);
        }

        public void onAdLoaded() {
            // Forces loadFeeds to call getFeedList again, so the index pass below works on the
            // fresh list.
            AbstractNativeFeedAd.this.needsRefresh = true;
            loadFeeds();
            // Reads the field rather than the returned copy, so the removals below change the
            // stored list itself.
            List<Feed<T>> loadedFeeds = AbstractNativeFeedAd.this.feedList;
            if (loadedFeeds != null) {
                List<Feed> needRemoveList = new ArrayList();
                String tips = "";
                Iterator feedIterator = loadedFeeds.iterator();

                String trim;
                while(feedIterator.hasNext()) {
                    Feed<T> item = (Feed)feedIterator.next();
                    AdContentInfo info = AbstractNativeFeedAd.this.innerGetFeedData(item.getOriginData());
                    // Items that skipAd rejects are collected and their interaction type names are
                    // joined into tips for the failure message.
                    if (info != null && AbstractNativeFeedAd.this.skipAd(info)) {
                        LogUtil.e(AbstractNativeFeedAd.this.TAG, StringLookup.decode("") + info);
                        needRemoveList.add(item);
                        tips = tips.concat(info.getInteractionType().name() + StringLookup.decode(""));
                    }
                }

                // Removal leaves gaps in the indexes, so they are assigned again: feeds at 0, 1, 2
                // with the middle one removed become 0 and 1.
                loadedFeeds.removeAll(needRemoveList);
                Iterator indexIterator = loadedFeeds.iterator();

                while(indexIterator.hasNext()) {
                    Feed<T> item = (Feed)indexIterator.next();
                    item.setFeedIndex(loadedFeeds.indexOf(item));
                }

                // If every item was filtered out, the load is reported as an INTERNAL_ERROR
                // carrying the joined interaction types instead of a success.
                if (!loadedFeeds.isEmpty()) {
                    LogUtil.d(AbstractNativeFeedAd.this.TAG, StringLookup.decode("") + loadedFeeds.size());
                    AbstractNativeFeedAd.this.notifyAdLoaded();
                } else {
                    // Drops the last two characters when tips ends with the separator, removing
                    // the separator left after the final entry.
                    trim = tips.endsWith(StringLookup.decode("")) ? tips.substring(0, tips.length() - 2) : tips;
                    AbstractNativeFeedAd.this.notifyAdLoadFailed(AdError.INTERNAL_ERROR().appendError(StringLookup.decode("") + trim));
                }
            } else {
                // A null list from getFeedList is still reported as loaded, and the loaded count
                // then becomes 0.
                AbstractNativeFeedAd.this.notifyAdLoaded();
            }
        }

        public void onAdShown(@Nullable Feed feed) {
            AbstractNativeFeedAd.this.recordShown(feed);
        }
    };
    /**
     * Requested number of feeds; getCount reports 1 for any value of zero or less.
     */
    private int feedCount = 1;
    private List<Feed<T>> feedList;
    private FeedAdListener2 feedListener;
    /**
     * Keyed by the raw network item and never cleared, so each item's FeedData is built once for
     * the lifetime of this object.
     */
    private Map<T, FeedData> feedDataCache = new HashMap();
    private NativeAdLayout nativeLayout;
    private MultiStyleNativeAdLayout multiStyleLayout;

    // Wraps the feed's cached view in a frame and plays a Lottie animation on top of it.
    private void wrapCachedView(String assetPath, Feed feed) {
        LogUtil.d(this.TAG, StringLookup.decode(""));
        View cachedView = feed.getCachedView();
        FrameLayout wrapper = new FrameLayout(this.mContext);
        FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        wrapper.setLayoutParams(wrapperParams);
        // The view's position and layout params are read before removal, so the wrapper can take
        // the exact slot the cached view held. The view is detached because it cannot be added to
        // the wrapper while it still has a parent.
        ViewGroup parent = (ViewGroup)cachedView.getParent();
        if (parent != null) {
            LogUtil.d(this.TAG, StringLookup.decode(""));
            int index = parent.indexOfChild(cachedView);
            ViewUtil.removeFromParent(cachedView);
            this.addLottieAnimation(wrapper, assetPath, cachedView);
            parent.addView(wrapper, index, cachedView.getLayoutParams());
        } else {
            LogUtil.d(this.TAG, StringLookup.decode(""));
            this.addLottieAnimation(wrapper, assetPath, cachedView);
        }

    }
}
