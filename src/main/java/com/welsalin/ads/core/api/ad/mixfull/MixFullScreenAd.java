/*
 * Public full-screen mixed ad whose every method forwards to a MixFullAdAdapter created in the
 * constructor. It holds no other state, so loading, readiness, listeners, layouts and showing all
 * live in that adapter. The show overloads differ only in which of activity, scene and native
 * layout they pass as null.
 */
package com.welsalin.ads.core.api.ad.mixfull;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.adapter.base.AdWrapper;
import com.welsalin.ads.core.api.ad.IAd;
import ads.mediation.mixfull.MixFullAdAdapter;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;

import java.util.List;

public class MixFullScreenAd implements IAd {
    /**
     * The only state. Every call, including destroy, goes straight to it.
     */
    public MixFullAdAdapter delegate;

    public MixFullScreenAd(Context context) {
        this.delegate = new MixFullAdAdapter(context);
    }

    public void destroy() {
        delegate.destroy();
    }

    @Override
    public boolean isLoading() {
        return delegate.isLoading();
    }

    public boolean isMuted() {
        return delegate.isMuted();
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit adUnit) {
        delegate.setIsWelsaLinM(isWelsaLinM,adUnit);
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    public void loadAdUnity() {
        // Calls the adapter's reload rather than loadAd.
        delegate.reload();
    }

    @Override
    public void loadAd() {
        delegate.loadAd();
    }

    public void show(Activity activity) {
        // Passes a null scene and a null native layout.
        this.delegate.showReadyAd(activity, null, null);
    }

    @Nullable
    public String getAdUnitId() {
        return delegate.getAdUnitId();
    }

    @Override
    public void setAdUnitId(@Nullable String adUnitId) {
        delegate.setAdUnitId(adUnitId);
    }

    /**
     * The expected banner ad size.
     *
     * @param bannerAdSize
     */
    public void setBannerAdSize(@NonNull BannerAdSize bannerAdSize) {
        delegate.setBannerAdSize(bannerAdSize);
    }

    /**
     * @param size the expected express ad size
     */
    public void setExpressAdSize(@NonNull AdSize size) {
        delegate.setExpressAdSize(size);
    }

    @Nullable
    public IAdUnit getAdUnit() {
        return delegate.getAdUnit();
    }

    /**
     * setADListener, the deprecated setAdListener and setUnityADListener all reach overloads of
     * the adapter's setAdListener, picked by the argument's static type.
     */
    public void setADListener(AdListener adListener) {
        delegate.setAdListener(adListener);
    }

    /**
     @deprecated use {@link AdListener}
     */
    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.AdListener adListener) {
        delegate.setAdListener(adListener);
    }

    public AdListener getADListener() {
        // The cast throws ClassCastException if the adapter's current listener is not of the newer
        // AdListener type.
        return (AdListener) delegate.getAdListener();
    }

    /**
     @deprecated use {@link AdListener}
     */
    @Deprecated
    public com.welsalin.ads.core.api.listener.AdListener getAdListener() {
        // Reads the adapter's separate getter for the older listener type.
        return this.delegate.getOldAdListener();
    }

    @Nullable
    public NetworkConfigs getNetworkConfigs() {
        return delegate.getNetworkConfigs();
    }

    @Nullable
    public BannerAdSize getBannerAdSize() {
        return delegate.getBannerAdSize();
    }

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        delegate.setNetworkConfigs(networkConfigs);
    }

    @Override
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        delegate.setLineItemFilter(lineItemFilter);
    }

    public LineItemFilter getLineItemFilter() {
        return delegate.getLineItemFilter();
    }

    @Nullable
    public ILineItem getReadyLineItem() {
        return delegate.getReadyLineItem();
    }

    @Nullable
    public AdSize getExpressAdSize() {
        return delegate.getExpressAdSize();
    }

    public void setUnityADListener(BaseAdListener baseAdListener) {
        delegate.setAdListener(baseAdListener);
    }

    /**
     * The three setNativeAdLayout overloads feed different adapter setters, and the compiler picks
     * one from the argument's declared type.
     */
    public void setNativeAdLayout(NativeAdLayout adLayout) {
        delegate.setAdLayout(adLayout);
    }

    @Override
    public void setMuted(boolean muted) {
        delegate.setMuted(muted);
    }

    public void setBackPressEnable(boolean enable) {
        // Forwarded as the adapter's enableBack setting.
        delegate.setEnableBack(enable);
    }

    @Deprecated
    public void show() {
        // Passes a null activity through show(Activity).
        show(null);
    }

    public void setUnityNativeAdLayout(UnityNativeAdLayout layout) {
        delegate.setUnityLayout(layout);
    }

    public boolean isReady(String scene) {
        // Readiness is checked for the given scene by the adapter.
        return delegate.isReady(scene);
    }

    @Nullable
    @Override
    public List<AdWrapper> getRaList() {
        return delegate.getRaList();
    }

    @Nullable
    public AdWrapper getRa() {
        // Returns the adapter's ready AdWrapper, or null.
        return delegate.getReadyAdapter();
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout adLayout) {
        delegate.setMultiStyleLayout(adLayout);
    }

    @Deprecated
    public void setReuseAdapter(boolean reuse) {
        delegate.setReuseAdapter(reuse);
    }

    public void show(Activity activity, String scene, NativeAdLayout nativeAdLayout) {
        // The full form; the other show overloads reach the same adapter call with null in place
        // of the arguments they omit.
        delegate.showReadyAd(activity, scene, nativeAdLayout);
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy policy) {
        delegate.setLayoutPolicy(policy);
    }

    public void enterAdScene(){
        // The no-argument form calls the adapter's own no-argument enterAdScene instead of passing
        // a null scene.
        delegate.enterAdScene();
    }

    public void enterAdScene(String scene){
        delegate.enterAdScene(scene);
    }

    public void show(Activity activity,String scene) {
        this.delegate.showReadyAd(activity, scene, null);
    }

    public void show(Activity activity, NativeAdLayout nativeAdLayout) {
        this.delegate.showReadyAd(activity, null, nativeAdLayout);
    }
}
