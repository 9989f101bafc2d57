/*
 * Sets the unit's loading priority to ECPM and picks, among the ready ads, the one whose line item
 * has the highest eCPM.
 */
package ads.unit.loader;

import ads.adapter.base.AdWrapper;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;

/**
 * Worth first: a load cycle waits while a line item with a higher eCPM is still loading, and the
 * ready ad with the highest eCPM is handed out.
 */
public class WorthFirstMediator<T extends AdWrapper> extends AdUnitLoader<T> {

    public WorthFirstMediator(AdUnitInfo loadConfig, LineItemFilter filter, AdLoader<T> factory) {
        super(loadConfig, filter, factory);
    }

    @Override
    public void setLoadConfig(AdUnitInfo loadConfig) {
        super.setLoadConfig(loadConfig);
        // Assigned after super so ECPM overrides whatever priority the base class derived from the
        // config.
        priority = LoadMode.Priority.ECPM;
    }

    @Override
    public T getReadyAd() {
        T best = null;
        // Strict greater-than keeps the earlier ad on ties: eCPMs 5, 8, 8 return the first 8.
        // Returns null when no ad is ready.
        for (T ad : getReadyAds()) {
            if (best == null || ((LineItem) ad.getLineItem()).getEcpm() > ((LineItem) best.getLineItem()).getEcpm()) {
                best = ad;
            }
        }
        return best;
    }
}
