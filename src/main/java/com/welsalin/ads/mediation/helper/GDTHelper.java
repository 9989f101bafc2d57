/*
 * Adapts the GDT ad SDK to the WelsaLin mediation layer. init starts the SDK with the application
 * context. The remaining static helpers read per-placement settings from a string map keyed by the
 * constants near the end of the class, build a SecondaryLineItem from a GDT price, and translate
 * GDT error codes into AdError values through toAdError. Integer settings default to 0 when
 * missing or blank, and the feed-list mode additionally falls back to the native mode. The class
 * itself keeps no state between calls.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.Map;

public class GDTHelper {
    public static String getSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    public static String getMediationVersion() {
        // Fixed adapter version string, reported next to the SDK version in init's log line.
        return "4.530.1400.0";
    }

    public static SecondaryLineItem generateSecondaryLineItem(String logTag, String posId, String cpm, boolean isSdkEcpm) {
        // Stays 0 when cpm is null, unparsable or not positive; a null or bad string throws inside
        // the try, where the exception is only printed.
        float ecpm = 0;
        try {
            float parsedCpm = Float.parseFloat(cpm);
            if (parsedCpm > 0) {
                // The price is divided by 100 before use as eCPM, so "1500" becomes 15.0 while
                // "-5" leaves 0.
                ecpm = parsedCpm / 100;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // isSdkEcpm is passed through as the bidding flag, and the GDT placement id becomes the ad
        // unit id.
        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder()
                .setNetwork(Network.GDT)
                .setAdUnitId(posId)
                .seteCPM(ecpm)
                .setIsBidding(isSdkEcpm)
                .build();
        LogUtil.d(logTag, "generateSecondaryLineItem: " + secondaryLineItem);
        return secondaryLineItem;
    }

    public static AdError getAdError(com.qq.e.comm.util.AdError error) {
        AdError adError;
        if (error != null) {
            // toAdError picks the kind from the GDT code and appends the code, and then the code
            // and the GDT message are appended together as well.
            adError = toAdError(error.getErrorCode());
            adError.appendError(error.getErrorCode(), error.getErrorMsg());
        } else {
            // A null GDT error still produces a non-null internal error, so callers get an AdError
            // back in both branches.
            adError = AdError.INTERNAL_ERROR();
            adError.appendError("AdError Is Null");
        }
        return adError;
    }

    public static AdError getInvalidEcpmLevelError(String ecpm) {
        AdError adError = AdError.INTERNAL_ERROR();
        return adError.appendError("Invalid eCPM Level: " + ecpm);
    }

    public static VideoOption getDefaultVideoOption(boolean autoPlayMuted) {
        return new VideoOption.Builder()
                .setAutoPlayMuted(autoPlayMuted)
                .setAutoPlayPolicy(1)
                .build();
    }

    public static void init(Context context, String appId) {
        LogUtil.d("GDTHelper", "GDT SDK Version: " + GDTHelper.getSdkVersion() + ", Mediation SDK Version: " + GDTHelper.getMediationVersion() + ", WelsaLin Version Must >= 2.0.0");
        // Passing the application context keeps the SDK from retaining a shorter-lived Activity
        // context.
        GDTAdSdk.init(context.getApplicationContext(), appId);
    }

    public static String getAppId(Map<String, String> params) {
        String appId = params.get(KEY_APP_ID);
        LogUtil.d("GDTHelper", "app_id: " + appId);
        return appId;
    }

    public static String getPosId(Map<String, String> params) {
        String posId = params.get(KEY_POS_ID);
        LogUtil.d("GDTHelper", "pos_id: " + posId);
        return posId;
    }

    public static boolean useEcpmLevel(Map<String, String> params) {
        String ecpmLevelString = params.get(KEY_USE_ECPM_LEVEL);
        int ecpmLevel = 0;
        // Blank values are skipped, and a non-numeric value is caught and leaves 0, so only a
        // trimmed integer equal to 1, such as " 1 " or "01", turns the feature on.
        if (ecpmLevelString != null && !TextUtils.isEmpty(ecpmLevelString.trim())) {
            try {
                ecpmLevel = Integer.parseInt(ecpmLevelString.trim());
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        LogUtil.d("GDTHelper", "use_ecpm_level: " + (ecpmLevel == 1));
        return ecpmLevel == 1;
    }

    public static DownAPPConfirmPolicy getDownAPPConfirmPolicy() {
        int network = WelsaLinAds.getDefault().getDownloadConfirmNetwork();
        // Download confirmation network settings 2 and 4 select the SDK's Default confirm policy;
        // every other value, including 0, selects NOConfirm.
        if (network == 2 ||
                network == 4) {
            LogUtil.d("GDTHelper", "DownAPPConfirmPolicy: Default");
            return DownAPPConfirmPolicy.Default;
        } else {
            LogUtil.d("GDTHelper", "DownAPPConfirmPolicy: NOConfirm");
            return DownAPPConfirmPolicy.NOConfirm;
        }
    }

    public static int getBannerMode(Map<String, String> params) {
        String mode = params.get(KEY_BANNER_MODE);
        int result = 0;
        // Missing or blank values give 0. Unlike in useEcpmLevel, a non-numeric value is not
        // caught, so Integer.parseInt throws NumberFormatException to the caller. The
        // interstitial, content type, native, splash and rewarded video getters follow the same
        // pattern.
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            result = Integer.parseInt(mode.trim());
        }
        LogUtil.d("GDTHelper", "banner_mode: " + result);
        return result;
    }

    public static int getInterstitialMode(Map<String, String> params) {
        String mode = params.get(KEY_INTERSTITIAL_MODE);
        int result = 0;
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            result = Integer.parseInt(mode.trim());
        }
        LogUtil.d("GDTHelper", "interstitial_mode: " + result);
        return result;
    }

    public static int getInterstitialContentType(Map<String, String> params) {
        String contentType = params.get(KEY_CONTENT_TYPE);
        int result = 0;
        if (contentType != null && !TextUtils.isEmpty(contentType.trim())) {
            result = Integer.parseInt(contentType.trim());
        }
        LogUtil.d("GDTHelper", "content_type: " + result);
        return result;
    }

    public static int getNativeMode(Map<String, String> params) {
        String mode = params.get(KEY_NATIVE_MODE);
        int result = 0;
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            result = Integer.parseInt(mode.trim());
        }
        LogUtil.d("GDTHelper", "native_mode: " + result);
        return result;
    }

    public static int getSplashMode(Map<String, String> params) {
        String mode = params.get(KEY_SPLASH_MODE);
        int result = 0;
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            result = Integer.parseInt(mode.trim());
        }
        LogUtil.d("GDTHelper", "splash_mode: " + result);
        return result;
    }

    public static int getFeedListMode(Map<String, String> params) {
        String mode = params.get(KEY_FEEDLIST_MODE);
        // feedlist_mode wins when it is non-blank; otherwise native_mode is used, and 0 is
        // returned only when both are missing or blank. For example, feedlist_mode "" with
        // native_mode " 2 " gives 2.
        if (mode == null) {
            mode = "";
        }
        mode = mode.trim();
        LogUtil.d("GDTHelper", "feedlist_mode: " + mode);
        if (!TextUtils.isEmpty(mode)) {
            // Non-numeric text here also throws an uncaught NumberFormatException.
            return Integer.parseInt(mode);
        }
        mode = params.get(KEY_NATIVE_MODE);
        if (mode == null) {
            mode = "";
        }
        mode = mode.trim();
        LogUtil.d("GDTHelper", "native_mode: " + mode);
        if (!TextUtils.isEmpty(mode)) {
            //未配置feedlist_mode时使用native_mode
            return Integer.parseInt(mode);
        }
        return 0;
    }

    public static int getRewardedVideoMode(Map<String, String> params) {
        String mode = params.get(KEY_REWARDEDVIDEO_MODE);
        int result = 0;
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            result = Integer.parseInt(mode.trim());
        }
        LogUtil.d("GDTHelper", "rewardedvideo_mode: " + result);
        return result;
    }

    /**
     * Keys read from the params map by the getters above.
     */
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_POS_ID = "pos_id";
    private static final String KEY_USE_ECPM_LEVEL = "use_ecpm_level";

    private static final String KEY_BANNER_MODE = "banner_mode";
    private static final String KEY_INTERSTITIAL_MODE = "interstitial_mode";
    private static final String KEY_NATIVE_MODE = "native_mode";
    private static final String KEY_FEEDLIST_MODE = "feedlist_mode";
    private static final String KEY_SPLASH_MODE = "splash_mode";
    private static final String KEY_REWARDEDVIDEO_MODE = "rewardedvideo_mode";
    private static final String KEY_CONTENT_TYPE = "content_type";

    private static AdError toAdError(int errorCode) {
        AdError adError;
        // Groups GDT codes into WelsaLin kinds: 2001 to 2003 and the listed 4xxx, 5xxx and 6000
        // codes mean an invalid request, 3001 and 3003 a network error, 3002 and 4011 a timeout,
        // and 5004 and 5005 no fill. Any unlisted code becomes an internal error.
        switch (errorCode) {
            case 2001:
            case 2002:
            case 2003:
                adError = AdError.INVALID_REQUEST();
                break;
            case 3001:
            case 3003:
                adError = AdError.NETWORK_ERROR();
                break;
            case 3002:
                adError = AdError.TIMEOUT();
                break;
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
            case 4007:
            case 4008:
            case 4009:
            case 4012:
            case 4013:
            case 5006:
            case 5009:
            case 5010:
            case 5011:
            case 5017:
            case 5018:
            case 5019:
                adError = AdError.INVALID_REQUEST();
                break;
            case 4011:
                adError = AdError.TIMEOUT();
                break;
            case 4016:
            case 5013:
            case 5021:
            case 6000:
                adError = AdError.INVALID_REQUEST();
                break;
            case 5004:
            case 5005:
                adError = AdError.NO_FILL();
                break;
            default:
                adError = AdError.INTERNAL_ERROR();
                break;
        }
        // The raw code is appended for every kind, so for example 5004 yields a no-fill error
        // carrying 5004.
        adError.appendError(errorCode);
        return adError;
    }
}
