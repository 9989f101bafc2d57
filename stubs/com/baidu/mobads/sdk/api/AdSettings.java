package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Baidu ads SDK's setup: init with an app id, the SDK version, and the answering
 * of ad requests on the main thread. Whether requests fill, and at what eCPM, is the one setting a
 * test (or app) gives.
 */
public class AdSettings {
    public static final int ERROR_INVALID_REQUEST = 1;
    public static final int ERROR_NO_FILL = 2;
    /** eCPM in cents that requests are filled at; below 0 means no fill. */
    public static int fillEcpm = 0;
    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    public static String getSDKVersion() {
        return "9.29";
    }

    public static void request(String placeId, final FillCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(sAppId) || TextUtils.isEmpty(placeId)) {
                callback.onError(ERROR_INVALID_REQUEST, "app id or ad place id missing");
            } else if (fillEcpm < 0) {
                callback.onError(ERROR_NO_FILL, "no ad fill");
            } else {
                callback.onFill(fillEcpm);
            }
        });
    }

    public interface FillCallback {
        void onFill(int ecpm);

        void onError(int code, String message);
    }
}
