package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent GDT SDK entry point. Requests are answered on the main thread; whether
 * they fill, and at what eCPM, is the one setting a test (or app) gives.
 */
public class GDTAdSdk {
    /** eCPM in cents that requests are filled at; below 0 means no fill. */
    public static int fillEcpm = 0;
    /** How long each answer is held before it arrives (0: the next main-loop turn). */
    public static long answerDelayMs = 0;
    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    /** Answers one ad request: onFill runs with the fill's eCPM, or onError gets a GDT error. */
    public static void request(String posId, final FillCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sAppId) || TextUtils.isEmpty(posId)) {
                    callback.onError(new AdError(4001, "app id or pos id missing"));
                } else if (fillEcpm < 0) {
                    callback.onError(new AdError(5004, "no ad fill"));
                } else {
                    callback.onFill(fillEcpm);
                }
            }
        }, answerDelayMs);
    }

    public interface FillCallback {
        void onFill(int ecpm);

        void onError(AdError error);
    }
}
