/*
 * Holds a cooldown window read from JSON: an on/off flag, a count and a time unit. toMillis turns
 * the window into a duration. Its text form is appended to the in-pace error the ad adapters
 * report.
 */
package app.ads.pacing;

import androidx.annotation.NonNull;

import app.StringDecoder;

import org.json.JSONObject;

public class PaceWindow {
    public static final String enabledKey = StringDecoder.decode("");
    public static final String countKey = StringDecoder.decode("");
    public static final String unitKey = StringDecoder.decode("");

    public boolean enabled;
    public int count;
    public String unit = "";

    /**
     * Parsed like PaceRule. A null object or missing keys give a disabled window with count 0 and
     * an empty unit.
     */
    public static PaceWindow parse(JSONObject jsonObject) {
        PaceWindow result = new PaceWindow();
        if (jsonObject != null) {
            result.enabled = jsonObject.optInt(enabledKey) == 1;
            result.count = jsonObject.optInt(countKey);
            result.unit = jsonObject.optString(unitKey);
        }

        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Converts the count to minutes by unit, then to milliseconds. For example, count 2 with the
     * hour key gives 120 minutes and 7,200,000 ms. A unit matching none of the keys gives 0.
     */
    public long toMillis() {
        int minute = 0;
        if (unit.equals(StringDecoder.decode(""))) {
            //minute
            minute = count;
        } else if (unit.equals(StringDecoder.decode(""))) {
            //hour
            minute = count * 60;
        } else if (unit.equals(StringDecoder.decode(""))) {
            //day
            minute = count * 24 * 60;
        }
        // The 1000L factor makes the final result a long.
        return minute * 60 * 1000L;
    }

    /**
     * Joins the count and the unit's label with a space. toString uses this text only when the
     * window is enabled.
     */
    public String describe() {
        return count + " " + PaceUnit.toLabel(unit);
    }

    @Override
    @NonNull
    public String toString() {
        return StringDecoder.decode("") +
                enabled + (enabled ?
                StringDecoder.decode("") + describe()
                : "");
    }
}
