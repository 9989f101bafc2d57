/*
 * Carries the data for one tracking event: the line item and its secondary line item, request ids,
 * scene, duration, feed index, content info and error. Each setter returns this, so an item is
 * built in one chain that starts from create().
 */
package com.welsalin.ads.core.api.tracker;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;

public class InnerTrackItem {
    public ILineItem mLineItem;
    public SecondaryLineItem mSecondaryLineItem;
    /**
     * Holds two ids, one for this line item's request and one for the enclosing ad unit's request;
     * both are null until set.
     */
    public String mLineItemRequestId;
    public String mAdUnitRequestId;
    public String mSceneId;
    public long mDuration;
    /**
     * Stays -1 until setFeedIndex is called, so events that never set it keep -1.
     */
    public int mFeedIndex = -1;
    public AdContentInfo mAdContentInfo;
    public AdError mAdError;

    /**
     * Returns a fresh item with every field at its default, so no state is shared between events.
     */
    public static InnerTrackItem create() {
        return new InnerTrackItem();
    }

    public InnerTrackItem setLineItem(ILineItem lineItem) {
        mLineItem = lineItem;
        return this;
    }

    public InnerTrackItem setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mSecondaryLineItem = secondaryLineItem;
        return this;
    }

    public InnerTrackItem setLineItemRequestId(String lineItemRequestId) {
        mLineItemRequestId = lineItemRequestId;
        return this;
    }

    public InnerTrackItem setAdUnitRequestId(String adUnitRequestId) {
        mAdUnitRequestId = adUnitRequestId;
        return this;
    }

    public InnerTrackItem setSceneId(String sceneId) {
        mSceneId = sceneId;
        return this;
    }

    public InnerTrackItem setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public InnerTrackItem setFeedIndex(int feedIndex) {
        mFeedIndex = feedIndex;
        return this;
    }

    public InnerTrackItem setAdContentInfo(AdContentInfo adContentInfo) {
        mAdContentInfo = adContentInfo;
        return this;
    }

    public InnerTrackItem setAdError(AdError adError) {
        mAdError = adError;
        return this;
    }
}
