package com.baidu.mobads.sdk.api;

import standin.PlainAd;
import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu banner view: it requests its ad as soon as it is created and shows it as
 * a plain view; shown, clicked and closed are reported from that view.
 */
public class AdView extends FrameLayout {
    private final String adPlaceId;
    private AdViewListener listener;
    private boolean destroyed;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        AdSettings.request(adPlaceId, new AdSettings.FillCallback() {
            @Override
            public void onFill(int ecpm) {
                if (destroyed) {
                    return;
                }
                addView(PlainAd.createView(getContext(), "Baidu banner " + adPlaceId, new PlainAd.Events() {
                    @Override
                    public void onShown() {
                        if (listener != null) listener.onAdShow(info());
                    }

                    @Override
                    public void onClicked() {
                        if (listener != null) listener.onAdClick(info());
                    }

                    @Override
                    public void onClosed() {
                        if (listener != null) listener.onAdClose(info());
                    }
                }));
                if (listener != null) listener.onAdReady(AdView.this);
            }

            @Override
            public void onError(int code, String message) {
                if (!destroyed && listener != null) listener.onAdFailed(message);
            }
        });
    }

    private JSONObject info() {
        JSONObject info = new JSONObject();
        try {
            info.put("adPlaceId", adPlaceId);
        } catch (Exception ignored) {
        }
        return info;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
