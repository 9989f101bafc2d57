package com.qq.e.ads.interstitial2;

import standin.PlainAd;
import standin.PlainAdActivity;
import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/** Stand-in for the GDT interstitial: loads on request, shows in the stand-in PlainAdActivity. */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private int ecpm = -1;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        GDTAdSdk.request(posId, new GDTAdSdk.FillCallback() {
            @Override
            public void onFill(int fillEcpm) {
                ecpm = fillEcpm;
                valid = true;
                listener.onADReceive();
            }

            @Override
            public void onError(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    public int getECPM() {
        return ecpm;
    }

    public void show(Activity activity) {
        if (!valid) {
            return;
        }
        valid = false;
        PlainAdActivity.show(activity, "GDT interstitial " + posId, new PlainAd.Events() {
            @Override
            public void onShown() {
                listener.onADExposure();
            }

            @Override
            public void onClicked() {
                listener.onADClicked();
            }

            @Override
            public void onClosed() {
                listener.onADClosed();
            }
        });
    }

    public void destroy() {
        valid = false;
    }
}
