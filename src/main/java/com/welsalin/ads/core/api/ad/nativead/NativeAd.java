/*
 * A deprecated native-ad entry point that implements IAd by forwarding every call to a
 * LegacyNativeAd built from the Context given to the constructor. The single public field is the
 * only state, so loading, readiness, scenes, listeners, layouts and view creation all live in that
 * delegate. Two listener styles are kept side by side, a new-API AdListener and the older listener
 * interface, each with its own getter and setter. Layouts can be supplied as a fixed
 * NativeAdLayout, a per-load INativeAdLayoutPolicy or a MultiStyleNativeAdLayout, and each
 * overload maps to a differently named legacy method.
 */
package com.welsalin.ads.core.api.ad.nativead;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.IAd;
import ads.mediation.mixfull.LegacyNativeAd;
import ads.adapter.base.AdWrapper;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;

import java.util.List;

@Deprecated
public class NativeAd implements IAd {

    /**
     * Public and non-final, so replacing it redirects every method of this wrapper to the new
     * instance.
     */
    public LegacyNativeAd ad;

    public NativeAd(Context context) {
        ad = new LegacyNativeAd(context);
    }

    public void destroy() {
        ad.destroy();
    }

    public void enterAdScene() {
        ad.enterAdScene();
    }

    /**
     * The cast assumes the stored listener is the new-API AdListener; a listener of any other type
     * makes this throw ClassCastException.
     */
    public AdListener getADListener() {
        return (AdListener) ad.getAdListener();
    }

    /**
     * Returns the listener held through the old interface, kept separately from the one
     * getADListener returns.
     */
    public com.welsalin.ads.core.api.listener.AdListener getAdListener() {
        return ad.getOldAdListener();
    }

    @Nullable
    public IAdUnit getAdUnit() {
        return ad.getAdUnit();
    }

    @Nullable
    public String getAdUnitId() {
        return ad.getAdUnitId();
    }

    @Nullable
    public View getAdView() {
        return ad.getAdView();
    }

    @Nullable
    public AdSize getExpressAdSize() {
        return ad.getExpressAdSize();
    }

    public LineItemFilter getLineItemFilter() {
        return ad.getLineItemFilter();
    }

    @Nullable
    public NetworkConfigs getNetworkConfigs() {
        return ad.getNetworkConfigs();
    }

    /**
     * Returns the legacy getReadyAdapter result, which may be null.
     */
    @Nullable
    public AdWrapper getRa() {
        return ad.getReadyAdapter();
    }

    @Nullable
    @Override
    public List<AdWrapper> getRaList() {
        return ad.getRaList();
    }

    @Nullable
    public ILineItem getReadyLineItem() {
        return ad.getReadyLineItem();
    }

    @Override
    public boolean isLoading() {
        return ad.isLoading();
    }

    public boolean isMuted() {
        return ad.isMuted();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void loadAd() {
        ad.loadAd();
    }

    public void setADListener(AdListener adListener) {
        ad.setAdListener(adListener);
    }

    /**
     * Both listener setters call the same legacy method name, and Java picks the overload from the
     * argument's static type.
     */
    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.AdListener adListener) {
        ad.setAdListener(adListener);
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setExpressAdSize(@NonNull AdSize adSize) {
        ad.setExpressAdSize(adSize);
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit iAdUnit) {
        ad.setIsWelsaLinM(isWelsaLinM, iAdUnit);
    }

    @Override
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        ad.setLineItemFilter(lineItemFilter);
    }

    @Override
    public void setMuted(boolean muted) {
        ad.setMuted(muted);
    }

    /**
     * The three setNativeAdLayout overloads are chosen at compile time by argument type: this one
     * sets a fixed layout, the policy overload lets a layout be picked per ready line item, and
     * the multi-style overload calls setMultiStyleLayout.
     */
    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        ad.setLayout(nativeAdLayout);
    }

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        ad.setNetworkConfigs(networkConfigs);
    }

    public void enterAdScene(String scene) {
        ad.enterAdScene(scene);
    }

    /**
     * Unlike the no-argument getAdView, this asks the delegate to resolve a view with the given
     * Context.
     */
    @Nullable
    public View getAdView(Context context) {
        return ad.resolveAdView(context);
    }

    public boolean isReady(String scene) {
        return ad.isReady(scene);
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
        ad.setLayoutPolicy(nativeAdLayoutPolicy);
    }

    /**
     * Builds the view with the layout passed here; the delegate method is getAdViewWithLayout, not
     * setLayout.
     */
    @Nullable
    public View getAdView(NativeAdLayout nativeAdLayout) {
        return ad.getAdViewWithLayout(nativeAdLayout);
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout nativeAdLayout) {
        ad.setMultiStyleLayout(nativeAdLayout);
    }

    /**
     * Passes both a Context and a layout to the delegate's createAdViewWithLayout.
     */
    @Nullable
    public View getAdView(Context context, NativeAdLayout nativeAdLayout) {
        return ad.createAdViewWithLayout(context, nativeAdLayout);
    }

}
