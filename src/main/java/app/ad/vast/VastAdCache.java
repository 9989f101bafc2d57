/*
 * Process-wide in-memory cache of parsed VAST ad data keyed by URL. A null or empty URL is never
 * stored and always reads as a miss. A second put for the same URL replaces the earlier entry, and
 * nothing here evicts entries.
 */
package app.ad.vast;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VastAdCache {

    public static VastAdCache instance;

    public static VastAdCache getInstance() {
        if (instance == null) {
            synchronized (VastAdCache.class) {
                if (instance == null) {
                    instance = new VastAdCache();
                }
            }
        }
        return instance;
    }

    public Map<String, VastAdInfo> ads = new HashMap<>();

    public VastAdInfo getAd(String url) {
        if (!TextUtils.isEmpty(url)) {
            return ads.get(url);
        }
        return null;
    }

    public void putAd(String url, VastAdInfo info) {
        if (!TextUtils.isEmpty(url)) {
            ads.put(url, info);
        }
    }

}
