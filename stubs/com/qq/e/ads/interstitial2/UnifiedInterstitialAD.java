package com.qq.e.ads.interstitial2;

import standin.PlainAd;
import standin.PlainAdActivity;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT interstitial: loads on request, shows in the stand-in PlainAdActivity. Its fills are videos
 * of videoMs: started when the page is shown, complete after that long on screen or when the page closes.
 */
public class UnifiedInterstitialAD {
    /** Play time of the video each fill carries; 0 fills pictures. */
    public static long videoMs = 15_000;
    private UnifiedInterstitialMediaListener mediaListener;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private int ecpm = -1;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ignores the option, which GDT applies to the video's playback; here only videoMs decides
     * whether a fill plays video.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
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
        final Handler handler = new Handler(Looper.getMainLooper());
        final boolean[] playing = {false};
        final Runnable complete = () -> {
            if (playing[0]) {
                playing[0] = false;
                mediaListener.onVideoComplete();
            }
        };
        PlainAdActivity.show(activity, "GDT interstitial " + posId, new PlainAd.Events() {
            @Override
            public void onShown() {
                listener.onADExposure();
                if (videoMs > 0 && mediaListener != null) {
                    playing[0] = true;
                    mediaListener.onVideoStart();
                    handler.postDelayed(complete, videoMs);
                }
            }

            @Override
            public void onClicked() {
                listener.onADClicked();
            }

            @Override
            public void onClosed() {
                handler.removeCallbacks(complete);
                complete.run();
                listener.onADClosed();
            }
        });
    }

    public void destroy() {
        valid = false;
    }
}
