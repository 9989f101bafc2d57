/*
 * Builds a reward-tip configuration from a JSON object: a mode, a label, a list of network ids
 * split from one string, and a toast duration. Keys and the split separator come from
 * StringLookup.
 */
package app.ads.lineitem;

import app.StringLookup;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RewardTipConfig {
    public static final String KEY_MODE = StringLookup.lookup("");
    public static final String KEY_LABEL = StringLookup.lookup("");
    public static final String KEY_NETWORK_IDS = StringLookup.lookup("");
    public static final String KEY_TOAST_DURATION = StringLookup.lookup("");
    public int mode;
    public List<String> networkIds;
    public String label = "";
    public long toastDurationMillis;

    /**
     * A null object returns mode 0, label "", null networkIds and 0 duration; these differ from
     * the missing-key defaults, which are 3 and 4000.
     */
    public static RewardTipConfig parse(JSONObject object) {
        RewardTipConfig config = new RewardTipConfig();
        if (object != null) {
            config.mode = object.optInt(KEY_MODE, 3);
            config.label = object.optString(KEY_LABEL);
            String ids = object.optString(KEY_NETWORK_IDS);
            // A missing key gives "" from optString, which splits into a one-element list holding
            // "". The list is fixed-size: add or remove throws.
            config.networkIds = Arrays.asList(ids.split(StringLookup.lookup("")));
            // Read with optInt and widened to long, so values beyond int range are not kept.
            config.toastDurationMillis = object.optInt(KEY_TOAST_DURATION, 4000);
        }
        return config;
    }

    public int getMode() {
        return mode;
    }

    public long getToastDurationMillis() {
        return toastDurationMillis;
    }

    public List<String> getNetworkIds() {
        return networkIds;
    }

    @Override
    public String toString() {
        return StringLookup.lookup("") + mode + '\'' +
                StringLookup.lookup("")+label + '\'' +
                StringLookup.lookup("") + networkIds+
                '}';
    }
}
