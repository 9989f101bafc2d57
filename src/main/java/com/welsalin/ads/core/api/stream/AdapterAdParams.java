/*
 * Collects ad-loading settings for a list adapter through a Builder, and exposes them through
 * getters. build wraps the builder object itself rather than a copy. isValid checks that there is
 * an ad unit id and a supported ad type, and that Native and MixView types also have a layout. The
 * static TAG is shared by every instance and is rewritten on each build.
 */
package com.welsalin.ads.core.api.stream;

import android.text.TextUtils;

import app.StringLookup;
import app.ads.lineitem.AdUnitInfo;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

public class AdapterAdParams {
    /**
     * Static and overwritten by every Builder.build, so it carries the ad unit of the most
     * recently built params, not necessarily this instance's.
     */
    public static String TAG = StringLookup.decode("");

    /**
     * Every getter reads through this reference, and build does not copy the builder. Setters
     * called on the builder after build therefore still change what these getters return.
     */
    public Builder builder;

    private AdapterAdParams(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public AdType getAdType() {
        return builder.adType;
    }

    public String getAdUnitId() {
        return builder.adUnitId;
    }

    public BannerAdSize getBannerAdSize() {
        return builder.bannerAdSize;
    }

    public AdSize getExpressAdSize() {
        return builder.expressAdSize;
    }

    /**
     * Falls back to AdSize.getDefault() when no express size was set, so callers never receive
     * null from this getter.
     */
    public AdSize getExpressAdSizeOrDefault() {
        return builder.expressAdSize != null ? builder.expressAdSize : AdSize.getDefault();
    }

    public LineItemFilter getLineItemFilter() {
        return builder.lineItemFilter;
    }

    public MultiStyleNativeAdLayout getMultiStyleNativeAdLayout() {
        return builder.multiStyleNativeAdLayout;
    }

    public NativeAdLayout getNativeAdLayout() {
        return builder.nativeAdLayout;
    }

    public INativeAdLayoutPolicy getNativeAdLayoutPolicy() {
        return builder.nativeAdLayoutPolicy;
    }

    public NetworkConfigs getNetworkConfigs() {
        return builder.networkConfigs;
    }

    public static String DEFAULT_VIEWHOLDER_ITEM_TAG = StringLookup.decode("");

    public int getViewHolderAdContainerLayoutId() {
        return builder.viewHolderAdContainerLayoutId;
    }

    public int getViewHolderItemLayoutId() {
        return builder.viewHolderItemLayoutId;
    }

    public boolean isMuted() {
        return builder.muted;
    }

    /**
     * When only the setNativeAdLayout overloads are used, at most one of the three layouts is
     * non-null, because each overload clears the other two.
     */
    public final boolean hasAnyLayout() {
        return (getNativeAdLayout() != null
                || getNativeAdLayoutPolicy() != null
                || getMultiStyleNativeAdLayout() != null);
    }

    /**
     * Checks run in order. An empty or null ad unit id fails first. Then the type must be in the
     * supported list, and then Native and MixView also need a layout. For example, Native with id
     * "x" and no layout returns false, while Banner with id "x" returns true without any layout.
     */
    public boolean isValid() {
        String adUnitId = getAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            LogUtil.e(TAG, StringLookup.decode(""));
            return false;
        }
        AdType adType = getAdType();
        List<AdType> supportedAdTypeList = Arrays.asList(AdType.Banner, AdType.Native, AdType.FeedList, AdType.MixView);
        boolean valid = supportedAdTypeList.contains(adType);
        if (!valid) {
            LogUtil.e(TAG, StringLookup.decode("") + adType.getName() + StringLookup.decode(""));
        }
        // Banner and FeedList pass at this point; only Native and MixView additionally require one
        // of the three layout kinds.
        if (valid && (adType == AdType.Native || adType == AdType.MixView)) {
            valid = hasAnyLayout();
            if (!valid) {
                LogUtil.e(TAG, StringLookup.decode("") + adType.getName() + StringLookup.decode(""));
            }
        }
        return valid;
    }

    public static class Builder {
        /**
         * Starts as Unknown, which is not in the supported list, so isValid fails unless setAdUnit
         * is called with a supported type.
         */
        public AdType adType = AdType.Unknown;
        public String adUnitId;
        public BannerAdSize bannerAdSize;
        public NetworkConfigs networkConfigs;
        public AdSize expressAdSize;
        public LineItemFilter lineItemFilter;
        public boolean muted;
        public INativeAdLayoutPolicy nativeAdLayoutPolicy;
        public NativeAdLayout nativeAdLayout;
        public MultiStyleNativeAdLayout multiStyleNativeAdLayout;
        /**
         * Both view-holder layout ids stay 0 unless one of the setViewHolderItemLayout overloads
         * sets them.
         */
        public int viewHolderAdContainerLayoutId;
        public int viewHolderItemLayoutId;

        public Builder() {
        }

        /**
         * Each call replaces the shared static TAG with a prefix plus the truncated ad unit id.
         * This affects logging for every existing instance, not just the one returned.
         */
        public AdapterAdParams build() {
            // setup TAG
            TAG = StringLookup.decode("") + AdUnitInfo.truncateForLog(this.adUnitId);

            return new AdapterAdParams(this);
        }

        public Builder setAdUnit(AdType adType, String adUnitId) {
            this.adType = adType;
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setBannerAdSize(BannerAdSize adSize) {
            this.bannerAdSize = adSize;
            return this;
        }

        public Builder setExpressAdSize(AdSize expressAdSize) {
            this.expressAdSize = expressAdSize;
            return this;
        }

        public Builder setLineItemFilter(LineItemFilter lineItemFilter) {
            this.lineItemFilter = lineItemFilter;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * The three setNativeAdLayout overloads are mutually exclusive, because each clears the
         * other two fields, so the last call wins.
         */
        public Builder setNativeAdLayout(NativeAdLayout nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            this.nativeAdLayoutPolicy = null;
            this.multiStyleNativeAdLayout = null;

            return this;
        }

        public Builder setNetworkConfigs(NetworkConfigs networkConfigs) {
            this.networkConfigs = networkConfigs;
            return this;
        }

        /**
         * Leaves the ad container layout id as it was, 0 unless set earlier by the two-argument
         * overload.
         */
        public Builder setViewHolderItemLayout(int viewHolderItemLayoutId) {
            this.viewHolderItemLayoutId = viewHolderItemLayoutId;
            return this;
        }

        /**
         * Sets both the item layout and the ad container layout in one call.
         */
        public Builder setViewHolderItemLayout(int viewHolderItemLayoutId, int adContainerLayoutId) {
            this.viewHolderItemLayoutId = viewHolderItemLayoutId;
            this.viewHolderAdContainerLayoutId = adContainerLayoutId;
            return this;
        }

        public Builder setNativeAdLayout(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
            this.nativeAdLayoutPolicy = nativeAdLayoutPolicy;
            this.nativeAdLayout = null;
            this.multiStyleNativeAdLayout = null;
            return this;
        }

        public Builder setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
            this.multiStyleNativeAdLayout = multiStyleNativeAdLayout;
            this.nativeAdLayout = null;
            this.nativeAdLayoutPolicy = null;
            return this;
        }
    }
}
