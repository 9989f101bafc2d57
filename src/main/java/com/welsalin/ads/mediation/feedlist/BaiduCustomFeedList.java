/*
 * Loads Baidu native feed ads and draws each into the host's NativeAdLayout. requestAd clears the
 * held ads and calls request, which subclasses override to pick the load method; the shared
 * listener stores the results, then reports either a bid or a load. getView passes each ad to
 * render, which subclasses override to change the drawing, with an interaction listener that maps
 * exposure and click back to the feed through findFeed. One ads list backs readiness, the feed
 * list and bid readiness, and destroy empties it.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.mediation.helper.BaiduHelper;
import com.welsalin.ads.mediation.nativead.BaiduCustomNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu self-render feeds: each feed fills the native layout. The other self-render feed modes
 * extend it, changing how the ads are requested or drawn. With header bidding the first load is
 * the bid, priced by the first ad's eCPM level.
 */
public class BaiduCustomFeedList extends BaseFeedList<NativeResponse> {
    /**
     * Protected so subclasses can call other load methods from request.
     */
    protected final BaiduNativeManager nativeManager;
    private final String adPlaceId;
    /**
     * Filled only in onNativeLoad and emptied by requestAd and destroy.
     */
    private final List<NativeResponse> ads = new ArrayList<>();

    public BaiduCustomFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        this(context, lineItem, listener, null);
    }

    public BaiduCustomFeedList(Context context, ILineItem lineItem, FeedAdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
        // The SDK is initialised before the manager is built.
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        adPlaceId = BaiduHelper.getAdPlaceId(lineItem.getServerExtras());
        nativeManager = new BaiduNativeManager(context, adPlaceId);
    }

    @Override
    public boolean isHeaderBiddingReady() {
        return !ads.isEmpty();
    }

    @Override
    protected void onBidLoaded() {
        getFeedAdListener().onAdLoaded();
    }

    @Override
    protected void requestAd() {
        // Clearing first makes isReady false until the new batch arrives.
        ads.clear();
        request(new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                ads.addAll(list);
                if (isBidding()) {
                    // The bid takes the first ad's eCPM level, so a batch of three is priced by
                    // its first ad alone.
                    setSecondaryLineItem(BaiduHelper.generateSecondaryLineItem(TAG, adPlaceId, list.get(0).getECPMLevel()));
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(getSecondaryLineItem().geteCPM()).build());
                } else {
                    getFeedAdListener().onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int code, String message) {
                LogUtil.e(TAG, "onNativeFail: " + code + ", " + message);
                // Same routing as success: while bidding, failures reach only the bidding
                // listener.
                if (isBidding()) {
                    getHeaderBiddingListener().onBidFailed(BaiduHelper.getAdError(code, message));
                } else {
                    getFeedAdListener().onAdFailedToLoad(BaiduHelper.getAdError(code, message));
                }
            }
        });
    }

    /**
     * Hook for subclasses; the default loads normal feed ads.
     */
    protected void request(BaiduNativeManager.FeedAdListener listener) {
        nativeManager.loadFeedAd(listener);
    }

    /**
     * Hook for subclasses; the default fills the layout through BaiduCustomNative.customView.
     */
    protected View render(NativeResponse ad, NativeAdLayout layout, NativeResponse.AdInteractionListener listener) {
        return BaiduCustomNative.customView(ad, layout, listener);
    }

    @Override
    public List<NativeResponse> getFeedList() {
        // Returns a copy so callers can't change the held list.
        return new ArrayList<>(ads);
    }

    @Override
    public View getView(@NonNull NativeResponse data, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return render(data, nativeAdLayout, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                // findFeed maps the raw response to the feed object the listener expects.
                getFeedAdListener().onAdShown(findFeed(data));
            }

            @Override
            public void onAdClick() {
                getFeedAdListener().onAdClicked(findFeed(data));
            }
        });
    }

    @Override
    public boolean isReady() {
        return !ads.isEmpty();
    }

    @Override
    public void destroy() {
        ads.clear();
    }
}
