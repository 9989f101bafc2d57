package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle SDK entry point. Whether requests fill is the one setting a test (or
 * app) gives: the interaction type of the ads given (3 opens a page, 4 downloads an app), 0 for no
 * fill.
 */
public class TTAdSdk {
    public static int fillInteractionType = 3;
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * Only stores appId and ignores context; Pangle's init starts the SDK.
     */
    public static void init(Context context, String appId) {
        MANAGER.appId = appId;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
