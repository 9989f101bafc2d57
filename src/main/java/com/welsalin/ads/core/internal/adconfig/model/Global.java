/*
 * Holds global ad settings read from a JSON object whose key names are resolved through
 * StringLookup, with a default for every value the JSON lacks. parse turns a string into JSON and
 * hands it to fromJson, giving null if anything throws; fromJson with a null object yields the
 * same defaults as empty(). Durations arrive in seconds and are kept in milliseconds. The
 * accessors serve the parsed values, pick a random event URL, look up exchange rates and choose a
 * server, preferring a test server set on the default WelsaLinAds instance.
 */
package com.welsalin.ads.core.internal.adconfig.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.StringLookup;
import app.ads.lineitem.ListConfig;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.Network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Global {

    /**
     * Key names are resolved once when the class loads; fromJson reads with them and toString
     * prints them as labels.
     */
    public static final String adUnitIdKey = StringLookup.lookup("");
    public static final String excludedNetworkIdsKey = StringLookup.lookup("");
    public static final String minShowSecondsKey = StringLookup.lookup("");
    public static final String cacheDurationKey = StringLookup.lookup("");
    public static final String timeoutKey = StringLookup.lookup("");
    public static final String maxAttemptsKey = StringLookup.lookup("");
    public static final String timeoutKey2 = StringLookup.lookup("");
    public static final String maxAttemptsKey2 = StringLookup.lookup("");
    public static final String eventUrlsKey = StringLookup.lookup("");
    public static final String customParamsKey = StringLookup.lookup("");
    public static final String nameKey = StringLookup.lookup("");
    public static final String valueKey = StringLookup.lookup("");
    public static final String enabledKey = StringLookup.lookup("");
    public static final String channelPackagesKey = StringLookup.lookup("");
    public static final String exchangeRatesKey = StringLookup.lookup("");
    public static final String testModeKey = StringLookup.lookup("");
    public static final String bidConfigKey = StringLookup.lookup("");

    public static Global parse(String globalString) {
        try {
            JSONObject json = new JSONObject(globalString);
            return fromJson(json);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Global fromJson(JSONObject jsonObj) {
        Global global = new Global();
        // A null object leaves every field at its initializer value.
        if (jsonObj != null) {
            global.adUnitId = jsonObj.optString(adUnitIdKey);

            JSONArray excludedIdArray = jsonObj.optJSONArray(excludedNetworkIdsKey);
            if (excludedIdArray != null && excludedIdArray.length() > 0) {
                for (int i = 0; i < excludedIdArray.length(); i ++) {
                    // optInt turns a non-numeric entry into 0, and that 0 is still added to the
                    // excluded list.
                    int id = excludedIdArray.optInt(i);
                    global.excludedNetworkIds.add(id);
                }
            }

            global.minShowSeconds = jsonObj.optInt(minShowSecondsKey, 0);

            // A missing key defaults to 900 seconds, giving the same 900000 ms as the field
            // initializer; a value of 30 becomes 30000 ms.
            global.cacheDuration = jsonObj.optLong(cacheDurationKey, 60 * 15) * 1000L; // in seconds, convert to milliseconds

            // No default is given, so a missing key yields 0 ms; a value of 5 becomes 5000 ms. The
            // product is an int, so values above 2147483 seconds wrap around.
            global.timeout = jsonObj.optInt(timeoutKey2) * 1000; // in seconds, convert to milliseconds

            global.maxAttempts = jsonObj.optInt(maxAttemptsKey2, 1);

            JSONArray eventUrlsJsonArray = jsonObj.optJSONArray(eventUrlsKey);
            if (eventUrlsJsonArray != null) {
                int len = eventUrlsJsonArray.length();
                for (int i = 0; i < len; i++) {
                    String event = eventUrlsJsonArray.optString(i);
                    // Missing or empty entries are dropped, so the list holds only non-empty URLs
                    // after parsing.
                    if (!TextUtils.isEmpty(event)) {
                        global.eventUrls.add(event);
                    }
                }
            }

            JSONArray customParamsJsonArray = jsonObj.optJSONArray(customParamsKey);
            if (customParamsJsonArray != null) {
                int len = customParamsJsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject paramObj = customParamsJsonArray.optJSONObject(i);
                    String key = paramObj.optString(nameKey);
                    String value = paramObj.optString(valueKey);
                    // Entries with a repeated name overwrite the earlier value in the map.
                    global.customParams.put(key, value);
                }
            }

            // Any non-zero number enables; a missing key disables.
            global.enabled = jsonObj.optInt(enabledKey, 0) != 0;

            JSONArray channelPackagesArray = jsonObj.optJSONArray(channelPackagesKey);
            if (channelPackagesArray != null) {
                final int jsonArrayLen = channelPackagesArray.length();
                for (int i = 0; i < jsonArrayLen; i++) {
                    JSONObject channelObj = channelPackagesArray.optJSONObject(i);
                    String packageName = channelObj.optString(nameKey);
                    // Only each entry's name value is kept, and duplicates stay in the list.
                    global.channelPackages.add(packageName);
                }
            }

            // Null when the key is absent; getExchangeRate then returns 0.
            global.exchangeRates = jsonObj.optJSONObject(exchangeRatesKey);

            // Only exactly 1 turns test mode on, unlike enabled, where any non-zero value counts.
            global.testMode = jsonObj.optInt(testModeKey, 0) == 1;

            JSONObject bidConfigJsonObject = jsonObj.optJSONObject(bidConfigKey);
            // Parsed even when the key is absent, in which case ListConfig.parse receives null.
            global.bidConfig = ListConfig.parse(bidConfigJsonObject);
        }
        return global;
    }

    /**
     * Produces the same defaults as fromJson(null): 15-minute cache, zero timeout, one attempt,
     * empty collections.
     */
    public static Global empty() {
        return new Global();
    }

    public String adUnitId;
    public List<Integer> excludedNetworkIds = new ArrayList<>();
    public int minShowSeconds;
    /**
     * 1000 * 60 * 15 = 900000 ms, that is 15 minutes.
     */
    public long cacheDuration = 1000 * 60 * 15; // milliseconds
    public int timeout = 0; // milliseconds
    public int maxAttempts = 1;
    public List<String> eventUrls = new ArrayList<>();
    public HashMap<String, String> customParams = new HashMap<>();
    public boolean enabled;
    public ArrayList<String> channelPackages = new ArrayList<>();
    public JSONObject exchangeRates;
    public boolean testMode;
    public ListConfig bidConfig;

    public int getMinShowSeconds() {
        return minShowSeconds;
    }

    public long getCacheDuration() { // set in ms
        return cacheDuration;
    }

    public int getTimeout() { // set in ms
        return timeout;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    /**
     * Collections.shuffle reorders the passed list in place, so the caller's list order changes on
     * each call. The first non-empty entry after shuffling is returned; for ["", "a"] the result
     * is always "a", and a null, empty or all-empty list gives the default.
     */
    public final String pickRandomOrDefault(List<String> list, String defaultValue) {
        if (list == null || list.isEmpty()) {
            return defaultValue;
        }
        Collections.shuffle(list);
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return defaultValue;
    }

    @SuppressWarnings("WeakerAccess")
    public String getEventUrl() {
        // Each call also reshuffles eventUrls itself.
        return pickRandomOrDefault(eventUrls, "");
    }

    public double getExchangeRate(String name) {
        if (exchangeRates != null) {
            // Android's optDouble returns NaN for a missing or non-numeric name; 0 comes only when
            // no rates object was parsed.
            return exchangeRates.optDouble(name);
        }
        return 0;
    }

    public String getServer() {
        // A non-empty test server set on the default WelsaLinAds instance overrides the built-in
        // default.
        String server = WelsaLinAds.getDefault().getTestServer();
        if (!TextUtils.isEmpty(server)) {
            return server;
        }
        else {
            return getDefaultServer();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static String getDefaultServer() {
        return StringLookup.lookup("");
    }

    public HashMap<String, String> getCustomParams() {
        return customParams;
    }

    public ArrayList<String> getChannelPackages() {
        return channelPackages;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNetworkExcluded(Network network) {
        // Matches on network id, so network must be non-null; duplicates in the list do not change
        // the result.
        return excludedNetworkIds != null && excludedNetworkIds.contains(network.getNetworkId());
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isTestMode() {
        return testMode;
    }

    public ListConfig getBidConfig() {
        return bidConfig;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the ad unit id, exclusions, show time, cache duration, timeout, attempts,
        // event URLs, bid config and exchange rates; custom params, enabled, channel packages and
        // test mode are left out.
        StringBuilder sb = new StringBuilder();
        sb.append(StringLookup.lookup("")).append(adUnitId).append(StringLookup.lookup(""));
        sb.append(excludedNetworkIdsKey).append(StringLookup.lookup("")).append(excludedNetworkIds).append(StringLookup.lookup(""));
        sb.append(minShowSecondsKey).append(StringLookup.lookup("")).append(minShowSeconds).append(StringLookup.lookup(""));
        sb.append(cacheDurationKey).append(StringLookup.lookup("")).append(cacheDuration).append(StringLookup.lookup(""));
        sb.append(timeoutKey2).append(StringLookup.lookup("")).append(timeout).append(StringLookup.lookup(""));
        sb.append(maxAttemptsKey2).append(StringLookup.lookup("")).append(maxAttempts).append(StringLookup.lookup(""));
        sb.append(eventUrlsKey).append(StringLookup.lookup("")).append(eventUrls).append(StringLookup.lookup(""));
        sb.append(bidConfigKey).append(StringLookup.lookup("")).append(bidConfig).append(StringLookup.lookup(""));
        sb.append(exchangeRatesKey).append(StringLookup.lookup("")).append(exchangeRates);
        return sb.toString();
    }
}
