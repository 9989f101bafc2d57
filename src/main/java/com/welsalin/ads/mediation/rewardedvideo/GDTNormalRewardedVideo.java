/*
 * Adapts the SDK's RewardVideoAD to BaseRewardedVideo. The constructor initialises the SDK with
 * the line item's app id and builds the ad for its position id. The anonymous listener forwards
 * each SDK event to the rewarded-video listener. loadAd must have succeeded before show, which
 * needs an Activity, and isReady asks the SDK directly rather than tracking the load callback.
 */
package com.welsalin.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseRewardedVideo;
import com.welsalin.ads.mediation.helper.GDTHelper;

import java.util.Map;

/**
 * GDT rewarded video (RewardVideoAD).
 */
public class GDTNormalRewardedVideo extends BaseRewardedVideo {
    private final RewardVideoAD rewardVideoAD;

    public GDTNormalRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener listener) {
        super(context, lineItem, listener);
        // Runs before RewardVideoAD is constructed, so the SDK already has the app id taken from
        // the same server extras.
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));
        rewardVideoAD = new RewardVideoAD(context, GDTHelper.getPosId(lineItem.getServerExtras()), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtil.d(TAG, "onADLoad");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onADShow() {
                // One SDK show event is reported twice: as the ad being shown and as the video
                // starting.
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onADClick() {
                getAdListener().onAdClicked();
            }

            @Override
            public void onVideoComplete() {
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtil.d(TAG, "onReward: " + map);
                // The SDK's reward map is only logged; the listener always gets the same fixed
                // RewardItem, whatever the map contains.
                getAdListener().onRewarded(new RewardedVideoAd.RewardItem("", 1));
            }

            @Override
            public void onADClose() {
                getAdListener().onAdClosed();
            }

            @Override
            public void onError(AdError error) {
                LogUtil.e(TAG, "onError: " + error.getErrorCode() + ", " + error.getErrorMsg());
                // onError is the only error path, so every SDK error reaches the listener as a
                // load failure, converted by GDTHelper.getAdError.
                getAdListener().onAdFailedToLoad(GDTHelper.getAdError(error));
            }
        }, true);
    }

    @Override
    public void loadAd() {
        rewardVideoAD.loadAD();
    }

    @Override
    public void show(Context context) {
        // showAD needs an Activity; with any other Context the call is dropped with only a log
        // line, and no listener callback fires.
        if (context instanceof Activity) {
            rewardVideoAD.showAD((Activity) context);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    @Override
    public boolean isReady() {
        // Readiness follows the SDK's own validity check, not whether onADLoad has fired.
        return rewardVideoAD.isValid();
    }

    @Override
    public Object getNetworkAd() {
        return rewardVideoAD;
    }

    @Override
    public void destroy() {
    }
}
