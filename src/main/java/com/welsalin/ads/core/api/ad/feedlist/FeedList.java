/*
 * Wraps a FeedAdAdapter created from the given Context and forwards every public call to it,
 * keeping no state besides that reference. The setters for ad unit, count, size, layout, filter,
 * mute and listeners configure the same delegate that loadAd then uses. The loaded items come back
 * from getFeedList as Feed wrappers. Each scene-id overload passes its scene straight through to
 * the matching delegate method. The current and deprecated listeners go through separate delegate
 * accessor pairs.
 */
package com.welsalin.ads.core.api.ad.feedlist;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.IAd;
import ads.mediation.mixfull.FeedAdAdapter;
import ads.adapter.base.AdWrapper;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.FeedAdListener;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;

import java.util.List;

/**
 * 信息流
 */
public class FeedList implements IAd {
    /**
     * Assigned once in the constructor, and every method dereferences it without a null check.
     */
    public FeedAdAdapter delegate;

    public FeedList(Context context){
        this.delegate = new FeedAdAdapter(context);
    }

    public void destroy() {
        delegate.destroy();
    }

    public void enterAdScene() {
        delegate.enterAdScene();
    }

    /**
     * Reads through getNewListener, the counterpart of the setNewListener call in setADListener.
     */
    public FeedAdListener getADListener() {
        return delegate.getNewListener();
    }

    /**
     * Uses the delegate's getListener, paired with the deprecated setAdListener below.
     */
    @Deprecated
    public com.welsalin.ads.core.api.listener.FeedAdListener getAdListener() {
        return delegate.getListener();
    }

    @Nullable
    public IAdUnit getAdUnit() {
        return delegate.getAdUnit();
    }

    @Nullable
    public String getAdUnitId() {
        return delegate.getAdUnitId();
    }

    @Nullable
    public com.welsalin.ads.core.api.ad.config.AdSize getExpressAdSize() {
        return delegate.getExpressAdSize();
    }

    /**
     * Returns a raw List<Feed>, so the type parameter is lost and getOriginData on an element
     * yields Object, which callers must cast.
     */
    public List<Feed> getFeedList() {
        return delegate.getFeeds();
    }

    public LineItemFilter getLineItemFilter() {
        return delegate.getLineItemFilter();
    }

    @Nullable
    public NetworkConfigs getNetworkConfigs() {
        return delegate.getNetworkConfigs();
    }

    @Nullable
    public AdWrapper getRa() {
        return delegate.getReadyAdapter();
    }

    @Override
    @Nullable
    public List<AdWrapper> getRaList() {
        return delegate.getRaList();
    }

    @Nullable
    public ILineItem getReadyLineItem() {
        return delegate.getReadyLineItem();
    }

    @Override
    public boolean isLoading() {
        return delegate.isLoading();
    }

    public boolean isMuted() {
        return delegate.isMuted();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public void loadAd() {
        delegate.loadAd();
    }

    public void setADListener(FeedAdListener feedAdListener) {
        delegate.setNewListener(feedAdListener);
    }

    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.FeedAdListener feedAdListener) {
        delegate.setListener(feedAdListener);
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        delegate.setAdUnitId(adUnitId);
    }

    /**
     * No range check here, so 0 or a negative count reaches the delegate unchanged.
     */
    public void setCount(int count) {
        delegate.setCount(count);
    }

    public void setExpressAdSize(@NonNull com.welsalin.ads.core.api.ad.config.AdSize adSize) {
        delegate.setExpressAdSize(adSize);
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit adUnit) {
        delegate.setIsWelsaLinM(isWelsaLinM, adUnit);
    }

    /**
     * This overload and the two below reach three different delegate setters: setNativeAdLayout,
     * setLayoutPolicy and setMultiStyleLayout. Java chooses among them by the argument's
     * compile-time type.
     */
    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        this.delegate.setNativeAdLayout(nativeAdLayout);
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy iNativeAdLayoutPolicy) {
        this.delegate.setLayoutPolicy(iNativeAdLayoutPolicy);
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
        this.delegate.setMultiStyleLayout(multiStyleNativeAdLayout);
    }

    @Override
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        delegate.setLineItemFilter(lineItemFilter);
    }

    @Override
    public void setMuted(boolean isMuted) {
        delegate.setMuted(isMuted);
    }

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        delegate.setNetworkConfigs(networkConfigs);
    }

    /**
     * The scene-aware counterpart of enterAdScene(); the id goes through as given.
     */
    public void enterAdScene(String sceneId) {
        delegate.enterAdScene(sceneId);
    }

    /**
     * Readiness is answered by the delegate for the given scene, separately from the no-argument
     * isReady.
     */
    public boolean isReady(String sceneId) {
        return delegate.isReady(sceneId);
    }
}
