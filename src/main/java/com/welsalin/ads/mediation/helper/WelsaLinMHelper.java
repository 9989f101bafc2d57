/*
 * Both getters delegate to WelsaLinAds.getSdkVersion, so they always return the same string.
 */
package com.welsalin.ads.mediation.helper;

import com.welsalin.ads.core.api.WelsaLinAds;

/**
 * Versions of a nested WelsaLin ad unit: the SDK runs it itself, so both are this SDK's version.
 */
public class WelsaLinMHelper {
    public static String getSdkVersion() {
        return WelsaLinAds.getSdkVersion();
    }

    public static String getMediationVersion() {
        return WelsaLinAds.getSdkVersion();
    }
}
