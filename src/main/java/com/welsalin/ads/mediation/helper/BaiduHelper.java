/*
 * Static helpers for the Baidu adapters: initialising the SDK, reading settings from a line item's
 * server extras, mapping Baidu error codes to the shared AdError and turning a bid price into a
 * SecondaryLineItem. Every reader logs what it finds, and the two mode readers share one parser
 * that defaults to 0.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.AdSettings;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.Map;

public class BaiduHelper {
    public static String getSdkVersion() {
        return AdSettings.getSDKVersion();
    }

    public static String getMediationVersion() {
        return "9.29.0";
    }

    /**
     * Logs both versions, then initialises with the application context rather than the one passed
     * in.
     */
    public static void init(Context context, String appId) {
        LogUtil.d("BaiduHelper", "Baidu SDK Version: " + getSdkVersion() + ", Mediation SDK Version: " + getMediationVersion());
        AdSettings.init(context.getApplicationContext(), appId);
    }

    /**
     * Returns null when the key is missing; the value is logged either way.
     */
    public static String getAppId(Map<String, String> params) {
        String appId = params.get(KEY_APP_ID);
        LogUtil.d("BaiduHelper", "app_id: " + appId);
        return appId;
    }

    public static String getAdPlaceId(Map<String, String> params) {
        String adPlaceId = params.get(KEY_AD_PLACE_ID);
        LogUtil.d("BaiduHelper", "ad_place_id: " + adPlaceId);
        return adPlaceId;
    }

    public static int getNativeMode(Map<String, String> params) {
        return getMode(params, KEY_NATIVE_MODE);
    }

    public static int getFeedListMode(Map<String, String> params) {
        return getMode(params, KEY_FEEDLIST_MODE);
    }

    /**
     * No-fill and invalid-request codes map to their own AdError kinds and everything else to an
     * internal error; the raw code and message are appended in every case.
     */
    public static AdError getAdError(int code, String message) {
        AdError adError = code == AdSettings.ERROR_NO_FILL ? AdError.NO_FILL()
                : code == AdSettings.ERROR_INVALID_REQUEST ? AdError.INVALID_REQUEST() : AdError.INTERNAL_ERROR();
        return adError.appendError(code, message);
    }

    /** Baidu gives the bid price as an eCPM level in cents. */
    public static SecondaryLineItem generateSecondaryLineItem(String logTag, String adPlaceId, String ecpmLevel) {
        float ecpm = 0;
        try {
            // An unparseable or null price is caught and leaves eCPM at 0 instead of failing; for
            // example "1250" gives 12.5.
            ecpm = Float.parseFloat(ecpmLevel) / 100;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder()
                .setNetwork(Network.BAIDU)
                .setAdUnitId(adPlaceId)
                .seteCPM(ecpm)
                .setIsBidding(true)
                .build();
        LogUtil.d(logTag, "generateSecondaryLineItem: " + secondaryLineItem);
        return secondaryLineItem;
    }

    private static int getMode(Map<String, String> params, String key) {
        String mode = params.get(key);
        int result = 0;
        // A missing, empty or blank value gives 0; " 3 " is trimmed to 3, and any other
        // non-integer text makes parseInt throw.
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            result = Integer.parseInt(mode.trim());
        }
        LogUtil.d("BaiduHelper", key + ": " + result);
        return result;
    }

    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_AD_PLACE_ID = "ad_place_id";
    private static final String KEY_NATIVE_MODE = "native_mode";
    private static final String KEY_FEEDLIST_MODE = "feedlist_mode";
}
