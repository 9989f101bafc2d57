/*
 * Holds the waterfall mode and strategy read from an ad unit's JSON. A null object leaves both
 * fields null, while missing keys give empty strings through optString.
 */
package app.ads.lineitem;

import app.StringLookup;

import org.json.JSONObject;

public class WaterfallConfig {
    public static final String KEY_MODE = StringLookup.a("");
    public static final String KEY_STRATEGY = StringLookup.a("");

    public String mode;
    public String strategy;

    public static WaterfallConfig fromJson(JSONObject jsonObject) {
        WaterfallConfig config = new WaterfallConfig();
        if (jsonObject != null) {
            config.mode = jsonObject.optString(KEY_MODE);
            config.strategy = jsonObject.optString(KEY_STRATEGY);
        }
        return config;
    }

    /**
     * Get waterfall strategy
     *
     * @return waterfall strategy
     */
    public String getStrategy() {
        return strategy;
    }

    @Override
    public String toString() {
        return StringLookup.a("") + mode + '\'' +
                StringLookup.a("") + strategy + '\'' +
                '}';
    }
}
