/*
 * Adapts a Baidu AdView banner to the CustomBanner interface. The constructor reads the app id
 * from the line item's server extras and initialises the SDK, but creates the container
 * FrameLayout only for an Activity context. loadAd then builds the AdView for the configured ad
 * place, maps its callbacks onto the ad listener, sizes it from the line item's BannerAdSize and
 * adds it centred in the container that getAdView returns. With a non-Activity context, loadAd
 * reports an invalid request and no view is created.
 */
package com.welsalin.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.mediation.helper.BaiduHelper;

import org.json.JSONObject;

public class BaiduBanner extends CustomBanner {

    private Context context;
    private ILineItem lineItem;
    private AdView adView;
    /**
     * Stays null for a non-Activity context, in which case getAdView returns null.
     */
    private FrameLayout container;

    public BaiduBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        String appId = BaiduHelper.getAppId(lineItem.getServerExtras());
        BaiduHelper.init(context, appId);
        this.context = context;
        this.lineItem = lineItem;
        if (context instanceof Activity) {
            container = new FrameLayout(this.context);
        }
    }

    @Override
    public void destroy() {
        // Destroys only the Baidu view; the container keeps it as a child.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public View getAdView() {
        return container;
    }

    @Override
    public Object getNetworkAd() {
        return adView;
    }

    @Override
    public String getNetworkSdkVersion() {
        return BaiduHelper.getSdkVersion();
    }

    @Override
    public void loadAd() {
        if (context instanceof Activity) {
            // Context is Activity
            String adPlaceId = BaiduHelper.getAdPlaceId(lineItem.getServerExtras());
            adView = new AdView(context, adPlaceId);
            // onAdSwitch also reports onAdLoaded, so the listener may see more than one loaded
            // callback for a single loadAd.
            adView.setListener(new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {
                    LogUtil.d(TAG, "onAdReady");
                    getAdListener().onAdLoaded();
                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    getAdListener().onAdShown();
                    LogUtil.d(TAG, "onAdShow: " + jsonObject);
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    getAdListener().onAdClicked();
                    LogUtil.d(TAG, "onAdClicked: " + jsonObject);
                }

                @Override
                public void onAdFailed(String reason) {
                    LogUtil.e(TAG, "onAdFailed: " + reason);
                    // The SDK's reason string is appended to a generic internal error.
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(reason));
                }

                @Override
                public void onAdSwitch() {
                    LogUtil.d(TAG, "onAdSwitch");
                    getAdListener().onAdLoaded();
                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                    getAdListener().onAdClosed();
                    LogUtil.d(TAG, "onAdClose: " + jsonObject);
                }
            });

            // Width is computed first because the 300x250 height is derived from it.
            int adWidthPx = toWidthPx(lineItem.getBannerAdSize());
            int adHeightPx = toHeightPx(lineItem.getBannerAdSize(), adWidthPx);
            LogUtil.d(TAG, "Banner real size: "
                    + adWidthPx + "*" + adHeightPx);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidthPx, adHeightPx);
            params.gravity = Gravity.CENTER;
            // The AdView gets an exact pixel size and is centred, so any extra container space
            // stays empty around it.
            container.addView(adView, params);

        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is Not Activity"));
        }

    }

    /**
     * Maps each size to a fixed dp width and converts it to pixels; for 300x250 the screen width
     * in dp is used, capped at 375, e.g. a 412dp-wide screen gives 375dp.
     */
    private int toWidthPx(BannerAdSize adSize) {
        switch (adSize) {
            case BANNER_320_100: {
                return ScreenUtil.dp2px(context, 233.33333f);
            }
            case BANNER_300_250: {
                int widthDp = ScreenUtil.getScreenWidthDp(context);
                if (widthDp > 375) {
                    widthDp = 375;
                }
                return ScreenUtil.dp2px(context, widthDp);
            }
            case BANNER_468_60: {
                return ScreenUtil.dp2px(context, 400);
            }
            case BANNER_728_90: {
                return ScreenUtil.dp2px(context, 600);
            }
            default: {
                return ScreenUtil.dp2px(context, 333.3333f);
            }
        }
    }

    /**
     * Heights are fixed dp values except for 300x250, which keeps a 3:2 width-to-height ratio;
     * sizes not listed fall back to 50dp.
     */
    private int toHeightPx(BannerAdSize adSize, int widthPx) {
        switch (adSize) {
            case BANNER_320_100:
                return ScreenUtil.dp2px(context, 100);
            case BANNER_300_250: {
                // Uses the pixel width, e.g. 750px gives 750/3*2 = 500px; the cast truncates any
                // fraction.
                return (int) (widthPx/3f*2);
            }
            case BANNER_468_60: {
                return ScreenUtil.dp2px(context, 60);
            }
            case BANNER_728_90:
                return ScreenUtil.dp2px(context, 90);
            default:
                return ScreenUtil.dp2px(context, 50);
        }
    }

    @Override
    public String getMediationVersion() {
        return BaiduHelper.getMediationVersion();
    }
}
