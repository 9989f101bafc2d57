/*
 * Loads one Baidu feed ad through BaiduNativeManager and draws it on demand. loadAd goes through
 * the overridable request, keeps the first response and reports a load. getAdView then passes that
 * response, the layout and an exposure/click listener to the overridable render, which by default
 * uses customView. Subclasses change only request or render, so the stored ad, readiness and
 * teardown live here. isReady holds from a successful load until destroy clears the ad.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.BaiduHelper;

import java.util.Collections;
import java.util.List;

/**
 * Baidu self-render native: a feed ad whose texts and images go into the layout. The other
 * self-render modes extend it, changing how the ad is requested or drawn; the static view makers
 * are shared with the Baidu feed lists.
 */
public class BaiduCustomNative extends BaseNative {
    /**
     * Protected so that subclasses can issue other request types on the same manager, which is
     * built once per adapter from the ad place id.
     */
    protected final BaiduNativeManager nativeManager;
    private NativeResponse ad;

    public BaiduCustomNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        nativeManager = new BaiduNativeManager(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()));
    }

    @Override
    public void loadAd() {
        request(new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> ads) {
                // Only the first response is kept; any others are dropped.
                ad = ads.get(0);
                getAdListener().onAdLoaded();
            }

            @Override
            public void onNativeFail(int code, String message) {
                LogUtil.e(TAG, "onNativeFail: " + code + ", " + message);
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(code, message));
            }
        });
    }

    /**
     * Hook for the request type. The default asks for a feed ad, and BaiduPortraitVideoNative asks
     * for a portrait video. Both deliver to the same FeedAdListener.
     */
    protected void request(BaiduNativeManager.FeedAdListener listener) {
        nativeManager.loadFeedAd(listener);
    }

    /**
     * Hook for drawing; the default uses customView, and subclasses use smartOptView or videoView.
     */
    protected View render(Context context, NativeResponse ad, NativeAdLayout layout, NativeResponse.AdInteractionListener listener) {
        return customView(ad, layout, listener);
    }

    @Override
    public View getAdView(NativeAdLayout layout) {
        // Call only after isReady; the stored ad is passed on without a null check.
        return render(mContext, ad, layout, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                getAdListener().onAdShown();
            }

            @Override
            public void onAdClick() {
                getAdListener().onAdClicked();
            }
        });
    }

    /** The layout filled with the ad's texts and images. */
    public static View customView(NativeResponse ad, NativeAdLayout layout, NativeResponse.AdInteractionListener listener) {
        layout.setTitle(ad.getTitle());
        layout.setBody(ad.getDesc());
        layout.setAdvertiser(ad.getBrandName());
        layout.setIcon(ad.getIconUrl());
        layout.setMedia(ad.getImageUrl());
        // Binding comes last, on the root and the layout's interactive views, with exposure and
        // click going to the given listener.
        ad.registerViewForInteraction(layout.getRootLayout(), layout.getInteractiveViewList(), listener);
        return layout.getRootLayout();
    }

    /** Baidu's own smart-optimised template drawing the ad. */
    public static View smartOptView(Context context, NativeResponse ad, NativeAdLayout layout, NativeResponse.AdInteractionListener listener) {
        FeedNativeView view = new FeedNativeView(context);
        view.setAdData(ad);
        // The template view itself is the only clickable view.
        ad.registerViewForInteraction(view, Collections.singletonList((View) view), listener);
        return view;
    }

    /** The layout's texts, with Baidu's video view in the media area. */
    public static View videoView(Context context, NativeResponse ad, NativeAdLayout layout, NativeResponse.AdInteractionListener listener) {
        layout.setTitle(ad.getTitle());
        layout.setBody(ad.getDesc());
        layout.setIcon(ad.getIconUrl());
        XNativeView videoView = new XNativeView(context);
        videoView.setNativeItem(ad);
        videoView.render();
        // The video view replaces whatever the media area held. If the layout has no media area,
        // the video is rendered but never attached, while the texts and the binding still happen.
        ViewGroup media = layout.mediaViewLayout;
        if (media != null) {
            media.removeAllViews();
            media.addView(videoView);
        }
        ad.registerViewForInteraction(layout.getRootLayout(), layout.getInteractiveViewList(), listener);
        return layout.getRootLayout();
    }

    @Override
    public boolean isReady() {
        return ad != null;
    }

    @Override
    public Object getNetworkAd() {
        return ad;
    }

    @Override
    public void destroy() {
        // Only the reference is dropped, which makes isReady false; no Baidu release call is made.
        ad = null;
    }
}
