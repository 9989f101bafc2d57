/*
 * Loads Pangle self-render ads and binds each to the caller's native layout. loadAd builds the
 * shared slot and error handling, then calls request, which subclasses override to pick the Pangle
 * load call; every success path ends in onLoaded, which stores the ads and tells the feed
 * listener. getFeedType and getView then work from the stored ads.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;
import com.welsalin.ads.mediation.nativead.ToutiaoCustomBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Pangle self-render feeds: each feed fills the native layout. The other self-render feed modes
 * extend it, changing only the request.
 */
public class ToutiaoCustomFeedList extends BaseFeedList<TTNativeAd> {
    /**
     * Created once per instance after the SDK is initialised, and protected so subclasses can
     * issue their own load calls.
     */
    protected final TTAdNative adNative;
    private final List<TTNativeAd> ads = new ArrayList<>();

    public ToutiaoCustomFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    public void loadAd() {
        // Old ads are dropped so the list holds only this load's results.
        ads.clear();
        // The code id comes from the line item's server extras; the image size and ad count apply
        // to every request mode, since subclasses only add to this builder.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(mLineItem.getServerExtras()))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(getCount());
        // This error listener is the single failure path: subclasses forward their errors to it,
        // so logging and the load-failure callback are the same for all modes.
        request(builder, new TTAdNative.ErrorListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
                getFeedAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }
        });
    }

    /** Sends the request; the ads come back through onLoaded. */
    protected void request(AdSlot.Builder builder, final TTAdNative.ErrorListener errorListener) {
        adNative.loadFeedAd(builder.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                errorListener.onError(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                onLoaded(list);
            }
        });
    }

    /**
     * Accepts any TTNativeAd subtype, so feed, draw and native results all land here; it is the
     * only place the private list is filled.
     */
    protected void onLoaded(List<? extends TTNativeAd> list) {
        ads.addAll(list);
        getFeedAdListener().onAdLoaded();
    }

    @Override
    public List<TTNativeAd> getFeedList() {
        return new ArrayList<>(ads);
    }

    @Override
    public FeedType getFeedType(@NonNull TTNativeAd data) {
        // Image mode 5 maps to VIDEO and every other mode to LARGE_IMAGE.
        return data.getImageMode() == 5 ? FeedType.VIDEO : FeedType.LARGE_IMAGE;
    }

    /**
     * Builds the view with ToutiaoCustomBanner.customView and routes its click and show events to
     * the feed listener, with findFeed mapping the ad back to its feed.
     */
    @Override
    public View getView(@NonNull TTNativeAd data, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return ToutiaoCustomBanner.customView(data, nativeAdLayout, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                getFeedAdListener().onAdClicked(findFeed(ad));
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                getFeedAdListener().onAdShown(findFeed(ad));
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
