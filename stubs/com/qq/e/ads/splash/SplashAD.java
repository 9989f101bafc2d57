package com.qq.e.ads.splash;

import standin.PlainAd;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT splash: fetchAdOnly loads it, showAd puts its plain view in the container;
 * the close mark dismisses it.
 */
public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private int ecpm = -1;
    private boolean loaded;

    /**
     * fetchDelay is ignored here, while the GDT SDK takes it as the time allowed for fetching the
     * ad.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        GDTAdSdk.request(posId, new GDTAdSdk.FillCallback() {
            @Override
            public void onFill(int fillEcpm) {
                ecpm = fillEcpm;
                loaded = true;
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            }

            @Override
            public void onError(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            listener.onNoAD(new AdError(4014, "splash not loaded or no container"));
            return;
        }
        loaded = false;
        container.removeAllViews();
        container.addView(PlainAd.createView(context, "GDT splash " + posId, new PlainAd.Events() {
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
                listener.onADDismissed();
            }
        }));
    }
}
