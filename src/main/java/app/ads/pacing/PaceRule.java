/*
 * Holds an impression-cap rule read from JSON: an on/off flag, a count and a time unit. The ad
 * adapters append its text form to the over-cap error.
 */
package app.ads.pacing;

import androidx.annotation.NonNull;

import app.StringDecoder;

import org.json.JSONObject;

public class PaceRule {
    public static final String enabledKey = StringDecoder.decode("");
    public static final String countKey = StringDecoder.decode("");
    public static final String unitKey = StringDecoder.decode("");

    public boolean enabled;
    public int count;
    public String unit = "";

    /**
     * A null object yields a disabled rule with count 0 and an empty unit. Missing keys fall back
     * to optInt's 0 and optString's empty string.
     */
    public static PaceRule parse(JSONObject jsonObject) {
        PaceRule result = new PaceRule();
        if (jsonObject != null) {
            // Only the integer 1 enables the rule. Any other value, including a missing key,
            // leaves it off.
            result.enabled = jsonObject.optInt(enabledKey)==1;
            result.count = jsonObject.optInt(countKey);
            result.unit = jsonObject.optString(unitKey);
        }

        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    /**
     * Each unit check compares the stored unit with a fixed key, so a unit that matches none of
     * the three makes all of these return false.
     */
    public boolean isMinuteUnit() {
        return unit.equals(StringDecoder.decode(""));
    }

    public boolean isHourUnit() {
        return unit.equals(StringDecoder.decode(""));
    }

    public boolean isDayUnit() {
        return unit.equals(StringDecoder.decode(""));
    }

    @Override
    @NonNull
    public String toString() {
        // Count and unit label are appended only when the rule is enabled. A disabled rule prints
        // just the flag.
        return StringDecoder.decode("") +
                enabled + (enabled ?
                StringDecoder.decode("") + count + StringDecoder.decode("") + PaceUnit.toLabel(unit)
                : "");
    }
}
