/*
 * Public handle for a mixed view ad that forwards each call to a MixViewAd2 created from the
 * context. It offers two ways of display. getAdView returns a View for the caller to place, and
 * every overload funnels into core.getAdView(context, scene, layout) with null for anything
 * omitted. The Unity-style methods instead have the core position and show the ad itself, from a
 * position code or dp offsets and sizes. Several public names map to core methods with different
 * names, and the core method decides the behaviour.
 */
package com.welsalin.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.mediation.mixfull.MixViewAd2;
import ads.adapter.base.AdWrapper;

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

public class MixViewAd implements IAd {
    /**
     * Set once in the constructor; every method dereferences it.
     */
    public MixViewAd2 core;

    public MixViewAd(Context context) {
        core = new MixViewAd2(context);
    }

    public void destroy() {
        core.destroy();
    }

    public void enterAdScene() {
        core.enterAdScene();
    }

    public AdListener getADListener() {
        return (AdListener) core.getAdListener();
    }

    @Deprecated
    public com.welsalin.ads.core.api.listener.AdListener getAdListener() {
        return core.getOldAdListener();
    }

    @Nullable
    public IAdUnit getAdUnit() {
        return core.getAdUnit();
    }

    @Nullable
    public String getAdUnitId() {
        return core.getAdUnitId();
    }

    public View getAdView() {
        // All three arguments are null: no context, no scene and no layout override.
        return core.getAdView(null, null, null);
    }

    @Nullable
    public BannerAdSize getBannerAdSize() {
        return core.getBannerAdSize();
    }

    @Nullable
    public AdSize getExpressAdSize() {
        return core.getExpressAdSize();
    }

    public LineItemFilter getLineItemFilter() {
        return core.getLineItemFilter();
    }

    @Nullable
    public NetworkConfigs getNetworkConfigs() {
        return core.getNetworkConfigs();
    }

    @Nullable
    public AdWrapper getRa() {
        return core.getReadyAdapter();
    }

    @Nullable
    @Override
    public List<AdWrapper> getRaList() {
        return core.getRaList();
    }

    @Nullable
    public ILineItem getReadyLineItem() {
        return core.getReadyLineItem();
    }

    /**
     * 隐藏广告
     */
    public void hideUnity() {
        // Hiding is done through the core's pauseAd.
        core.pauseAd();
    }

    @Override
    public boolean isLoading() {
        return core.isLoading();
    }

    public boolean isMuted() {
        return core.isMuted();
    }

    @Override
    public boolean isReady() {
        return core.isReady();
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        core.loadAd();
    }

    /**
     * 加载广告(unity)
     */
    public void loadAdUnity() {
        // Unity loading calls core.reload() instead of core.loadAd(), unlike loadAd above.
        core.reload();
    }

    public void setADListener(AdListener adListener) {
        core.setAdListener(adListener);
    }

    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.AdListener adListener) {
        core.setAdListener(adListener);
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        core.setAdUnitId(adUnitId);
    }

    public void setBannerAdSize(@NonNull BannerAdSize adSize) {
        core.setBannerAdSize(adSize);
    }

    public void setExpressAdSize(@NonNull AdSize size) {
        core.setExpressAdSize(size);
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit unit) {
        core.setIsWelsaLinM(isWelsaLinM, unit);
    }

    @Override
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        core.setLineItemFilter(lineItemFilter);
    }

    @Override
    public void setMuted(boolean muted) {
        core.setMuted(muted);
    }

    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        // The three setNativeAdLayout overloads go to different core setters (setLayout,
        // setLayoutPolicy, setMultiStyleLayout). Which one runs is fixed at compile time by the
        // declared type of the argument.
        core.setLayout(nativeAdLayout);
    }

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        core.setNetworkConfigs(networkConfigs);
    }

    /**
     * 设置广告显示位置
     */
    public void setPositionUnity(int position) {
        // A single position code goes to setAdPosition. The two-int overload sends dp offsets to
        // setOffsets, and setPositionUnityRelative passes a position together with offsets to
        // setLayoutAt.
        core.setAdPosition(position);
    }

    public void setPositionUnityRelative(int position, int offsetXDp, int offsetYDp) {
        core.setLayoutAt(position, offsetXDp, offsetYDp);
    }

    /**
     * 设置事件监听器
     */
    public void setUnityADListener(BaseAdListener listener) {
        core.setAdListener(listener);
    }

    public void setUnityHeightDp(float heightDp) {
        // Height, like width below, is given in dp as a float.
        core.setHeightDp(heightDp);
    }

    public void setUnityNativeAdLayout(UnityNativeAdLayout unityNativeAdLayout) {
        core.setUnityLayout(unityNativeAdLayout);
    }

    public void setUnityWidthDp(float widthDp) {
        core.setWidthDp(widthDp);
    }

    /**
     * 展示广告
     */
    public void showUnity() {
        // Shows with neither an activity nor a scene; the other showUnity overloads supply one or
        // both.
        core.showAd(null, null);
    }

    public void enterAdScene(String scene) {
        core.enterAdScene(scene);
    }

    public View getAdView(String scene) {
        return core.getAdView(null, scene, null);
    }

    public boolean isReady(String scene) {
        return core.isReady(scene);
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy policy) {
        core.setLayoutPolicy(policy);
    }

    /**
     * 设置广告显示位置
     */
    public void setPositionUnity(int offsetXDp, int offsetYDp) {
        core.setOffsets(offsetXDp, offsetYDp);
    }

    /**
     * 展示广告
     */
    public void showUnity(String scene) {
        core.showAd(null, scene);
    }

    public View getAdView(Context context) {
        // Context-only form; the scene and layout are null.
        return core.getAdView(context, null, null);
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
        core.setMultiStyleLayout(multiStyleNativeAdLayout);
    }

    public void showUnity(Activity activity) {
        core.showAd(activity, null);
    }

    public View getAdView(Context context, String scene) {
        return core.getAdView(context, scene, null);
    }

    public void showUnity(Activity activity, String scene) {
        core.showAd(activity, scene);
    }

    public View getAdView(NativeAdLayout nativeAdLayout) {
        return core.getAdView(null, null, nativeAdLayout);
    }

    public View getAdView(String scene, NativeAdLayout nativeAdLayout) {
        return core.getAdView(null, scene, nativeAdLayout);
    }

    public View getAdView(Context context, NativeAdLayout nativeAdLayout) {
        return core.getAdView(context, null, nativeAdLayout);
    }

    public View getAdView(Context context, String scene, NativeAdLayout nativeAdLayout) {
        // The full form that every other getAdView overload reduces to.
        return core.getAdView(context, scene, nativeAdLayout);
    }
}
