/*
 * Loads one Pangle self-render native ad through TTAdNative and fills the app's layout with it.
 * The constructor starts the SDK and creates the ad-native object. loadAd builds an AdSlot from
 * the line item's code id and the type from getNativeAdType, keeps the first ad and reports a
 * load. getAdView hands the stored ad to customView with a listener that maps show and click;
 * subclasses can request another native type by overriding getNativeAdType.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;

import java.util.List;

/**
 * Pangle self-render native of the banner type: the ad's texts and image go into the layout.
 * customView is shared with the Pangle feed lists.
 */
public class ToutiaoCustomBanner extends BaseNative {
    private final TTAdNative adNative;
    private TTNativeAd ad;

    public ToutiaoCustomBanner(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
        // init runs before createAdNative, so the SDK is started when the ad-native object is
        // made.
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * Hook for the slot type; this class requests the banner type.
     */
    protected int getNativeAdType() {
        return AdSlot.TYPE_BANNER;
    }

    @Override
    public void loadAd() {
        // Deep links are allowed and images are requested at 600x257. The code id comes from the
        // server extras and is null when that key is missing.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(mLineItem.getServerExtras()))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(getNativeAdType())
                .build();
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
                getAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad is kept.
                ad = ads.get(0);
                getAdListener().onAdLoaded();
            }
        });
    }

    @Override
    public View getAdView(NativeAdLayout layout) {
        return customView(ad, layout, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // The interaction type is only logged, as text; type 4, for example, logs as
                // Download.
                LogUtil.d(TAG, "onAdClicked, InteractionType: " + ToutiaoHelper.getInteractionTypeDesc(ad.getInteractionType()));
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                getAdListener().onAdShown();
            }
        });
    }

    /** The layout filled with the ad's texts and image (its video view, for a video ad). */
    public static View customView(TTNativeAd ad, NativeAdLayout layout, TTNativeAd.AdInteractionListener listener) {
        layout.setTitle(ad.getTitle());
        layout.setBody(ad.getDescription());
        layout.setAdvertiser(ad.getSource());
        layout.setCallToAction(ad.getButtonText());
        // The icon is optional; without one, the layout's icon is left unset.
        if (ad.getIcon() != null) {
            layout.setIcon(ad.getIcon().getImageUrl());
        }
        // The ad's own view goes into the media area when both the view and a media area exist.
        // Otherwise the first image URL is used, if there is any image. An ad with neither leaves
        // the media empty.
        View videoView = ad.getAdView();
        if (videoView != null && layout.mediaViewLayout != null) {
            layout.mediaViewLayout.removeAllViews();
            layout.mediaViewLayout.addView(videoView);
        } else if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            layout.setMedia(ad.getImageList().get(0).getImageUrl());
        }
        // Registered on the root and the layout's interactive views, with the third list argument
        // left null.
        ad.registerViewForInteraction(layout.getRootLayout(), layout.getInteractiveViewList(), null, listener);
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
        // Only the reference is dropped, which makes isReady false.
        ad = null;
    }
}
