/*
 * Declares the SDK's runtime surface: initialization with a context and app id, identity and
 * device values, logging and test switches, consent and personalization flags, segment and
 * line-item filtering, global network configs, event callbacks, and lifecycle hooks. Most settings
 * come as getter and setter pairs, so an implementation holds state that the setters change and
 * the getters read back.
 */
package com.welsalin.ads.core.internal.framework;

import android.app.Activity;
import android.content.Context;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.segment.Segment;
import com.welsalin.ads.core.api.tracker.custom.EventCallback;
import com.welsalin.ads.core.internal.adconfig.model.Global;

/**
 * sdk 对外的接口, 由 SdkCore 实现, 通过 WelsaLinAds.getDefault() 获取
 */
public interface IFramework {
    void init(Context context, String appId);

    boolean isInited();

    String getAppId();

    Context getContext();

    String getUid();

    String getOAID();

    int getVersionCode();

    boolean isOverseaSdk();

    Global getGlobal();

    boolean isLogEnable();

    void setLogEnable(boolean logEnable);

    boolean isTestMode();

    void setTestMode(boolean testMode);

    String getTestServer();

    void setTestServer(String testServer);

    boolean isGdprConsent();

    void setGdprConsent(boolean consent);

    Segment getSegment();

    void setSegment(Segment segment);

    LineItemFilter getLineItemFilter();

    void setLineItemFilter(LineItemFilter lineItemFilter);

    NetworkConfigs getGlobalNetworkConfigs();

    void setGlobalNetworkConfigs(NetworkConfigs globalNetworkConfigs);

    boolean isNetworkDebugMode(Network network);

    /**
     * The overload without a network sets debug mode for all networks, while the next one sets it
     * for one network; isNetworkDebugMode reads the result for a given network.
     */
    void setNetworkDebugMode(boolean debugMode);

    void setNetworkDebugMode(Network network, boolean debugMode);

    boolean isNetworkTestMode(Network network);

    /**
     * Same pattern as debug mode: one overload for all networks, one for a single network, read
     * back through isNetworkTestMode.
     */
    void setNetworkTestMode(boolean testMode);

    void setNetworkTestMode(Network network, boolean testMode);

    boolean getPersonalRecommendState();

    void setPersonalRecommend(boolean state);

    boolean checkPrEnable();

    int getDownloadConfirmNetwork();

    void setDownloadConfirmNetwork(int network);

    /**
     * Callbacks are added and removed through this pair, so a caller that registers one should
     * unregister the same instance when done.
     */
    void registerEventCallback(EventCallback eventCallback);

    void unRegisterEventCallback(EventCallback eventCallback);

    void showDebugPage();

    void onBackPressed(Activity activity);

    void release();
}
