package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pangle loader: every load answers on the main thread with the slot's count of
 * ads, or onError (20001 no fill, 40006 missing app or code id).
 */
public class TTAdNative {
    private final Context context;
    private final String appId;

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
        request(slot, listener, new Factory<TTBannerAd>() {
            @Override
            public TTBannerAd make(String id, int type) {
                return new TTBannerAd(context, id, type);
            }

            @Override
            public void deliver(List<TTBannerAd> ads) {
                listener.onBannerAdLoad(ads.get(0));
            }
        });
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        request(slot, listener, new Factory<TTFeedAd>() {
            @Override
            public TTFeedAd make(String id, int type) {
                return new TTFeedAd(context, id, type, false);
            }

            @Override
            public void deliver(List<TTFeedAd> ads) {
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadDrawFeedAd(AdSlot slot, final DrawFeedAdListener listener) {
        request(slot, listener, new Factory<TTDrawFeedAd>() {
            @Override
            public TTDrawFeedAd make(String id, int type) {
                return new TTDrawFeedAd(context, id, type);
            }

            @Override
            public void deliver(List<TTDrawFeedAd> ads) {
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeAd(AdSlot slot, final NativeAdListener listener) {
        request(slot, listener, new Factory<TTNativeAd>() {
            @Override
            public TTNativeAd make(String id, int type) {
                return new TTNativeAd(context, id, type, false);
            }

            @Override
            public void deliver(List<TTNativeAd> ads) {
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, final NativeExpressAdListener listener) {
        request(slot, listener, new Factory<TTNativeExpressAd>() {
            @Override
            public TTNativeExpressAd make(String id, int type) {
                return new TTNativeExpressAd(context, id, type);
            }

            @Override
            public void deliver(List<TTNativeExpressAd> ads) {
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /**
     * Needs no network: every load is answered by a post to the main thread, with fill and
     * interaction type read from TTAdSdk.fillInteractionType as it stands when the post runs, not
     * when the load was called; Pangle's loads fetch ads from its servers.
     */
    private <T> void request(final AdSlot slot, final ErrorListener listener, final Factory<T> factory) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int type = TTAdSdk.fillInteractionType;
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slot.codeId)) {
                listener.onError(40006, "app id or code id missing");
            } else if (type == 0) {
                listener.onError(20001, "no ad fill");
            } else {
                List<T> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(factory.make(slot.codeId + " #" + i, type));
                }
                factory.deliver(ads);
            }
        });
    }

    /** A download-type ad that is clicked downloads its app: progress and the end are reported. */
    static void download(int interactionType, TTAppDownloadListener listener, String id) {
        // Plays the whole download at once, onDownloadActive with 0 of 100 bytes then
        // onDownloadFinished, and never reports paused, failed or installed; Pangle's download
        // runs in the background and reports progress over time.
        if (interactionType == 4 && listener != null) {
            listener.onDownloadActive(100, 0, id + ".apk", id);
            listener.onDownloadFinished(100, id + ".apk", id);
        }
    }

    private interface Factory<T> {
        T make(String id, int interactionType);

        void deliver(List<T> ads);
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener extends ErrorListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
