/*
 * A FrameLayout banner view that forwards every call to a BannerAdCore, which it builds from the
 * context and the view itself. Unit id, sizes, network configs, filters and listeners are set on
 * the core. The core then serves loadAd, the readiness checks and the Unity-style show, hide and
 * position calls. Window visibility changes go to the core after the framework has handled them.
 */
package com.welsalin.ads.core.api.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.adapter.base.AdWrapper;

import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.internal.adcore.BannerAdCore;

import java.util.List;

/**
 * 横幅广告视图类
 */

public class BannerAdView extends FrameLayout implements IAd {
    /**
     * Created in the three-argument constructor, which the other two chain to, so it is set on
     * every construction path; every public method dereferences it.
     */
    public BannerAdCore core;

    /**
     * 横幅广告构造函数
     */
    public BannerAdView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, with null
        // attributes and style 0.
        this(context, null);
    }

    public void destroy() {
        core.destroy();
    }

    public void enterAdScene() {
        core.enterAdScene();
    }

    public AdListener getADListener() {
        // The cast throws ClassCastException if the listener the core returns is not the new-API
        // AdListener.
        return (AdListener) core.getAdListener();
    }

    @Deprecated
    public com.welsalin.ads.core.api.listener.AdListener getAdListener() {
        // Read through a different core method than getADListener, and returns the deprecated
        // listener type.
        return core.getOldAdListener();
    }

    @Nullable
    public BannerAdSize getAdSize() {
        return core.getBannerAdSize();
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

    /**
     * 隐藏广告
     */
    public void hideUnity() {
        core.hideUnity();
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
        core.loadAdUnity();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // The superclass runs first, so the view's own handling is done before the core sees the
        // new value (View.VISIBLE, INVISIBLE or GONE).
        super.onWindowVisibilityChanged(visibility);
        core.onWindowVisibilityChanged(visibility);
    }

    public void setADListener(AdListener adListener) {
        core.setAdListener(adListener);
    }

    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.AdListener adListener) {
        core.setAdListener(adListener);
    }

    public void setAdSize(@NonNull BannerAdSize adSize) {
        core.setBannerAdSize(adSize);
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        core.setAdUnitId(adUnitId);
    }

    public void setExpressAdSize(@NonNull AdSize size) {
        core.setExpressAdSize(size);
    }

    public void setInAdapter(boolean inAdapter) {
        core.setInAdapter(inAdapter);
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
     * 设置广告显示位置
     */
    public void setPositionUnity(int position) {
        core.setUnityPosition(position);
    }

    /**
     * 设置事件监听器
     */
    public void setUnityADListener(BaseAdListener listener) {
        // setADListener, setAdListener and this method each reach a core setAdListener overload,
        // chosen at compile time by the parameter type.
        core.setAdListener(listener);
    }

    /**
     * 展示广告
     */
    public void showUnity() {
        core.showUnity();
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void enterAdScene(String scene) {
        core.enterAdScene(scene);
    }

    public boolean isReady(String scene) {
        return core.isReady(scene);
    }

    /**
     * 设置广告显示位置
     */
    public void setPositionUnity(int leftMargin, int bottomMargin) {
        // Places the banner by left and bottom margins instead of the single position code that
        // setPositionUnity(int) takes.
        core.setUnityPosition(leftMargin, bottomMargin);
    }

    @Deprecated
    public void showUnity(int position) {
        core.showUnity(position);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so the view is fully constructed when the core receives it.
        core = new BannerAdCore(context, this);
    }

    @Deprecated
    public void showUnity(int leftMargin, int bottomMargin) {
        core.showUnity(leftMargin, bottomMargin);
    }

    /**
     * The extra ts values are accepted and ignored; only position reaches the core.
     */
    @Deprecated
    public void showUnity(int position, int... ts) {
        core.showUnity(position);
    }

    @Deprecated
    public void showUnity(int leftMargin, int bottomMargin, int... ts) {
        // Like showUnity(leftMargin, bottomMargin), the trailing ts values are dropped.
        core.showUnity(leftMargin, bottomMargin);
    }
}
