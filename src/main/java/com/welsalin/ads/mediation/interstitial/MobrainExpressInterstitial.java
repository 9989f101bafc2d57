/*
 * Adapts a com.bytedance.msdk interstitial to the BaseInterstitial contract. Only when given an
 * Activity does the constructor initialise the SDK, create the GMInterstitialAd and wire its show,
 * close and click events to this ad's listener. loadAd() waits for the SDK settings config, and
 * then requestLoad() builds an ad slot and reports the load result. The slot's size comes from the
 * ad config or from a server-chosen aspect ratio. show(), isReady(), getInterstitialData() and
 * getNetworkAd() all work on that same GMInterstitialAd.
 */
package com.welsalin.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.InterstitialData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.welsalin.ads.mediation.gromore_fetcher.TrackInfo;
import com.welsalin.ads.mediation.gromore_fetcher.gromore.MBInterstitialFetcher;
import com.welsalin.ads.mediation.helper.MobrainHelper;

public class MobrainExpressInterstitial extends BaseInterstitial {

    private ILineItem mLineItem;

    private Context mContext;

    private GMInterstitialAd mInterstitialAd;

    public MobrainExpressInterstitial(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);

        // With a non-Activity context, mContext, mLineItem and mInterstitialAd all stay null.
        // isReady() then returns false, destroy() does nothing, and requestLoad() reports
        // INVALID_REQUEST because null fails the instanceof check.
        if (!(context instanceof Activity)) {
            return;
        }

        mContext = context;
        mLineItem = lineItem;


        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));

        mInterstitialAd = new GMInterstitialAd((Activity) context,
                MobrainHelper.getCodeId(lineItem.getServerExtras()));
        mInterstitialAd.setAdInterstitialListener(new GMInterstitialAdListener() {
            @Override
            public void onInterstitialShow() {
                LogUtil.d(TAG, "onInterstitialShow");
                // The secondary line item is generated at show time from the ad the SDK actually
                // served.
                setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, mInterstitialAd));
                getAdListener().onAdShown();
            }

            @Override
            public void onInterstitialShowFail(AdError adError) {
                LogUtil.e(TAG, "onInterstitialShowFail, "
                        + "error is : " + adError.toString());
                // A show failure is reported as a close, so callers see the ad end instead of
                // receiving a separate error.
                getAdListener().onAdClosed();
            }

            @Override
            public void onInterstitialClosed() {
                LogUtil.d(TAG, "onInterstitialClosed");
                getAdListener().onAdClosed();
            }

            @Override
            public void onInterstitialAdClick() {
                LogUtil.d(TAG, "onInterstitialAdClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdOpened() {
                LogUtil.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.d(TAG, "onAdLeftApplication");
            }
        });
    }

    @Override
    public void loadAd() {
        // wait callback
        MobrainHelper.registerConfigCallback(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                LogUtil.d(TAG, "configLoad");
                // recycle
                MobrainHelper.unregisterConfigCallback(this);
                requestLoad();
            }
        });
    }

    @Override
    public void show(Context context) {
        if (context instanceof Activity) {
            mInterstitialAd.showAd((Activity) context);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    @Override
    public boolean isReady() {
        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    private void requestLoad() {
        if (!(mContext instanceof Activity)) {
            getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INVALID_REQUEST()
                    .appendError("Context is not Activity"));
            return;
        }
        // The same muted flag feeds both the slot and the GDT option.
        boolean isMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + isMuted);
        AdSize adSize = resolveExpressSize();
        GMAdSlotInterstitial adSlot = new GMAdSlotInterstitial.Builder()
                .setMuted(isMuted)
                .setGMAdSlotBaiduOption(MobrainHelper.createBaiduFeedListAdSlot())
                .setGMAdSlotGDTOption(MobrainHelper.createGDTFeedListAdSlot(isMuted))
                .setImageAdSize(adSize.getWidth(), adSize.getHeight())
                .build();

        mInterstitialAd.loadAd(adSlot, new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                // Logs the SDK's load info list after both success and failure.
                logFailedLoadInfo();
                LogUtil.d(TAG, "onInterstitialLoad");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                logFailedLoadInfo();
                LogUtil.e(TAG, "onInterstitialLoadFail, "
                        + MobrainHelper.getAdErrorDesc(adError));
                getAdListener().onAdFailedToLoad(
                        MobrainHelper.getAdError(adError));
            }

            private void logFailedLoadInfo() {
                LogUtil.e(TAG, "Failed AdLoadInfoList: " + mInterstitialAd.getAdLoadInfoList().toString());
            }
        });
    }

    /**
     * Returns the configured express size when both of its sides are positive. Otherwise it
     * derives a size from the screen width in dp and a ratio code in the server extras.
     */
    private AdSize resolveExpressSize() {
        int expressSizeWidth = 0;
        int expressSizeHeight = 0;
        AdSize expressSize = getAdConfig().getExpressAdSize();
        if (expressSize != null) {
            expressSizeWidth = expressSize.getWidth();
            expressSizeHeight = expressSize.getHeight();
            LogUtil.d(TAG, "AdConfig ExpressAdSize: " + expressSize);
        }

        // A configured size with either side at zero or below is ignored, as is a missing one.
        if (expressSizeWidth > 0 && expressSizeHeight > 0) {
            return expressSize;
        } else {
            // 比例对应 宽:高 为 3:2  2:3  1:1
            final int expressInterstitialSize = MobrainHelper.getExpressInterstitialSize(
                    mLineItem.getServerExtras());
            switch (expressInterstitialSize) {
                case 1:
                    LogUtil.d(TAG, "expressInterstitialSize: Size_3_2");
                    // For a 360 dp wide screen: width 360 - 32 = 328, height 328 / 1.5 = 218.67,
                    // truncated to 218.
                    expressSizeWidth = ScreenUtil.getScreenWidthDp(mContext) - 32;
                    expressSizeHeight = (int) (expressSizeWidth / 1.5f);
                    break;
                case 2:
                    LogUtil.d(TAG, "expressInterstitialSize: Size_1_1");
                    expressSizeWidth = ScreenUtil.getScreenWidthDp(mContext) - 32;
                    expressSizeHeight = expressSizeWidth;
                    break;
                default:
                    LogUtil.d(TAG, "expressInterstitialSize: Size_2_3");
                    // Any code other than 1 or 2 lands here: for a 360 dp screen, width 288 and
                    // height 288 * 1.5 = 432.
                    expressSizeWidth = ScreenUtil.getScreenWidthDp(mContext) - 72;
                    expressSizeHeight = (int) (expressSizeWidth * 1.5f);
                    break;
            }

            LogUtil.d(TAG, "Default ExpressViewAcceptedSize: "
                    + expressSizeWidth + "*" + expressSizeHeight);
            return new AdSize(expressSizeWidth, expressSizeHeight);
        }
    }

    @Override
    public InterstitialData getInterstitialData() {
        InterstitialData interstitialData = new InterstitialData();
        // The ad mode is fixed at 0. The interaction type is set only when the fetcher returns
        // track info that carries base ad info.
        interstitialData.setAdMode(0);

        TrackInfo trackInfo = MBInterstitialFetcher.fetch(mContext, mInterstitialAd);
        if (trackInfo != null) {
            BaseAdInfo baseAdInfo = trackInfo.getBaseAdInfo();
            if (baseAdInfo != null) {
                LogUtil.d(TAG, "InteractionType: " + baseAdInfo.getInteractionType()
                        + ", ClickUrl: " + baseAdInfo.getClickUrl());
                interstitialData.setInteractionType(baseAdInfo.getInteractionType());
            }
        }
        return interstitialData;
    }

    @Override
    public Object getNetworkAd() {
        // Returns the raw SDK ad object, which is null when the constructor received a
        // non-Activity context.
        return mInterstitialAd;
    }
}
