/*
 * Builds an AdUnitInfo from either an internal InnerTrackAdUnitItem or a bare ad unit with
 * optional content info. Each factory starts from a fresh instance whose adContentInfo is already
 * a non-null empty object. It then copies what it can, including the deprecated id, name and type
 * fields taken from the ad unit. Failures while copying are printed and swallowed, so a factory
 * returns a partly filled object instead of throwing.
 */
package com.welsalin.ads.core.api.tracker;

import androidx.annotation.NonNull;

import app.StringLookup;

import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;

public class AdUnitInfo {
    public IAdUnit adUnit;
    public SecondaryLineItem secondaryLineItem;
    // 已不再使用
    @Deprecated
    public String adUnitId;

    // 已不再使用
    @Deprecated
    public String adUnitName;

    // 已不再使用
    @Deprecated
    public int adType = AdType.Unknown.getType();
    /**
     * Starts as an empty AdContentInfo so a getter call yields an object even when none is
     * supplied; the setter and factories skip null arguments instead of overwriting it.
     */
    public AdContentInfo adContentInfo = new AdContentInfo();

    // 内部使用，转换AdUnitInfo
    public static AdUnitInfo fromTrackItem(InnerTrackAdUnitItem item) {
        AdUnitInfo adUnitInfo = new AdUnitInfo();
        if (item != null) {
            // Copies run in order, so a null mAdUnit throws at getId after adUnit,
            // secondaryLineItem and adContentInfo are set; the deprecated fields then keep their
            // defaults.
            try {
                adUnitInfo.adUnit = item.mAdUnit;
                adUnitInfo.secondaryLineItem = item.mSecondaryLineItem;
                AdContentInfo adContentInfo = item.mAdContentInfo;
                if (adContentInfo != null) {
                    adUnitInfo.adContentInfo = adContentInfo;
                }
                adUnitInfo.adUnitId = item.mAdUnit.getId();
                adUnitInfo.adUnitName = item.mAdUnit.getName();
                adUnitInfo.adType = item.mAdUnit.getAdType().getType();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return adUnitInfo;
    }

    // 仅由AdUnit生成，没有Ad展示等相关信息
    public static AdUnitInfo fromAdUnit(app.ads.lineitem.AdUnitInfo adUnit) {
        AdUnitInfo adUnitInfo = new AdUnitInfo();
        if (adUnit != null) {
            try {
                // Leaves secondaryLineItem null and adContentInfo as the empty default.
                adUnitInfo.adUnit = adUnit;
                adUnitInfo.adUnitId = adUnit.getId();
                adUnitInfo.adUnitName = adUnit.getName();
                adUnitInfo.adType = adUnit.getAdType().getType();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return adUnitInfo;
    }

    public static AdUnitInfo fromAdUnitAndContent(app.ads.lineitem.AdUnitInfo adUnit, AdContentInfo adContentInfo) {
        // A null adUnit still yields an instance carrying the given content info.
        AdUnitInfo adUnitInfo = AdUnitInfo.fromAdUnit(adUnit);
        if (adContentInfo != null) {
            adUnitInfo.setAdContentInfo(adContentInfo);
        }
        return adUnitInfo;
    }

    public AdContentInfo getAdContentInfo() {
        return adContentInfo;
    }

    public void setAdContentInfo(AdContentInfo adContentInfo) {
        if (adContentInfo != null) {
            this.adContentInfo = adContentInfo;
        }
    }

    @Deprecated
    public int getAdType() {
        return adType;
    }

    @Deprecated
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public IAdUnit getAdUnit() {
        return adUnit;
    }

    /**
     * 已不再使用，请改用{@link #getAdUnit()}
     */
    @Deprecated
    public String getAdUnitId() {
        // Maps a null id to an empty string, as getAdUnitName does for the name.
        return adUnitId == null ? "" : adUnitId;
    }

    /**
     * 已不再使用
     */
    @Deprecated
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * 已不再使用，请改用{@link #getAdUnit()}
     */
    @Deprecated
    public String getAdUnitName() {
        return adUnitName == null ? "" : adUnitName;
    }

    /**
     * 已不再使用
     */
    @Deprecated
    public void setAdUnitName(String adUnitName) {
        this.adUnitName = adUnitName;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    @Override
    @NonNull
    public String toString() {
        // Joins id, name and ad type name with decoded separators; without an adUnit only one
        // decoded constant is returned.
        if (adUnit != null) {
            return StringLookup.decode("")
                    .concat(adUnit.getId())
                    .concat(StringLookup.decode(""))
                    .concat(adUnit.getName())
                    .concat(StringLookup.decode(""))
                    .concat(adUnit.getAdType().getName());

        }
        return StringLookup.decode("");
    }
}
