/*
 * Serializable bag of display options: mute flag, express and banner sizes, splash title,
 * description and bottom view. The bottom view exists twice, as a String that survives
 * serialization and as a live View that does not.
 */
package com.welsalin.ads.core.api.ad.config;

import android.view.View;

import com.welsalin.ads.core.api.model.BannerAdSize;

import java.io.Serializable;

/**
 * 广告的展示配置, 由广告对象传给各平台的适配器 (开屏时经 Intent 传给 UnitySplashActivity)
 */
public class AdConfig implements Serializable {
    public boolean muted;
    /**
     * Serializing fails with NotSerializableException if this field or bannerAdSize holds an
     * object whose class isn't Serializable.
     */
    public AdSize expressAdSize;
    public BannerAdSize bannerAdSize;
    public String splashTitle;
    public String splashDesc;
    public String unitySplashBottomView;
    // View 不能序列化
    public transient View splashBottomView;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public AdSize getExpressAdSize() {
        return expressAdSize;
    }

    public void setExpressAdSize(AdSize expressAdSize) {
        this.expressAdSize = expressAdSize;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public String getSplashTitle() {
        return splashTitle;
    }

    public void setSplashTitle(String splashTitle) {
        this.splashTitle = splashTitle;
    }

    public String getSplashDesc() {
        return splashDesc;
    }

    public void setSplashDesc(String splashDesc) {
        this.splashDesc = splashDesc;
    }

    public String getUnitySplashBottomView() {
        return unitySplashBottomView;
    }

    public void setUnitySplashBottomView(String unitySplashBottomView) {
        this.unitySplashBottomView = unitySplashBottomView;
    }

    public void setSplashBottomView(View splashBottomView) {
        this.splashBottomView = splashBottomView;
    }
}
