/*
 * Parses a cache-timeout setting from JSON: an on/off flag stored as an integer and a minute
 * count. toString adds the minutes only when the setting is enabled.
 */
package app.ads.pacing;

import androidx.annotation.NonNull;

import app.StringDecoder;

import org.json.JSONObject;

public class CacheTimeout {
    public static final String enabledKey = StringDecoder.decode("");
    public static final String minutesKey = StringDecoder.decode("");

    public boolean enabled;
    public int minutes;

    public static CacheTimeout parse(JSONObject jsonObject) {
        CacheTimeout result = new CacheTimeout();
        if (jsonObject != null) {
            // Only exactly 1 enables; a missing key (read as 0), 2 or -1 all leave it off.
            result.enabled = jsonObject.optInt(enabledKey)==1;
            // 0 when missing or not numeric; no range check.
            result.minutes = jsonObject.optInt(minutesKey);
        }

        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMinutes() {
        return minutes;
    }

    @Override
    @NonNull
    public String toString() {
        // Minutes appear only when enabled, so a disabled setting prints just the flag.
        return StringDecoder.decode("") +
                enabled + (enabled ? StringDecoder.decode("") + minutes : "");
    }
}
