/*
 * Builds TrackInfo from a GroMore interstitial's media extra info map, reading its interaction
 * type and click value.
 */
package com.welsalin.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.welsalin.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.welsalin.ads.mediation.gromore_fetcher.TrackInfo;

import java.util.Map;

/**
 * Reads the tracking data of a loaded GroMore interstitial from its media extra info; null when the
 * ad has none (not loaded).
 */
public class MBInterstitialFetcher {
    public static TrackInfo fetch(Context context, GMInterstitialAd ad) {
        if (ad == null) {
            return null;
        }
        Map<String, Object> info = ad.getMediaExtraInfo();
        Object type = info.get("interaction_type");
        // Anything but an Integer under interaction_type, a missing key included, yields null; the
        // click value is optional and becomes its toString or null.
        if (!(type instanceof Integer)) {
            return null;
        }
        Object clickUrl = info.get("click_url");
        return new TrackInfo(new BaseAdInfo((Integer) type, clickUrl != null ? clickUrl.toString() : null));
    }
}
