/*
 * Overrides only ready-ad selection. It walks the line items in their list order under the shared
 * lock and, for each one, prefers the freshly loaded ad, falling back to the cached ad.
 */
package ads.unit.loader;

import ads.adapter.base.AdWrapper;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.requestfilter.LineItemFilter;

/**
 * The waterfall when the ad unit does not put cached ads first: for each line item, in order,
 * a freshly loaded ad is handed out before a cached one.
 */
public class LoadedFirstAdLoader<T extends AdWrapper> extends AdUnitLoader<T> {

    public LoadedFirstAdLoader(AdUnitInfo loadConfig, LineItemFilter filter, AdLoader<T> factory) {
        super(loadConfig, filter, factory);
    }

    @Override
    public T getReadyAd() {
        // Holds lock so lineItems and both ad maps are read together.
        synchronized (lock) {
            // Line-item order decides: the first line item with any ready ad wins, even if a later
            // one has a loaded ad.
            for (LineItem item : lineItems) {
                T ad = loadedAds.get(item.getOwnerId());
                // Falls back to the cached ad when there is no loaded ad or it is not ready.
                if (ad == null || !ad.innerIsReady()) {
                    ad = cachedAds.get(item.getOwnerId());
                }
                if (ad != null && ad.innerIsReady()) {
                    return ad;
                }
            }
            // Null when no line item has a ready ad.
            return null;
        }
    }
}
