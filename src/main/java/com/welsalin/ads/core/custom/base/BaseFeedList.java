/*
 * Feed delegate that reports to a FeedAdListener; mFeeds keeps one Feed per network item, so
 * repeated lookups return the same instance.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.CustomFeedList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One feed-list implementation of a network, run by CustomMultiFeedList. getFeedList returns the
 * network's loaded items; CustomMultiFeedList wraps each one in a Feed, which its events then name.
 */
public abstract class BaseFeedList<T> extends BaseCustomAd<FeedAdListener> {
    /**
     * Starts at 1; setCount stores any value as given, with no clamping.
     */
    private int mCount = 1;
    /**
     * Keyed by the network item, so lookups use T's equals and hashCode; this class only ever adds
     * entries.
     */
    private final Map<T, Feed> mFeeds = new HashMap<>();

    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        this(context, lineItem, listener, null);
    }

    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
    }

    public FeedAdListener getFeedAdListener() {
        return getAdListener();
    }

    public abstract List<T> getFeedList();

    /**
     * Creates and caches a Feed the first time an item is asked for; later calls return the cached
     * Feed even if a different owner is passed.
     */
    public Feed feedOf(CustomFeedList owner, T data) {
        Feed feed = mFeeds.get(data);
        if (feed == null) {
            feed = new Feed<>(owner, data);
            mFeeds.put(data, feed);
        }
        return feed;
    }

    /**
     * Lookup only: returns null for an item that feedOf has not wrapped yet.
     */
    public Feed findFeed(T data) {
        return mFeeds.get(data);
    }

    public abstract View getView(@NonNull T data, FeedType feedType, NativeAdLayout nativeAdLayout);

    /**
     * Defaults to LARGE_IMAGE for every item unless overridden.
     */
    public FeedType getFeedType(@NonNull T data) {
        return FeedType.LARGE_IMAGE;
    }

    /**
     * Returns a fresh, empty FeedData on each call unless overridden.
     */
    public FeedData getFeedData(T data) {
        return new FeedData();
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
