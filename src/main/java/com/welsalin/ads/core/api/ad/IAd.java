/*
 * Shared contract of the ad types. Setters take the unit id, line item filter, mute flag and
 * network configs, loadAd starts a load, and isLoading and isReady report its state.
 */
package com.welsalin.ads.core.api.ad;

import ads.adapter.base.AdWrapper;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;

import java.util.List;

/**
 * 各类广告对象的公共接口
 */
public interface IAd {
    boolean isLoading();

    boolean isReady();

    void loadAd();

    void setAdUnitId(String adUnitId);

    void setLineItemFilter(LineItemFilter lineItemFilter);

    void setMuted(boolean muted);

    void setNetworkConfigs(NetworkConfigs networkConfigs);

    List<AdWrapper> getRaList();
}
