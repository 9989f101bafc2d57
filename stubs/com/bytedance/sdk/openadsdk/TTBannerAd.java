package com.bytedance.sdk.openadsdk;

import standin.PlainAd;
import android.content.Context;
import android.view.View;

/** Stand-in for a Pangle banner: a plain view reporting shown and clicked; a set download listener hears its state. */
public class TTBannerAd {
    private final Context context;
    private final String id;
    private final int interactionType;
    private View bannerView;
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTBannerAd(Context context, String id, int interactionType) {
        this.context = context;
        this.id = id;
        this.interactionType = interactionType;
    }

    public View getBannerView() {
        if (bannerView == null) {
            bannerView = PlainAd.createView(context, "Pangle banner " + id, new PlainAd.Events() {
                @Override
                public void onShown() {
                    if (interactionListener != null) interactionListener.onAdShow(bannerView, interactionType);
                }

                @Override
                public void onClicked() {
                    if (interactionListener != null) interactionListener.onAdClicked(bannerView, interactionType);
                    TTAdNative.download(interactionType, downloadListener, id);
                }

                @Override
                public void onClosed() {
                }
            });
        }
        return bannerView;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (listener != null && interactionType == 4) {
            listener.onIdle();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
