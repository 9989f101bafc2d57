package com.baidu.mobads.sdk.api;

import standin.PlainAd;
import android.net.Uri;
import android.view.View;

import java.util.List;

/**
 * Stand-in for one Baidu self-render ad: its texts, image (or video) address and price, and the
 * binding to the app's views (exposed once the container is on screen, clicked from the click
 * views).
 */
public class NativeResponse {
    private final String id;
    private final int ecpm;
    private final boolean video;

    NativeResponse(String id, int ecpm, boolean video) {
        this.id = id;
        this.ecpm = ecpm;
        this.video = video;
    }

    public String getTitle() {
        return "Baidu " + id;
    }

    public String getDesc() {
        return "Baidu native ad " + id;
    }

    public String getIconUrl() {
        return "https://baidu.stand-in/icon/" + Uri.encode(id) + ".png";
    }

    public String getImageUrl() {
        return "https://baidu.stand-in/image/" + Uri.encode(id) + ".png";
    }

    public String getVideoUrl() {
        return video ? "https://baidu.stand-in/video/" + Uri.encode(id) + ".mp4" : null;
    }

    public String getBrandName() {
        return "Baidu";
    }

    public String getECPMLevel() {
        return String.valueOf(ecpm);
    }

    public void registerViewForInteraction(View container, List<View> clickViews, final AdInteractionListener listener) {
        PlainAd.track(container, clickViews, null, new PlainAd.Events() {
            @Override
            public void onShown() {
                listener.onADExposed();
            }

            @Override
            public void onClicked() {
                listener.onAdClick();
            }

            @Override
            public void onClosed() {
            }
        });
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onAdClick();
    }
}
