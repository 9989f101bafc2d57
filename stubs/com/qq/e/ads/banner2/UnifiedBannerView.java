package com.qq.e.ads.banner2;

import standin.PlainAd;
import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/** Stand-in for the GDT banner view: each loadAD puts a freshly filled plain ad view in it. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int ecpm = -1;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Empty body: the policy is ignored, while GDT's banner uses it to decide whether to ask
     * before an app download starts.
     */
    public void setDownConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadAD() {
        GDTAdSdk.request(posId, new GDTAdSdk.FillCallback() {
            @Override
            public void onFill(int fillEcpm) {
                ecpm = fillEcpm;
                removeAllViews();
                addView(PlainAd.createView(getContext(), "GDT banner " + posId, new PlainAd.Events() {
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
                }));
                listener.onADReceive();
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

    public void destroy() {
        removeAllViews();
    }
}
