/*
 * Parses a small list setting made of a numeric mode and a list of item strings, which parse
 * splits from a single delimited string. A mode of 0, which is also the value when the key is
 * missing, means the list is active.
 */
package app.ads.lineitem;

import app.StringLookup;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ListConfig {
    public static final String KEY_MODE = StringLookup.lookup("");
    public static final String KEY_ITEMS = StringLookup.lookup("");
    public int mode;
    public List<String> items;

    /**
     * A null object leaves items null. Otherwise Arrays.asList returns a fixed-size list, so
     * adding to or removing from getItems throws UnsupportedOperationException.
     */
    public static ListConfig parse(JSONObject object) {
        ListConfig config = new ListConfig();
        if (object != null) {
            config.mode = object.optInt(KEY_MODE, 0);
            String itemStr = object.optString(KEY_ITEMS);
            config.items = Arrays.asList(itemStr.split(StringLookup.lookup("")));
        }
        return config;
    }

    public List<String> getItems() {
        return items;
    }

    public boolean isActive() {
        return mode == 0;
    }

    @Override
    public String toString() {
        return StringLookup.lookup("") + mode +
                StringLookup.lookup("") + items +
                '}';
    }
}
