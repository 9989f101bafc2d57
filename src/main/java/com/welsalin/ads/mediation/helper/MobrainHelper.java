/*
 * Static helpers for GroMore: starting the SDK with any global config, reading line-item settings,
 * waiting for the GroMore config to load, building per-network slot options, and turning a shown
 * interstitial's eCPM info or a GroMore error into this library's SecondaryLineItem and AdError.
 * Callbacks registered while the config is still loading can be removed with
 * unregisterConfigCallback.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.GMAdSlotGDTOption;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.mediation.networkconfig.MobrainGlobalConfig;

import java.util.Map;

public class MobrainHelper {
    public static String getSdkVersion() {
        return GMMediationAdSdk.getSdkVersion();
    }

    public static String getMediationVersion() {
        return "3.8.0.0";
    }

    /** Starts GroMore once, with the global MobrainGlobalConfig the app handed in, if any. */
    public static void init(Context context, String appId) {
        LogUtil.d("MobrainHelper", "GroMore SDK Version: " + getSdkVersion() + ", Mediation SDK Version: " + getMediationVersion());
        // The app id is always set; everything else is added only when NetworkConfigs returns a
        // MobrainGlobalConfig.
        GMAdConfig.Builder builder = new GMAdConfig.Builder().setAppId(appId);
        MobrainGlobalConfig config = NetworkConfigs.getGlobalNetworkConfig(MobrainGlobalConfig.class);
        if (config != null) {
            // Segment user info, privacy settings and the Pangle options all come from the same
            // global config; without one, none of them is set here.
            builder.setUserInfoForSegment(config.getUserInfoForSegment())
                    .setPrivacyConfig(config.getPrivacyConfig())
                    .setPangleOption(new GMPangleOption.Builder()
                            .setIsPaid(config.isPanglePaid())
                            .setKeywords(config.getPangleKeywords())
                            .setData(config.getPangleData())
                            .setTitleBarTheme(config.getPangleTitleBarTheme())
                            .setAllowShowNotify(config.allowPangleShowNotify())
                            .setAllowShowPageWhenScreenLock(config.allowPangleShowPageWhenScreenLock())
                            .build());
        }
        // Initialised with the application context, not the caller's.
        GMMediationAdSdk.initialize(context.getApplicationContext(), builder.build());
    }

    /**
     * Null when the key is missing; the value is logged in both cases.
     */
    public static String getAppId(Map<String, String> params) {
        String appId = params.get(KEY_APP_ID);
        LogUtil.d("MobrainHelper", "app_id: " + appId);
        return appId;
    }

    public static String getCodeId(Map<String, String> params) {
        String codeId = params.get(KEY_CODE_ID);
        LogUtil.d("MobrainHelper", "code_id: " + codeId);
        return codeId;
    }

    /** 1 = 3:2, 2 = 1:1, anything else 2:3. */
    public static int getExpressInterstitialSize(Map<String, String> params) {
        // Blank or missing gives 0, which falls in the anything-else case; otherwise the value
        // must be an integer or parseInt throws.
        String size = params.get(KEY_EXPRESS_INTERSTITIAL_SIZE);
        int result = 0;
        if (size != null && !TextUtils.isEmpty(size.trim())) {
            result = Integer.parseInt(size.trim());
        }
        return result;
    }

    /** Runs the callback at once when the GroMore config is already loaded, else when it loads. */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        // When the config is already loaded the callback runs synchronously on the caller's thread
        // and is never registered, so there is nothing to unregister afterwards.
        if (GMMediationAdSdk.configLoadSuccess()) {
            callback.configLoad();
        } else {
            GMMediationAdSdk.registerConfigCallback(callback);
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        GMMediationAdSdk.unregisterConfigCallback(callback);
    }

    public static GMAdSlotBaiduOption createBaiduFeedListAdSlot() {
        return new GMAdSlotBaiduOption.Builder().build();
    }

    /**
     * The muted flag only controls GDT auto-play inside GroMore; the Baidu option above is built
     * with the builder's defaults.
     */
    public static GMAdSlotGDTOption createGDTFeedListAdSlot(boolean muted) {
        return new GMAdSlotGDTOption.Builder().setGDTAutoPlayMuted(muted).build();
    }

    /** The network GroMore filled from, its slot id there and its eCPM (cents to units). */
    public static SecondaryLineItem generateSecondaryLineItem(String logTag, GMInterstitialAd ad) {
        // No eCPM info means no line item: null is returned before any parsing.
        GMAdEcpmInfo info = ad.getShowEcpm();
        if (info == null) {
            return null;
        }
        double ecpm = 0;
        try {
            // The pre-eCPM string is in cents, so "300" gives 3.0; an unparseable or null value is
            // caught and leaves 0.
            ecpm = Double.parseDouble(info.getPreEcpm()) / 100;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Unlike the Baidu helper, the item is not marked as bidding; the network comes from the
        // platform name and the unit id from the network's rit id.
        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder()
                .setNetwork(toNetwork(info.getAdNetworkPlatformName()))
                .setAdUnitId(info.getAdNetworkRitId())
                .seteCPM(ecpm)
                .build();
        LogUtil.d(logTag, "generateSecondaryLineItem: " + secondaryLineItem);
        return secondaryLineItem;
    }

    /**
     * Text for logs; null gives a fixed message instead of throwing.
     */
    public static String getAdErrorDesc(AdError adError) {
        return adError == null ? "AdError Is Null" : "code: " + adError.code + ", message: " + adError.message;
    }

    /**
     * A null error still yields an internal error with a note; otherwise no-ad and invalid-request
     * codes get their own kinds and the code and message are appended.
     */
    public static com.welsalin.ads.core.api.listener.AdError getAdError(AdError adError) {
        if (adError == null) {
            return com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("AdError Is Null");
        }
        com.welsalin.ads.core.api.listener.AdError error;
        if (adError.code == AdError.ERROR_CODE_NO_AD) {
            error = com.welsalin.ads.core.api.listener.AdError.NO_FILL();
        } else if (adError.code == AdError.ERROR_CODE_INVALID_REQUEST) {
            error = com.welsalin.ads.core.api.listener.AdError.INVALID_REQUEST();
        } else {
            error = com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR();
        }
        return error.appendError(adError.code, adError.message);
    }

    /**
     * Maps GroMore's network names to Network values; null or an unknown name falls back to
     * MOBRAIN, so "ks" gives KUAISHOU while "other" gives MOBRAIN.
     */
    private static Network toNetwork(String adn) {
        if (adn == null) {
            return Network.MOBRAIN;
        }
        switch (adn) {
            case "pangle":
                return Network.PANGLE;
            case "gdt":
                return Network.GDT;
            case "baidu":
                return Network.BAIDU;
            case "ks":
                return Network.KUAISHOU;
            case "mintegral":
                return Network.MINTEGRAL;
            case "sigmob":
                return Network.SIGMOB;
            case "admob":
                return Network.ADMOB;
            case "unity":
                return Network.UNITY;
            default:
                return Network.MOBRAIN;
        }
    }

    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_CODE_ID = "code_id";
    private static final String KEY_EXPRESS_INTERSTITIAL_SIZE = "express_interstitial_size";
}
