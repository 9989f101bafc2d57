/*
 * Loads one Toutiao banner through the SDK and turns its callbacks into the mediation layer's ad
 * events. The constructor initializes the SDK with the app id from the line item's server extras,
 * then builds one AdSlot and one load listener that every loadAd reuses. A successful load stores
 * the TTBannerAd and its view, which getNetworkAd and getAdView then return, and attaches click,
 * show and download listeners to that ad. The skipFirstShow flag, set by loadAd and cleared by the
 * first show callback, decides whether a show also reports a load.
 */
package com.welsalin.ads.mediation.banner;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseBanner;
import com.welsalin.ads.mediation.helper.ToutiaoAppDownloadHelper;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokNormalBannerConfig;

/**
 * Banner adapter for the Toutiao SDK. Load, show, click and failure events all go to the one
 * AdListener from the base class.
 */
public class ToutiaoNormalBanner extends BaseBanner {

    /**
     * Kept so every download callback can hand it to the download helper.
     */
    private ILineItem lineItem;
    private TTAdNative adNative;
    /**
     * bannerAd and adView stay null until onBannerAdLoad receives an ad with a non-null view; a
     * later successful load replaces both.
     */
    private TTBannerAd bannerAd;
    private View adView;
    private AdSlot adSlot;
    private TTAdNative.BannerAdListener bannerAdListener;
    /**
     * True from each loadAd until the loaded ad's first onAdShow; while it is true, a show reports
     * onAdShown without another onAdLoaded.
     */
    private boolean skipFirstShow;
    private TTAppDownloadListener downloadListener;
    /**
     * Taken from the network config at each loadAd and may be null; the download helper receives
     * it as it is.
     */
    private TikTokAppDownloadListener appDownloadListener;

    public ToutiaoNormalBanner(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
        this.lineItem = lineItem;
        String appId = ToutiaoHelper.getAppId(lineItem.getServerExtras());
        ToutiaoHelper.init(context, appId);
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // The image size comes from the two helpers below: BANNER_300_250 asks for 600 by 260,
        // BANNER_320_100 for 600 by 100, and any other size for 600 by 90.
        adSlot = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(getBannerWidth(lineItem.getBannerAdSize()), getBannerHeight(lineItem.getBannerAdSize()))
                .build();

        bannerAdListener = new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
                // The helper turns the SDK code and message into an AdError; no ad or view is
                // stored for this load.
                getAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                final View adView = ad.getBannerView();
                // An ad without a view cannot be shown, so it is reported as an internal load
                // failure, and no listener is attached and nothing from it is stored.
                if (null == adView) {
                    LogUtil.e(TAG, "onBannerAdLoad but getBannerView is null");
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onBannerAdLoad but getBannerView is null"));
                    return;
                }

                // Stored before onAdLoaded fires below, so code reacting to the load can already
                // read getAdView and getNetworkAd.
                setBannerAd(ad);
                setAdView(adView);
                // 设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.d(TAG, "onAdClicked, InteractionType: " + ToutiaoHelper.getInteractionTypeDesc(type));
                        getAdListener().onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Example: after a load, the first show reports only onAdShown, because
                        // onBannerAdLoad already sent onAdLoaded; every later show of the same ad
                        // reports onAdLoaded and then onAdShown.
                        if (isSkipFirstShow()) {
                            setSkipFirstShow(false);
                        } else {
                            getAdListener().onAdLoaded();
                        }

                        LogUtil.d(TAG, "onAdShow, InteractionType: " + ToutiaoHelper.getInteractionTypeDesc(type));
                        getAdListener().onAdShown();
                    }
                });

                // Each download callback passes the line item and the app download listener to the
                // matching helper report; the listener is read when the callback runs, so it is
                // the one set by the latest loadAd.
                setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        ToutiaoAppDownloadHelper.reportOnDownloadActive(getBannerLineItem(), getAppDownloadListener(), totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadPaused(getBannerLineItem(), getAppDownloadListener(), totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadFailed(getBannerLineItem(), getAppDownloadListener(), totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                        ToutiaoAppDownloadHelper.reportOnDownloadFinished(getBannerLineItem(), getAppDownloadListener(), totalBytes, fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                        ToutiaoAppDownloadHelper.reportOnInstalled(getBannerLineItem(), getAppDownloadListener(), fileName, appName);
                    }

                    @Override
                    public void onIdle() {
                        LogUtil.d(TAG, "DownloadListener, onIdle");
                        ToutiaoAppDownloadHelper.reportOnIdle(getBannerLineItem(), getAppDownloadListener());
                    }
                });

                // The ad gets the same instance that was just stored in the field.
                ad.setDownloadListener(getDownloadListener());
                // Reported only after the interaction and download listeners are attached to the
                // ad.
                getAdListener().onAdLoaded();
            }

        };
    }

    @Override
    public Object getNetworkAd() {
        return bannerAd;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    private void setBannerAd(TTBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    private void setAdView(View adView) {
        this.adView = adView;
    }

    private int getBannerWidth(BannerAdSize bannerAdSize) {
        // Every size gets a width of 600; no case of the switch changes it.
        int width = 600;

        switch (bannerAdSize) {
            case BANNER_300_250:
                break;
            case BANNER_320_100:
                break;
            default:
                break;
        }

        return width;
    }

    private int getBannerHeight(BannerAdSize bannerAdSize) {
        // 90 is the height for any size that is not listed below.
        int height = 90;
        switch (bannerAdSize) {
            case BANNER_300_250:
                height = 260;
                break;
            case BANNER_320_100:
                height = 100;
                break;
            default:
                break;
        }
        return height;
    }

    @Override
    public void loadAd() {
        // If no config is found, the app download listener is null for this load.
        TikTokNormalBannerConfig normalBannerConfig = (TikTokNormalBannerConfig) getNetworkConfigOrGlobal(TikTokNormalBannerConfig.class);
        LogUtil.d(TAG, null != normalBannerConfig ? "Has TikTokNormalBannerConfig" : "Don't Has TikTokNormalBannerConfig");
        TikTokAppDownloadListener appDownloadListener = null != normalBannerConfig ? normalBannerConfig.getAppDownloadListener() : null;
        this.appDownloadListener = appDownloadListener;
        if (null != appDownloadListener) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }

        // Reset before each request so the first show of the new ad does not repeat the onAdLoaded
        // already sent on load.
        skipFirstShow = true;
        adNative.loadBannerAd(adSlot, bannerAdListener);
    }

    @Override
    public void destroy() {

    }

    /* SkipFirstShow */
    private boolean isSkipFirstShow() {
        return skipFirstShow;
    }

    private void setSkipFirstShow(boolean skipFirstShow) {
        this.skipFirstShow = skipFirstShow;
    }

    /* DownloadListener */
    private ILineItem getBannerLineItem() {
        return lineItem;
    }

    private TikTokAppDownloadListener getAppDownloadListener() {
        return appDownloadListener;
    }

    private TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    private void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
