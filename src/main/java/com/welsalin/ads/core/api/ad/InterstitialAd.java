/*
 * Public interstitial handle that keeps no state of its own and forwards each call to an
 * InterstitialAdAdapter built from the given context. Unit id, filters, network configs and
 * listeners are set on the adapter before loadAd, and isReady reports whether there is an ad to
 * show. Every show overload ends in the adapter's two-argument show, with null in place of an
 * omitted activity or scene.
 */
package com.welsalin.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.mediation.mixfull.InterstitialAdAdapter;
import ads.adapter.base.AdWrapper;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;

import java.util.List;

/**
 * 插页式广告相关的类
 */

public class InterstitialAd implements IAd {

    /**
     * Created once in the constructor and never replaced; every method dereferences it.
     */
    public InterstitialAdAdapter core;

    public InterstitialAd(Context context) {
        core = new InterstitialAdAdapter(context);
    }

    public void destroy() {
        core.destroy();
    }

    public void enterAdScene() {
        core.enterAdScene();
    }

    public AdListener getADListener() {
        // Throws ClassCastException if the adapter's listener is not the new-API AdListener.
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

    @Override
    public void loadAd() {
        core.loadAd();
    }

    /**
     * 设置 InterstitialAd 的事件监听
     */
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

    /**
     * 设置插页式广告的尺寸
     */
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

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        core.setNetworkConfigs(networkConfigs);
    }

    /**
     * 是否复用 Adapter
     */
    @Deprecated
    public void setReuseAdapter(boolean reuseAdapter) {
        core.setReuseAdapter(reuseAdapter);
    }

    /**
     * 设置事件监听器
     */
    public void setUnityADListener(BaseAdListener listener) {
        // Reaches the adapter's setAdListener overload for BaseAdListener, chosen at compile time
        // by the parameter type.
        core.setAdListener(listener);
    }

    /**
     * 展示插页式广告
     */
    public void show(Activity activity) {
        // No scene is given, so the adapter receives null for it.
        core.show(activity, null);
    }

    public void enterAdScene(String scene) {
        core.enterAdScene(scene);
    }

    public boolean isReady(String scene) {
        // Readiness for a named scene, next to the scene-free isReady().
        return core.isReady(scene);
    }

    /**
     * 携带场景信息展示插页式广告
     */
    public void show(Activity activity, String scene) {
        core.show(activity, scene);
    }

    /**
     * 展示插页式广告
     */
    @Deprecated
    public void show() {
        // Sends null for both the activity and the scene.
        core.show(null, null);
    }
}
