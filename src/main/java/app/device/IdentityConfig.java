/*
 * Supplies eight string settings that come from a Base64-encoded JSON asset and are cached in
 * SpUtil storage. Each getter goes through getStoredValue, which returns the cached value when it
 * is non-empty. Otherwise it reloads the whole asset through fetchAndStoreConfig and reads again.
 * Values are cached only as a complete set of eight, so one missing key leaves all of them
 * uncached, and later lookups re-read and re-parse the asset.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import app.StringLookup;

import com.welsalin.ads.core.internal.utils.SpUtil;

import org.json.JSONObject;

public class IdentityConfig {
    public static final String settingKeyA = StringLookup.get("");
    public static final String assetPath = StringLookup.get("");
    public static final String settingKey1 = StringLookup.get("");
    public static final String settingKey2 = StringLookup.get("");
    public static final String settingKey3 = StringLookup.get("");
    public static final String settingKey4 = StringLookup.get("");
    public static final String settingKey5 = StringLookup.get("");
    public static final String settingKey6 = StringLookup.get("");
    public static final String settingKey7 = StringLookup.get("");
    public static final String settingKey8 = StringLookup.get("");

    public static String getStoredValue(Context context, String key) {
        // The empty default means that a missing key and an empty stored value both trigger a
        // reload.
        String value = SpUtil.getDefault().getString(key, "");
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        fetchAndStoreConfig(context);
        // Can still be empty when the asset was unusable; the result is whatever SpUtil returns
        // for that key.
        return SpUtil.getDefault().getString(key);
    }

    // Reads the Base64-encoded JSON asset and stores its values only when all of them are present.
    public static void fetchAndStoreConfig(Context context) {
        // A missing asset gives empty text from AssetReader. Malformed Base64 throws
        // IllegalArgumentException here, outside the try, so it reaches the caller.
        String text = Base64Utils.decodeBase64(AssetReader.readAssetText(context, assetPath));
        try {
            JSONObject json = new JSONObject(text);
            // optString with an empty default treats absent keys and empty values the same way.
            String v1 = json.optString(settingKey1, "");
            String v2 = json.optString(settingKey2, "");
            String v3 = json.optString(settingKey3, "");
            String v4 = json.optString(settingKey4, "");
            String v5 = json.optString(settingKey5, "");
            String v6 = json.optString(settingKey6, "");
            String v7 = json.optString(settingKey7, "");
            String v8 = json.optString(settingKey8, "");
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2) && !TextUtils.isEmpty(v3) && !TextUtils.isEmpty(v4) && !TextUtils.isEmpty(v5) && !TextUtils.isEmpty(v6) && !TextUtils.isEmpty(v7) && !TextUtils.isEmpty(v8)) {
                try {
                    SpUtil.getDefault().init(context);
                    // Keys are written one at a time, so a failure partway through leaves the
                    // earlier keys stored and the later ones not.
                    SpUtil.getDefault().putString(settingKey1, v1);
                    SpUtil.getDefault().putString(settingKey2, v2);
                    SpUtil.getDefault().putString(settingKey3, v3);
                    SpUtil.getDefault().putString(settingKey4, v4);
                    SpUtil.getDefault().putString(settingKey5, v5);
                    SpUtil.getDefault().putString(settingKey6, v6);
                    SpUtil.getDefault().putString(settingKey7, v7);
                    SpUtil.getDefault().putString(settingKey8, v8);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    public static String getSetting1(Context context) {
        return getStoredValue(context, settingKey1);
    }

    public static String getSetting2(Context context) {
        return getStoredValue(context, settingKey2);
    }

    public static String getSetting3(Context context) {
        return getStoredValue(context, settingKey3);
    }

    public static String getSetting4(Context context) {
        return getStoredValue(context, settingKey4);
    }

    public static String getSetting5(Context context) {
        return getStoredValue(context, settingKey5);
    }

    public static String getSetting6(Context context) {
        return getStoredValue(context, settingKey6);
    }

    public static String getSetting7(Context context) {
        return getStoredValue(context, settingKey7);
    }

    public static String getSetting8(Context context) {
        return getStoredValue(context, settingKey8);
    }

    // Settings 1/2 are the event tracker's app id and key (3/4 config requests, 5/6 payloads, 7/8 reward verification).
    public static String getTrackerAppId(Context context) {
        // Uses the same lookup and reload path as getSetting1.
        return getSetting1(context);
    }

    public static String getTrackerApiKey(Context context) {
        return getSetting2(context);
    }
}
