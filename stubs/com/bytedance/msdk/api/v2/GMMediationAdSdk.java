package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GroMore SDK entry point: initialize loads the mediation config (reported to the
 * registered callbacks on the main thread); requests are answered on the main thread. Whether they
 * fill is the one setting a test (or app) gives: the network ("pangle", "gdt", "baidu", ...) that
 * fills and its eCPM in cents, or null for no fill.
 */
public class GMMediationAdSdk {
    public static String fillAdn = "pangle";
    public static String fillEcpm = "0";
    private static GMAdConfig sConfig;
    private static boolean sConfigLoaded;
    private static final List<GMSettingConfigCallback> CALLBACKS = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, GMAdConfig config) {
        if (sConfig != null) {
            return;
        }
        sConfig = config;
        // The config load always succeeds here on the next main-thread pass with no fetch, whereas
        // GroMore downloads the mediation config from its server first.
        MAIN.post(() -> {
            sConfigLoaded = true;
            for (GMSettingConfigCallback callback : new ArrayList<>(CALLBACKS)) {
                callback.configLoad();
            }
        });
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        CALLBACKS.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        CALLBACKS.remove(callback);
    }

    public static String getSdkVersion() {
        return "3.8.0";
    }

    /** Answers a request; device data is read only as far as the app's privacy config allows. */
    public static void request(String adUnitId, final FillCallback callback) {
        MAIN.post(() -> {
            if (!sConfigLoaded || TextUtils.isEmpty(sConfig.appId) || TextUtils.isEmpty(adUnitId)) {
                callback.onError(new AdError(AdError.ERROR_CODE_INVALID_REQUEST, "not initialized or ad unit id missing"));
                return;
            }
            GMPrivacyConfig privacy = sConfig.privacyConfig;
            if (privacy != null && privacy.isCanUsePhoneState()) {
                privacy.getDevImei();
            }
            if (fillAdn == null) {
                callback.onError(new AdError(AdError.ERROR_CODE_NO_AD, "no ad fill"));
            } else {
                callback.onFill(fillAdn, fillEcpm);
            }
        });
    }

    public interface FillCallback {
        void onFill(String adn, String ecpm);

        void onError(AdError error);
    }
}
