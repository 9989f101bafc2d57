/*
 * Wraps one network feed list from createFeedList and forwards the CustomFeedList calls to it,
 * with raw items typed as Object. loadAd and headerBidding first copy the network configs, the ad
 * config and the requested count onto the inner list. If there is no inner list, they report
 * INVALID_REQUEST to the feed listener. getFeedList turns the inner list's raw items into Feed
 * objects, and the view, type and data lookups for an item go back to the inner list. When the
 * factory returned null, readiness is false, destroy does nothing and getLifecycleListener returns
 * null.
 */
package com.welsalin.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.StringLookup;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedData;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomMultiFeedList extends CustomFeedList<Object> {
    /**
     * May return null, which the two request paths turn into INVALID_REQUEST. It is called from
     * this constructor before a subclass's field initializers run, so an override must not depend
     * on that subclass's own fields.
     */
    @Nullable
    public abstract BaseFeedList createFeedList(Context context, ILineItem iLineItem);

    public Context mContext;
    public BaseFeedList mFeedList;

    public CustomMultiFeedList(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
        mContext = context;
        mFeedList = createFeedList(context, iLineItem);
    }

    @Override
    public void destroy() {
        if (mFeedList != null) {
            mFeedList.destroy();
        }
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return mFeedList != null ? mFeedList.getLifecycleListener() : null;
    }

    @Override
    public Object getNetworkAd() {
        // Calls the inner list without a null check, so it requires createFeedList to have
        // returned a list; the same holds for the other direct delegates here.
        return mFeedList.getNetworkAd();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mFeedList.getSecondaryLineItem();
    }

    @Override
    public void headerBidding() {
        if (mFeedList != null) {
            mFeedList.setNetworkConfigs(getNetworkConfigs());
            mFeedList.setAdConfig(getAdConfig());
            // The count is copied on every request, so a count changed on the wrapper since the
            // last call reaches the inner list.
            mFeedList.setCount(getCount());
            mFeedList.headerBidding();
            return;
        }
        // The failure goes to the feed listener from getFeedAdListener, the same one the inner
        // list's results are meant for.
        getFeedAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public boolean isHeaderBiddingReady() {
        // False when there is no inner list or when its bid is not ready yet.
        return mFeedList != null && mFeedList.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mFeedList != null && mFeedList.isReady();
    }

    @Override
    public void loadAd() {
        if (mFeedList != null) {
            mFeedList.setNetworkConfigs(getNetworkConfigs());
            mFeedList.setAdConfig(getAdConfig());
            mFeedList.setCount(getCount());
            mFeedList.loadAd();
            return;
        }
        getFeedAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        mFeedList.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        mFeedList.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mFeedList.setSecondaryLineItem(secondaryLineItem);
    }

    @Override
    public List<Feed<Object>> getFeedList() {
        // Builds a new list on every call; an empty inner result gives an empty list. Each raw
        // item is wrapped through feedOf with this wrapper, not the inner list, as the owner
        // argument.
        List<Feed<Object>> feeds = new ArrayList<>();
        for (Object data : mFeedList.getFeedList()) {
            feeds.add(mFeedList.feedOf(this, data));
        }
        return feeds;
    }

    @Override
    public View getView(@NonNull Object data, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // Expects an item as returned by the inner list's getFeedList, because the inner list
        // interprets the raw object itself.
        return mFeedList.getView(data, feedType, nativeAdLayout);
    }

    @Override
    public FeedType getFeedType(@NonNull Object data) {
        return mFeedList.getFeedType(data);
    }

    @Override
    public FeedData getFeedData(Object data) {
        // Unlike getView and getFeedType, the data argument has no @NonNull mark; it is passed on
        // unchanged.
        return mFeedList.getFeedData(data);
    }
}
