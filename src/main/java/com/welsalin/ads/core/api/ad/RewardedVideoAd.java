/*
 * Public rewarded-video handle that forwards each call to a RewardedVideoAdWrapper built from the
 * context. It also defines RewardItem, the type and amount that the wrapper reports through
 * getRewardItem. Unit id, filters, network configs and listeners go to the wrapper before loadAd.
 * Each show overload becomes core.showAd(activity, scene), with null for whatever was left out.
 * The listener getters cast the wrapper's listener to the rewarded listener type of the matching
 * API.
 */
package com.welsalin.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import app.StringLookup;
import ads.mediation.mixfull.RewardedVideoAdWrapper;
import ads.adapter.base.AdWrapper;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;

import java.util.List;

/**
 * 激励广告类
 */

public class RewardedVideoAd implements IAd {

    /**
     * A reward as a type label and an integer amount, both public and mutable.
     */
    public static class RewardItem {
        public String type;
        public int amount;

        public RewardItem(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            // Joins StringLookup labels with the type and amount; a null type prints as the text
            // null.
            return StringLookup.get("") + type + StringLookup.get("") + amount;
        }
    }

    /**
     * Set once in the constructor and used by every method.
     */
    public RewardedVideoAdWrapper core;

    public RewardedVideoAd(Context context) {
        core = new RewardedVideoAdWrapper(context);
    }

    /**
     * 销毁
     */
    public void destroy() {
        core.destroy();
    }

    public void enterAdScene() {
        core.enterAdScene();
    }

    /**
     * 激励广告的事件监听器
     */
    public RewardedVideoAdListener getADListener() {
        // Throws ClassCastException if the wrapper's listener is not the new-API
        // RewardedVideoAdListener.
        return (RewardedVideoAdListener) core.getAdListener();
    }

    @Deprecated
    public com.welsalin.ads.core.api.listener.RewardedVideoAdListener getAdListener() {
        // The same cast on the deprecated side, to the old RewardedVideoAdListener type.
        return (com.welsalin.ads.core.api.listener.RewardedVideoAdListener) core.getOldAdListener();
    }

    @Nullable
    public IAdUnit getAdUnit() {
        return core.getAdUnit();
    }

    @Nullable
    public String getAdUnitId() {
        return core.getAdUnitId();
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

    /**
     * 获取已就绪的 LineItem
     */
    @Nullable
    public ILineItem getReadyLineItem() {
        return core.getReadyLineItem();
    }

    /**
     * 获取该激励广告的奖励
     */
    @Nullable
    public RewardItem getRewardItem() {
        // May be null, so callers check it before reading the type or amount.
        return core.getRewardItem();
    }

    @Override
    public boolean isLoading() {
        return core.isLoading();
    }

    public boolean isMuted() {
        return core.isMuted();
    }

    /**
     * 广告是否已经准备就绪
     */
    @Override
    public boolean isReady() {
        return core.isReady();
    }

    /**
     * 加载激励广告的入口函数
     */
    @Override
    public void loadAd() {
        core.loadAd();
    }

    public void setADListener(RewardedVideoAdListener adListener) {
        core.setAdListener(adListener);
    }

    @Deprecated
    public void setAdListener(com.welsalin.ads.core.api.listener.RewardedVideoAdListener adListener) {
        core.setAdListener(adListener);
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        core.setAdUnitId(adUnitId);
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
     * 设置事件监听器
     */
    public void setUnityADListener(BaseRewardedVideoAdListener listener) {
        // Resolves at compile time to the wrapper's setAdListener overload for
        // BaseRewardedVideoAdListener.
        core.setAdListener(listener);
    }

    /**
     * 展示广告
     */
    public void show(Activity activity) {
        // The scene is passed to showAd as null.
        core.showAd(activity, null);
    }

    public void enterAdScene(String scene) {
        core.enterAdScene(scene);
    }

    public boolean isReady(String scene) {
        return core.isReady(scene);
    }

    /**
     * 携带场景信息展示激励广告
     */
    public void show(Activity activity, String scene) {
        core.showAd(activity, scene);
    }

    @Deprecated
    public void show() {
        // Both the activity and the scene are sent as null.
        core.showAd(null, null);
    }
}
