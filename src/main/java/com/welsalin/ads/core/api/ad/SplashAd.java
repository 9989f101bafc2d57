/*
 * Wraps a SplashAd2 created from the given Context and forwards every public call to it, so the
 * class holds no state besides that one reference. The setters for ad unit, listeners, container,
 * bottom content, size, filters and scene all act on the same delegate that the load, readiness
 * and show calls later use. Each scene-id overload hands its scene identifier straight through.
 * Calls made after destroy still reach the same delegate, because this class never clears the
 * field.
 */
package com.welsalin.ads.core.api.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.mediation.mixfull.SplashAd2;
import ads.adapter.base.AdWrapper;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.newapi.SplashAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseSplashAdListener;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;

import java.util.List;

/**
 * 开屏广告
 */
public class SplashAd implements IAd {
    /**
     * Assigned once by the constructor and never replaced here, and every method dereferences it
     * without a null check.
     */
    public SplashAd2 delegate;

    public SplashAd(Context context){
        this.delegate = new SplashAd2(context);
    }

    public void destroy() {
        delegate.destroy();
    }

    public void enterAdScene() {
        delegate.enterAdScene();
    }

    /**
     * The cast throws ClassCastException if the delegate hands back a listener that is not a
     * SplashAdListener, while a null result passes through as null.
     */
    public SplashAdListener getADListener() {
        return (SplashAdListener) delegate.getAdListener();
    }

    /**
     * Reads the legacy listener through its own delegate getter, getOldAdListener, not the one
     * getADListener uses.
     */
    @Deprecated
    public AdListener getAdListener() {
        return delegate.getOldAdListener();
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

    public LineItemFilter getLineItemFilter() {
        return delegate.getLineItemFilter();
    }

    @Nullable
    public NetworkConfigs getNetworkConfigs() {
        return delegate.getNetworkConfigs();
    }

    /**
     * Returns the delegate's getReadyAdapter result as is.
     */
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

    /**
     * Reaches a different delegate entry point, loadOnly, than loadAd does.
     */
    public void loadAdOnly() {
        delegate.loadOnly();
    }

    /**
     * This setter, the deprecated one and setUnityADListener all call delegate.setAdListener. Java
     * picks the SplashAd2 overload at compile time from each parameter's declared type.
     */
    public void setADListener(SplashAdListener adListener) {
        delegate.setAdListener(adListener);
    }

    @Deprecated
    public void setAdListener(AdListener adListener) {
        delegate.setAdListener(adListener);
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        delegate.setAdUnitId(adUnitId);
    }

    /**
     * Both strings go to setSplashTexts in one call, text first and description second.
     */
    public void setBottomText(String bottomText, String bottomTextDescription) {
        delegate.setSplashTexts(bottomText, bottomTextDescription);
    }

    public void setBottomView(View view) {
        delegate.setSplashBottomView(view);
    }

    public void setContainer(ViewGroup viewGroup) {
        delegate.setContainer(viewGroup);
    }

    public void setExpressAdSize(@NonNull com.welsalin.ads.core.api.ad.config.AdSize adSize) {
        delegate.setExpressAdSize(adSize);
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit adUnit) {
        delegate.setIsWelsaLinM(isWelsaLinM, adUnit);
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

    public void setSceneId(String sceneId) {
        delegate.setSceneId(sceneId);
    }

    public void setUnityADListener(BaseSplashAdListener baseAdListener) {
        delegate.setAdListener(baseAdListener);
    }

    /**
     * The bottom view arrives as a string rather than a View and goes to the delegate's
     * string-based setter.
     */
    public void setUnityBottomView(String bottomViewStr) {
        delegate.setUnitySplashBottomView(bottomViewStr);
    }

    /**
     * Calls showReadyAd with no readiness check at this level.
     */
    public void showAd() {
        delegate.showReadyAd();
    }

    /**
     * Passes a null scene id, so this is the sceneless form of the two-argument overload below.
     */
    public void showUnity(int orientation) {
        delegate.showUnitySplash(null, orientation);
    }

    public void enterAdScene(String sceneId) {
        delegate.enterAdScene(sceneId);
    }

    public boolean isReady(String sceneId) {
        return delegate.isReady(sceneId);
    }

    public void showUnity(String sceneId, int orientation) {
        delegate.showUnitySplash(sceneId, orientation);
    }
}
