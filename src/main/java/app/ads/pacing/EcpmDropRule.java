/*
 * Parses three doubles from JSON: a minimum eCPM, a maximum eCPM and a drop percent. Any key that
 * is absent or not numeric becomes 0. toString prints all three.
 */
package app.ads.pacing;

import androidx.annotation.NonNull;

import app.StringDecoder;

import org.json.JSONObject;

public class EcpmDropRule {
    public static final String minEcpmKey = StringDecoder.decode("");
    public static final String maxEcpmKey = StringDecoder.decode("");
    public static final String dropPercentKey = StringDecoder.decode("");

    public double minEcpm;
    public double maxEcpm;
    public double dropPercent;

    @NonNull
    public static EcpmDropRule parse(JSONObject jsonObject) {
        EcpmDropRule result = new EcpmDropRule();
        if (jsonObject != null) {
            // optDouble falls back to 0 for absent or non-numeric values; nothing checks that min
            // is at most max or that the percent is in range.
            result.minEcpm = jsonObject.optDouble(minEcpmKey, 0);
            result.maxEcpm = jsonObject.optDouble(maxEcpmKey, 0);
            result.dropPercent = jsonObject.optDouble(dropPercentKey, 0);
        }

        return result;
    }

    public double getMinEcpm() {
        return minEcpm;
    }

    public double getMaxEcpm() {
        return maxEcpm;
    }

    public double getDropPercent() {
        return dropPercent;
    }

    @Override
    @NonNull
    public String toString() {
        return StringDecoder.decode("") +
                minEcpm + StringDecoder.decode("") + maxEcpm + StringDecoder.decode("") + dropPercent + "}";
    }
}
