package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu native loader of one ad place: feed ads (self-render), express ads
 * (rendered by the SDK) and portrait video ads. Each filled request gives one ad.
 */
public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(final FeedAdListener listener) {
        load(false, listener);
    }

    public void loadPortraitVideoAd(final FeedAdListener listener) {
        load(true, listener);
    }

    private void load(final boolean video, final FeedAdListener listener) {
        AdSettings.request(adPlaceId, new AdSettings.FillCallback() {
            @Override
            public void onFill(int ecpm) {
                listener.onNativeLoad(Collections.singletonList(new NativeResponse(adPlaceId, ecpm, video)));
            }

            @Override
            public void onError(int code, String message) {
                listener.onNativeFail(code, message);
            }
        });
    }

    public void loadExpressAd(final ExpressAdListener listener) {
        AdSettings.request(adPlaceId, new AdSettings.FillCallback() {
            @Override
            public void onFill(int ecpm) {
                listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, adPlaceId)));
            }

            @Override
            public void onError(int code, String message) {
                listener.onNativeFail(code, message);
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String message);
    }
}
