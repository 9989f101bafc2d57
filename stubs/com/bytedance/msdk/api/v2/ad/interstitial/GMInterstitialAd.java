package com.bytedance.msdk.api.v2.ad.interstitial;

import standin.PlainAd;
import standin.PlainAdActivity;
import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the GroMore interstitial: loads on request (the filling network and eCPM are kept
 * for getShowEcpm), shows in the stand-in PlainAdActivity, reports shown, clicked and closed.
 */
public class GMInterstitialAd {
    private final String adUnitId;
    private GMInterstitialAdListener listener;
    private final List<String> loadInfo = new ArrayList<>();
    private GMAdEcpmInfo ecpmInfo;
    private boolean ready;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot's options are ignored here, whereas GroMore passes them on to the networks it asks.
     */
    public void loadAd(GMAdSlotInterstitial slot, final GMInterstitialAdLoadCallback callback) {
        GMMediationAdSdk.request(adUnitId, new GMMediationAdSdk.FillCallback() {
            @Override
            public void onFill(String adn, String ecpm) {
                loadInfo.add(adn + ": filled");
                ecpmInfo = new GMAdEcpmInfo(adn, adUnitId + "-" + adn, ecpm);
                ready = true;
                callback.onInterstitialLoad();
            }

            @Override
            public void onError(AdError error) {
                loadInfo.add(error.toString());
                callback.onInterstitialLoadFail(error);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public List<String> getAdLoadInfoList() {
        return loadInfo;
    }

    /** The shown ad's network and eCPM; null before a fill. */
    public GMAdEcpmInfo getShowEcpm() {
        return ecpmInfo;
    }

    /** What the filled ad does when clicked: "interaction_type" (3 opens a page) and "click_url". */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        if (ecpmInfo != null) {
            info.put("interaction_type", 3);
            info.put("click_url", "https://gromore.stand-in/" + ecpmInfo.getAdNetworkRitId());
        }
        return info;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            if (listener != null) listener.onInterstitialShowFail(new AdError(AdError.ERROR_CODE_NO_AD, "not ready"));
            return;
        }
        ready = false;
        PlainAdActivity.show(activity, "GroMore interstitial " + adUnitId, new PlainAd.Events() {
            @Override
            public void onShown() {
                if (listener != null) listener.onInterstitialShow();
            }

            @Override
            public void onClicked() {
                if (listener != null) listener.onInterstitialAdClick();
            }

            @Override
            public void onClosed() {
                if (listener != null) listener.onInterstitialClosed();
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
