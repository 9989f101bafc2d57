package com.bytedance.sdk.openadsdk;

import standin.PlainAd;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for one Pangle self-render ad: texts, images (or, for video ads, a video view), and the
 * binding to the app's views (shown once the container is on screen, clicked from the click views).
 */
public class TTNativeAd {
    private final Context context;
    final String id;
    private final int interactionType;
    private final boolean video;
    private TTAppDownloadListener downloadListener;

    TTNativeAd(Context context, String id, int interactionType, boolean video) {
        this.context = context;
        this.id = id;
        this.interactionType = interactionType;
        this.video = video;
    }

    public String getTitle() {
        return "Pangle " + id;
    }

    public String getDescription() {
        return "Pangle native ad " + id;
    }

    public String getSource() {
        return "Pangle";
    }

    public String getButtonText() {
        return interactionType == 4 ? "Download" : "Open";
    }

    public TTImage getIcon() {
        return new TTImage("https://pangle.stand-in/icon/" + Uri.encode(id) + ".png");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("https://pangle.stand-in/image/" + Uri.encode(id) + ".png"));
    }

    public int getInteractionType() {
        return interactionType;
    }

    /** 5 for a video ad, 3 for a large image. */
    public int getImageMode() {
        return video ? 5 : 3;
    }

    /** The video view of a video ad, null otherwise. */
    public View getAdView() {
        // Gives a new TextView showing a made-up video address on each call, where Pangle gives a
        // view that plays the ad's video.
        if (!video) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText("https://pangle.stand-in/video/" + Uri.encode(id) + ".mp4");
        return view;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, final AdInteractionListener listener) {
        final TTNativeAd ad = this;
        // Passes no creative views, so only clickViews report clicks; in Pangle, taps on
        // creativeViews also fire the ad's creative action.
        PlainAd.track(container, clickViews, null, new PlainAd.Events() {
            @Override
            public void onShown() {
                listener.onAdShow(ad);
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(container, ad);
                TTAdNative.download(interactionType, downloadListener, id);
            }

            @Override
            public void onClosed() {
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
