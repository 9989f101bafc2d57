/*
 * Carries an ad unit and its related tracking data until AdUnitInfo.fromTrackItem turns it into an
 * AdUnitInfo. That conversion reads only the unit, the secondary line item and the content info.
 */
package com.welsalin.ads.core.api.tracker;

import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;

public class InnerTrackAdUnitItem {
    public app.ads.lineitem.AdUnitInfo mAdUnit;
    public LineItem mLineItem;
    public SecondaryLineItem mSecondaryLineItem;

    /**
     * Stored as given; fromTrackItem does not carry it over.
     */
    public long mLoadSpentTime;
    public AdContentInfo mAdContentInfo;

    /**
     * Each setter stores its argument unchanged, null included, and returns this so calls chain.
     */
    public InnerTrackAdUnitItem setAdUnit(app.ads.lineitem.AdUnitInfo adUnit) {
        mAdUnit = adUnit;
        return this;
    }

    public InnerTrackAdUnitItem setLineItem(LineItem lineItem) {
        mLineItem = lineItem;
        return this;
    }

    public InnerTrackAdUnitItem setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mSecondaryLineItem = secondaryLineItem;
        return this;
    }

    public InnerTrackAdUnitItem setAdContentInfo(AdContentInfo adContentInfo) {
        mAdContentInfo = adContentInfo;
        return this;
    }

    public InnerTrackAdUnitItem setLoadSpentTime(long loadSpentTime) {
        mLoadSpentTime = loadSpentTime;
        return this;
    }
}
