package com.qq.e.ads.rewardvideo;

import standin.PlainAd;
import standin.PlainAdActivity;
import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * Stand-in for the GDT rewarded video: loads on request, shows in the stand-in PlainAdActivity; the
 * video counts as watched to the end when the viewer closes it, which earns the reward.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private int ecpm = -1;
    private boolean loaded;
    private boolean shown;

    /**
     * context and volumeOn are ignored here, while in the GDT SDK volumeOn chooses whether the
     * video starts with its sound on.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTAdSdk.request(posId, new GDTAdSdk.FillCallback() {
            @Override
            public void onFill(int fillEcpm) {
                ecpm = fillEcpm;
                loaded = true;
                shown = false;
                listener.onADLoad();
            }

            @Override
            public void onError(AdError error) {
                listener.onError(error);
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public int getECPM() {
        return ecpm;
    }

    public void showAD(Activity activity) {
        if (!isValid()) {
            listener.onError(new AdError(5012, "ad not loaded or already shown"));
            return;
        }
        shown = true;
        PlainAdActivity.show(activity, "GDT rewarded video " + posId, new PlainAd.Events() {
            @Override
            public void onShown() {
                listener.onADShow();
            }

            @Override
            public void onClicked() {
                listener.onADClick();
            }

            @Override
            public void onClosed() {
                listener.onVideoComplete();
                HashMap<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + ":" + System.currentTimeMillis());
                listener.onReward(reward);
                listener.onADClose();
            }
        });
    }
}
