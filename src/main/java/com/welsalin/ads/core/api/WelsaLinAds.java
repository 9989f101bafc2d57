/*
 * Hands out one lazily created SdkCore as the IFramework entry point and reports the version
 * constants.
 */
package com.welsalin.ads.core.api;

import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.core.internal.framework.IFramework;

/**
 * sdk 入口
 */
public class WelsaLinAds {
    public static final String SDK_VERSION = "4.0.9";
    public static final int SDK_VERSION_CODE = 409;

    private static volatile SdkCore sdkCore;

    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads, and
     * the lock ensures that concurrent first calls create only one SdkCore.
     */
    public static IFramework getDefault() {
        if (sdkCore == null) {
            synchronized (WelsaLinAds.class) {
                if (sdkCore == null) {
                    sdkCore = new SdkCore();
                }
            }
        }
        return sdkCore;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static int getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }
}
