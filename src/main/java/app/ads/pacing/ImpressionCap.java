package app.ads.pacing;

import androidx.annotation.NonNull;

import app.StringDecoder;

import org.json.JSONObject;

public class ImpressionCap {
    public static final String enabledKey = StringDecoder.decode("");
    public static final String countKey = StringDecoder.decode("");

    public boolean enabled;
    public int count;

    public static ImpressionCap parse(JSONObject jsonObject) {
        ImpressionCap result = new ImpressionCap();
        if (jsonObject != null) {
            result.enabled = jsonObject.optInt(enabledKey)==1;
            result.count = jsonObject.optInt(countKey);
        }

        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    @Override
    @NonNull
    public String toString() {
        return StringDecoder.decode("") +
                enabled + (enabled ? StringDecoder.decode("") + count : "");
    }
}
