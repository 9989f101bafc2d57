/*
 * Reads ad creative data out of a string-keyed parameter map and converts it into what the ad
 * loaders use: raw HTML, tracking and VAST strings, a parsed JSON object for native ads, and an
 * orientation lock for interstitials. Each getter is a single map lookup plus a debug log under a
 * shared tag. The map keys and log prefixes are produced by StringLookup.decode when the class is
 * first loaded. getAdError turns a small integer status into an AdError carrying a message.
 * replaceMacro fills placeholder tokens in a URL with the package name, the advertising id, the
 * last known location and an encoded user agent.
 */
package com.welsalin.ads.mediation.helper;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import app.StringLookup;
import app.device.DeviceInfo;
import app.util.AdIdHolder;
import app.util.LocationUtil;
import app.util.OrientationLock;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class CreativeHelper {
    private static final String TAG = StringLookup.decode("");
    /**
     * Keys looked up in the params map by the getters below; with standard Map implementations a
     * missing key makes the getter log and return null.
     */
    private static final String KEY_BANNER_HTML = StringLookup.decode("");
    private static final String KEY_BANNER_IMP_TRACK = StringLookup.decode("");
    private static final String KEY_INTERSTITIAL_HTML = StringLookup.decode("");
    private static final String KEY_INTERSTITIAL_VAST = StringLookup.decode("");
    private static final String KEY_INTERSTITIAL_ORIENTATION = StringLookup.decode("");
    private static final String KEY_INTERSTITIAL_IMP_TRACK = StringLookup.decode("");
    private static final String KEY_NATIVE = StringLookup.decode("");
    private static final String KEY_REWARDEDVIDEO_VAST = StringLookup.decode("");
    /**
     * Placeholder tokens that replaceMacro searches for inside URLs.
     */
    private static final String MACRO_APPID = StringLookup.decode("");
    private static final String MACRO_ADUNIT_ID = StringLookup.decode("");
    private static final String MACRO_LINEITEM_ID = StringLookup.decode("");
    private static final String MACRO_IPADDRESS = StringLookup.decode("");
    private static final String MACRO_BUNDLE = StringLookup.decode("");
    private static final String MACRO_DEVICE_ID = StringLookup.decode("");
    private static final String MACRO_LATITUDE = StringLookup.decode("");
    private static final String MACRO_LONGITUDE = StringLookup.decode("");
    private static final String MACRO_USER_AGENT = StringLookup.decode("");

    /**
     * 返回错误信息
     */
    public static AdError getAdError(int errorCode, String msg) {
        // Maps status codes onto AdError kinds: 2 is a network error, 3 no fill, 4 a timeout, and
        // 1 or any other value an internal error. For example (3, "empty") yields a no-fill error
        // with "empty" appended by appendError, whose result is what gets returned.
        AdError adError;
        switch (errorCode) {
            case 2:
                adError = AdError.NETWORK_ERROR();
                break;
            case 3:
                adError = AdError.NO_FILL();
                break;
            case 4:
                adError = AdError.TIMEOUT();
                break;
            case 1:
            default:
                adError = AdError.INTERNAL_ERROR();
                break;
        }
        return adError.appendError(msg);
    }

    /**
     * 返回Banner创意
     */
    public static String getBannerHtml(Map<String, String> params) {
        // Each creative getter is a plain lookup with no validation or trimming, and the value,
        // possibly null, is logged and returned unchanged.
        String html = params.get(KEY_BANNER_HTML);
        LogUtil.d(TAG, StringLookup.decode("") + html);
        return html;
    }

    /**
     * 返回Banner曝光监测
     */
    public static String getBannerImpTrack(Map<String, String> params) {
        String impTrack = params.get(KEY_BANNER_IMP_TRACK);
        LogUtil.d(TAG, StringLookup.decode("") + impTrack);
        return impTrack;
    }

    /**
     * 返回插屏创意
     */
    public static String getInterstitialHtml(Map<String, String> params) {
        String html = params.get(KEY_INTERSTITIAL_HTML);
        LogUtil.d(TAG, StringLookup.decode("") + html);
        return html;
    }

    /**
     * 返回插屏曝光监测
     */
    public static String getInterstitialImpTrack(Map<String, String> params) {
        String impTrack = params.get(KEY_INTERSTITIAL_IMP_TRACK);
        LogUtil.d(TAG, StringLookup.decode("") + impTrack);
        return impTrack;
    }

    /**
     * 返回插屏广告横竖屏
     */
    public static OrientationLock getInterstitialOrientation(Map<String, String> params) {
        // Defaults to UNSPECIFIED, which is also the result for an absent or empty value or for
        // any number other than 1 or 2; for example "2" gives LANDSCAPE while "0" stays
        // UNSPECIFIED.
        OrientationLock orientation = OrientationLock.UNSPECIFIED;
        String value = params.get(KEY_INTERSTITIAL_ORIENTATION);
        if (!TextUtils.isEmpty(value)) {
            // Integer.valueOf throws NumberFormatException for text such as "land" or " 1" with
            // spaces, and nothing in this method catches it, so the caller receives the exception.
            int orientationValue = Integer.valueOf(value);
            switch (orientationValue) {
                case 1:
                    orientation = OrientationLock.PORTRAIT;
                    break;
                case 2:
                    orientation = OrientationLock.LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    /**
     * 返回插屏视频或图片文件URL/VastTag
     */
    public static String getInterstitialVast(Map<String, String> params) {
        String vast = params.get(KEY_INTERSTITIAL_VAST);
        LogUtil.d(TAG, StringLookup.decode("") + vast);
        return vast;
    }

    /**
     * 返回自渲染数据json
     */
    public static JSONObject getNativeJson(Map<String, String> params) {
        String nativeString = params.get(KEY_NATIVE);
        LogUtil.d(TAG, StringLookup.decode("") + nativeString);
        // Any exception or error thrown while building the JSONObject, for example on malformed
        // text, is printed and converted to a null return, so callers must null-check the result.
        try {
            return new JSONObject(nativeString);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 返回激励视频文件URL/VastTag
     */
    public static String getRewardedVideoVast(Map<String, String> params) {
        String vast = params.get(KEY_REWARDEDVIDEO_VAST);
        LogUtil.d(TAG, StringLookup.decode("") + vast);
        return vast;
    }

    /**
     * 替换链接中的宏参数
     */
    public static String replaceMacro(Context context, String url) {
        // A null or empty url skips all substitution and is returned as given.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(MACRO_BUNDLE)) {
                // replaceAll treats the macro as a regular expression and replaces every
                // occurrence, not just the first.
                url = url.replaceAll(MACRO_BUNDLE, context.getPackageName());
            }
            if (url.contains(MACRO_DEVICE_ID)) {
                url = url.replaceAll(MACRO_DEVICE_ID, AdIdHolder.getAdId());
            }
            // The location is fetched only when one of the two coordinate macros is present, and a
            // single lookup serves both, so latitude and longitude come from the same fix.
            if (url.contains(MACRO_LATITUDE) || url.contains(MACRO_LONGITUDE)) {
                Location location = LocationUtil.getLastLocation(context);
                String latitude = "";
                String longitude = "";
                // With no last known location, both macros are replaced by empty strings rather
                // than left in the URL.
                if (location != null) {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                }
                if (url.contains(MACRO_LATITUDE)) {
                    url = url.replaceAll(MACRO_LATITUDE, latitude);
                }
                if (url.contains(MACRO_LONGITUDE)) {
                    url = url.replaceAll(MACRO_LONGITUDE, longitude);
                }
            }
            if (url.contains(MACRO_USER_AGENT)) {
                // The user agent is URL-encoded before insertion so its spaces, slashes and
                // parentheses do not break the query string; the one-argument encode uses the
                // platform default charset.
                url = url.replaceAll(MACRO_USER_AGENT, URLEncoder.encode(DeviceInfo.getUserAgent(context)));
            }
        }
        return url;
    }

}
