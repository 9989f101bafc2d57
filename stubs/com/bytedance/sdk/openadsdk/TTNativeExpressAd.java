package com.bytedance.sdk.openadsdk;

import standin.PlainAd;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for a Pangle express ad: render() builds its plain view and reports it rendered; shown
 * and clicked come from that view, and its close mark dismisses it (reported to an
 * AdInteractionListener).
 */
public class TTNativeExpressAd {
    private final FrameLayout adView;
    private final String id;
    private final int interactionType;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String id, int interactionType) {
        this.adView = new FrameLayout(context);
        this.id = id;
        this.interactionType = interactionType;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return adView;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void render() {
        adView.removeAllViews();
        adView.addView(PlainAd.createView(adView.getContext(), "Pangle express " + id, new PlainAd.Events() {
            @Override
            public void onShown() {
                if (listener != null) listener.onAdShow(adView, interactionType);
            }

            @Override
            public void onClicked() {
                if (listener != null) listener.onAdClicked(adView, interactionType);
            }

            @Override
            public void onClosed() {
                if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
            }
        }));
        adView.post(() -> {
            // Posts the fixed sizes -1 and -2 rather than the rendered size Pangle reports, and
            // onRenderFail is never called.
            if (listener != null) listener.onRenderSuccess(adView, -1, -2);
        });
    }

    public void destroy() {
        adView.removeAllViews();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
