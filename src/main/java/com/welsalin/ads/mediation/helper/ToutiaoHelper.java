/*
 * Shared static Pangle plumbing for the adapters, with no state of its own. init starts the SDK.
 * The getters read the app id, slot code id and display modes out of a line item's server extras
 * map, using the key constants at the bottom. The rest turns Pangle error codes and interaction
 * types into this SDK's AdError and readable log text. The adapters call init in their
 * constructors before creating any TTAdNative.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.Map;

public class ToutiaoHelper {
    public static String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    public static String getMediationVersion() {
        return "5.3.0.5.0";
    }

    public static void init(Context context, String appId) {
        LogUtil.d("ToutiaoHelper", "Pangle SDK Version: " + getSdkVersion() + ", Mediation SDK Version: " + getMediationVersion());
        // The application context is used instead of the one passed in, so an Activity given by
        // the caller is not what the SDK receives.
        TTAdSdk.init(context.getApplicationContext(), appId);
    }

    public static String getAppId(Map<String, String> params) {
        // A missing key yields null, which is logged and returned as is, with no default.
        String appId = params.get(KEY_APP_ID);
        LogUtil.d("ToutiaoHelper", "app_id: " + appId);
        return appId;
    }

    public static String getCodeId(Map<String, String> params) {
        String codeId = params.get(KEY_CODE_ID);
        LogUtil.d("ToutiaoHelper", "code_id: " + codeId);
        return codeId;
    }

    public static int getNativeMode(Map<String, String> params) {
        return getMode(params, KEY_NATIVE_MODE);
    }

    public static int getFeedListMode(Map<String, String> params) {
        return getMode(params, KEY_FEEDLIST_MODE);
    }

    public static AdError getAdError(int code, String message) {
        AdError adError;
        // Error mapping: 20001 becomes NO_FILL, any code from 40000 to 49999 becomes
        // INVALID_REQUEST, and everything else becomes INTERNAL_ERROR. For example, 40006 gives
        // INVALID_REQUEST and 50000 gives INTERNAL_ERROR. Pangle's code and message are appended
        // in every case.
        if (code == 20001) {
            adError = AdError.NO_FILL();
        } else if (code >= 40000 && code < 50000) {
            adError = AdError.INVALID_REQUEST();
        } else {
            adError = AdError.INTERNAL_ERROR();
        }
        return adError.appendError(code, message);
    }

    /**
     * Only types 2 to 5 have names; any other value, for example 7, logs as Unknown(7).
     */
    public static String getInteractionTypeDesc(int type) {
        switch (type) {
            case 2:
                return "Browser";
            case 3:
                return "LandingPage";
            case 4:
                return "Download";
            case 5:
                return "Dial";
            default:
                return "Unknown(" + type + ")";
        }
    }

    /**
     * A missing, empty or blank value gives 0; otherwise the trimmed text is parsed, so " 2 "
     * gives 2. The null check must come first, because trim on null would throw. A non-numeric
     * value such as "a" makes Integer.parseInt throw NumberFormatException, which is not caught
     * here.
     */
    private static int getMode(Map<String, String> params, String key) {
        String mode = params.get(key);
        int result = 0;
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            result = Integer.parseInt(mode.trim());
        }
        LogUtil.d("ToutiaoHelper", key + ": " + result);
        return result;
    }

    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_CODE_ID = "code_id";
    private static final String KEY_NATIVE_MODE = "native_mode";
    private static final String KEY_FEEDLIST_MODE = "feedlist_mode";
}
