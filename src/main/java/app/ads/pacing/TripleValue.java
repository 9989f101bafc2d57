package app.ads.pacing;

import androidx.annotation.NonNull;

import app.StringDecoder;

import org.json.JSONObject;

public class TripleValue {
    public static final String firstKey = StringDecoder.decode("");
    public static final String secondKey = StringDecoder.decode("");
    public static final String thirdKey = StringDecoder.decode("");

    public double first;
    public double second;
    public double third;

    @NonNull
    public static TripleValue parse(JSONObject jsonObject) {
        TripleValue result = new TripleValue();
        if (jsonObject != null) {
            result.first = jsonObject.optDouble(firstKey, 0);
            result.second = jsonObject.optDouble(secondKey, 0);
            result.third = jsonObject.optDouble(thirdKey, 0);
        }

        return result;
    }

    public double getFirst() {
        return first;
    }

    public double getSecond() {
        return second;
    }

    public double getThird() {
        return third;
    }

    @Override
    @NonNull
    public String toString() {
        return StringDecoder.decode("") +
                first + StringDecoder.decode("") + second + StringDecoder.decode("") + third + "}";
    }
}
