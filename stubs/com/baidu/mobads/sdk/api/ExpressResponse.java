package com.baidu.mobads.sdk.api;

import standin.PlainAd;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for one Baidu express ad: render() builds its plain view and reports it rendered;
 * shown, clicked and disliked (its close mark) come from that view.
 */
public class ExpressResponse {
    private final FrameLayout adView;
    private final String id;
    private ExpressInteractionListener interactionListener;
    private ExpressDislikeListener dislikeListener;

    ExpressResponse(Context context, String id) {
        this.adView = new FrameLayout(context);
        this.id = id;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        interactionListener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        dislikeListener = listener;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        adView.removeAllViews();
        adView.addView(PlainAd.createView(adView.getContext(), "Baidu express " + id, new PlainAd.Events() {
            @Override
            public void onShown() {
                if (interactionListener != null) interactionListener.onAdExposed();
            }

            @Override
            public void onClicked() {
                if (interactionListener != null) interactionListener.onAdClick();
            }

            @Override
            public void onClosed() {
                if (dislikeListener != null) dislikeListener.onDislikeItemClick("close");
            }
        }));
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (interactionListener != null) interactionListener.onAdRenderSuccess(adView, -1, -2);
        });
    }

    public interface ExpressInteractionListener {
        void onAdRenderSuccess(View view, float width, float height);

        void onAdExposed();

        void onAdClick();
    }

    public interface ExpressDislikeListener {
        void onDislikeItemClick(String reason);
    }
}
