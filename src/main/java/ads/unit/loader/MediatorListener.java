/*
 * The contract a mediator fulfils. The core configures it with a load config and a listener, or a
 * fallback listener, then starts loading and reads back ready ads or the ad for one line item.
 * Finally it destroys the mediator.
 */
package ads.unit.loader;

import ads.adapter.base.AdWrapper;
import ads.listener.AdListener2;
import ads.listener.FeedAdListener2;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;

import java.util.List;

/**
 * The mediator an ad core drives: it loads the ad unit's line items and reports to the core
 * (setListener), or to a feed core when no listener is set (setFallbackListener).
 */
public abstract class MediatorListener<T extends AdWrapper> {

    public abstract boolean isLoading();

    public abstract void setLoadConfig(AdUnitInfo loadConfig);

    public abstract void setListener(AdListener2 listener);

    public abstract void setFallbackListener(FeedAdListener2 listener);

    public abstract T getAdForLineItem(LineItem lineItem);

    public abstract T getReadyAd();

    public abstract List<T> getReadyAds();

    public abstract List<T> getAllAds();

    public abstract void destroy();

    public abstract void startLoading();
}
