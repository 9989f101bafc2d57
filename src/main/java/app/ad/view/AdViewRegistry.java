/*
 * Process-wide map from an ad URL to its web view, keyed by the URL's hash code rather than the
 * string.
 */
package app.ad.view;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class AdViewRegistry {

    public static AdViewRegistry instance;

    public static AdViewRegistry getInstance() {
        if (instance == null) {
            synchronized (AdViewRegistry.class) {
                if (instance == null) {
                    instance = new AdViewRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Two different URLs with equal hash codes share one slot, so the later put replaces the
     * earlier view; a null url throws in both methods.
     */
    public Map<Integer, AdShownAwareView> ads = new HashMap<>();

    public AdShownAwareView getAd(String url) {
        return ads.get(url.hashCode());
    }

    public void putAd(String url, AdShownAwareView ad) {
        ads.put(url.hashCode(), ad);
    }

}
