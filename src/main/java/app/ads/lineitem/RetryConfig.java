package app.ads.lineitem;

import app.StringLookup;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RetryConfig {
    public static final String KEY_RETRY_COUNT = StringLookup.lookup("");
    public static final String KEY_LABEL = StringLookup.lookup("");
    public static final String KEY_HOSTS = StringLookup.lookup("");
    public static final String KEY_TIMEOUT = StringLookup.lookup("");
    public int retryCount;
    public List<String> hosts;
    public String label = "";
    public long timeoutMillis;

    public static RetryConfig parse(JSONObject object) {
        RetryConfig config = new RetryConfig();
        if (object != null) {
            config.retryCount = object.optInt(KEY_RETRY_COUNT, 3);
            config.label = object.optString(KEY_LABEL);
            String ip = object.optString(KEY_HOSTS);
            config.hosts = Arrays.asList(ip.split(StringLookup.lookup("")));
            config.timeoutMillis = object.optInt(KEY_TIMEOUT, 4000);
        }
        return config;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public List<String> getHosts() {
        return hosts;
    }

    @Override
    public String toString() {
        return StringLookup.lookup("") + retryCount + '\'' +
                StringLookup.lookup("")+label + '\'' +
                StringLookup.lookup("") + hosts+
                '}';
    }
}
