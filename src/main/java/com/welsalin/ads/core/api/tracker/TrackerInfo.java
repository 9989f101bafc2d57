/*
 * Holds the tracking data for one ad event, built by fromTrackItem from an InnerTrackItem. The
 * factory stores the primary line item as received, a delegate combining it with the secondary
 * line item, the owner and request ids, the content info, the duration and the scene id in public
 * fields. The deprecated flat fields (ad unit, ad type, network, eCPM) are filled from the same
 * line item at that moment and are not updated afterwards. toString joins these fields, with the
 * primary item's description, into one string.
 */
package com.welsalin.ads.core.api.tracker;

import androidx.annotation.NonNull;

import app.StringLookup;
import app.ads.lineitem.LineItemDelegate;
import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;

public class TrackerInfo {

    /**
     * Primary line item as received; toString casts it to LineItem, so any other ILineItem
     * implementation stored here makes toString throw.
     */
    public ILineItem adLineItem;
    /**
     * Delegate built from both the primary and secondary items; it stays null when the track item
     * had no primary line item, and getNetworkAdUnitId reads from it when present.
     */
    public ILineItem lineItem;
    public SecondaryLineItem secondaryLineItem;
    /**
     * Starts as an empty AdContentInfo, so getAdContentInfo returns non-null unless null is set
     * explicitly; fromTrackItem only replaces it when the source carries one.
     */
    public AdContentInfo adContentInfo = new AdContentInfo();
    public long duration;
    public String sceneId;



    /**
     * Never throws: any Exception or Error is printed and the partly filled info is returned, so
     * fields set before the failure keep their values and later ones keep defaults. Example: if
     * getAdUnitHolder() returns null, the exception at setAdUnitId leaves adUnitId as its initial
     * value, networkId and ecpm at 0, and duration and sceneId unset even though networkAdUnitId
     * was already copied. A non-LineItem value fails the cast at once and leaves every field at
     * its default.
     */
    public static TrackerInfo fromTrackItem(InnerTrackItem innerTrackItem) {
        TrackerInfo info = new TrackerInfo();
        try {
            LineItem lineItem = (LineItem) innerTrackItem.mLineItem;
            if (lineItem != null) {
                info.adLineItem = lineItem;
                info.lineItem = LineItemDelegate.newBuilder()
                        .withLineItem(innerTrackItem.mLineItem)
                        .withSecondaryLineItem(innerTrackItem.mSecondaryLineItem)
                        .build();

                info.setLineItemId(lineItem.getOwnerId());
                info.setLineItemRequestId(innerTrackItem.mLineItemRequestId);

                info.setNetworkAdUnitId(lineItem.getNetworkAdUnitId());
                info.setAdUnitId(lineItem.getAdUnitHolder().getId());
                info.setAdUnitName(lineItem.getAdUnitHolder().getName());
                info.setAdType(lineItem.getAdType().getType());
                info.setNetworkId(lineItem.getNetwork().getNetworkId());
                info.setECPM(lineItem.getEcpm());
            }
            // Copied independently of the primary item, so secondaryLineItem can be set while
            // lineItem stays null.
            if (innerTrackItem.mSecondaryLineItem != null) {
                info.secondaryLineItem = innerTrackItem.mSecondaryLineItem;
            }
            if (innerTrackItem.mAdContentInfo != null) {
                info.setAdContentInfo(innerTrackItem.mAdContentInfo);
            }
            // Duration and scene id are copied whether or not a primary line item was present, as
            // long as nothing above threw.
            info.duration = innerTrackItem.mDuration;
            info.sceneId = innerTrackItem.mSceneId;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return info;
    }



    public String getSceneId() {
        return sceneId;
    }


    public AdContentInfo getAdContentInfo() {
        return adContentInfo;
    }

    @Deprecated
    public int adType;
    @Deprecated
    public String adUnitId = "";
    @Deprecated
    public String adUnitName;
    @Deprecated
    public float ecpm;
    @Deprecated
    public int networkId;
    @Deprecated
    public String networkAdUnitId = "";


    public String lineItemId;

    public String lineItemRequestId;

    public long getDuration() {
        return duration;
    }

    public ILineItem getLineItem() {
        return lineItem;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    public void setAdContentInfo(AdContentInfo adContentInfo) {
        this.adContentInfo = adContentInfo;
    }

    public void setLineItemId(String lineItemId) {
        this.lineItemId = lineItemId;
    }

    public void setLineItemRequestId(String lineItemRequestId) {
        this.lineItemRequestId = lineItemRequestId;
    }

    /**
     * Reads from the argument rather than from this object, so a null argument throws
     * NullPointerException.
     */
    @Deprecated
    public static String getNetworkAdUnitId(ILineItem lineItem) {
        return lineItem.getNetworkAdUnitId();
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public String getLineItemRequestId() {
        return lineItemRequestId;
    }

    @Deprecated
    public int getAdType() {
        return adType;
    }

    @Deprecated
    public String getAdUnitId() {
        return adUnitId;
    }

    @Deprecated
    public String getAdUnitName() {
        return adUnitName;
    }

    /**
     * use {@link app.ads.lineitem.LineItem#getEcpm()} instead
     */
    @Deprecated
    public float geteCPM() {
        return ecpm;
    }

    /**
     * use {@link app.ads.lineitem.LineItem#getNetwork()} instead
     */
    @Deprecated
    public int getNetworkId() {
        return networkId;
    }

    /**
     * use {@link app.ads.lineitem.LineItem#getNetworkAdUnitId()} instead
     */
    @Deprecated
    public String getNetworkAdUnitId() {

        // Prefers the delegate over the stored copy, so for infos built with a line item the value
        // comes from the delegate; the stored field is only the fallback when lineItem is null.
        return lineItem != null ? lineItem.getNetworkAdUnitId() : networkAdUnitId;
    }

    /**
     * use {@link app.ads.lineitem.LineItem#getNetworkAdUnitId()} instead
     */
    @Deprecated
    public String getLineitemAdUnitId() {
        // Unlike getNetworkAdUnitId, returns only the stored field and ignores the delegate.
        return networkAdUnitId;
    }

    /**
     * use {@link app.ads.lineitem.LineItem#getAdType()} instead
     */
    @Deprecated
    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * use {@link app.ads.lineitem.LineItem#getAdUnitHolder()} instead
     */
    @Deprecated
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
    /**
     * use {@link app.ads.lineitem.LineItem#getAdUnitHolder()} instead
     */
    @Deprecated
    public void setAdUnitName(String adUnitName) {
        this.adUnitName = adUnitName;
    }

    /**
     * use {@link app.ads.lineitem.LineItem#getEcpm()} instead
     */
    @Deprecated
    public void setECPM(float ecpm) {
        this.ecpm = ecpm;
    }


    /**
     * use {@link app.ads.lineitem.LineItem#getNetwork()} instead
     */
    @Deprecated
    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }


    /**
     * use {@link app.ads.lineitem.LineItem#getNetworkAdUnitId()} instead
     */
    @Deprecated
    public void setNetworkAdUnitId(String networkAdUnitId) {
        this.networkAdUnitId = networkAdUnitId;
    }

    @Override
    @NonNull
    public String toString() {
        // The primary item is shown through LineItem.describe() and prints as null when absent;
        // the other fields are concatenated with String.valueOf semantics, so null fields appear
        // as null.
        return StringLookup.decode("") + adUnitName
                + StringLookup.decode("") + adUnitId
                + StringLookup.decode("") + adType
                + StringLookup.decode("") + networkId
                + StringLookup.decode("") + networkAdUnitId
                + StringLookup.decode("") + ecpm
                + StringLookup.decode("") + (adLineItem != null ? ((LineItem) adLineItem).describe() : null)
                + StringLookup.decode("") + secondaryLineItem
                + StringLookup.decode("") + lineItemRequestId
                + StringLookup.decode("") + duration
                + StringLookup.decode("") + sceneId;
    }
}
