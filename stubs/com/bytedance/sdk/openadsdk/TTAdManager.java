package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle ad manager. */
public class TTAdManager {
    String appId;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, appId);
    }

    /**
     * Gives a fixed string, not the running SDK's version.
     */
    public String getSDKVersion() {
        return "5.3.0.5";
    }
}
