/*
 * Event object that holds a network's name, its SDK and mediation versions, and its debug and test
 * mode flags. As an AdEvent subclass it can be passed anywhere an AdEvent is accepted, and the
 * constructor only copies its arguments into public fields.
 */
package com.welsalin.ads.core.internal.debug.model;

import app.ad.event.AdEvent;

public class MediationInfo extends AdEvent {
    public String mNetworkName;
    public String mSdkVersion;
    public String mMediationVersion;
    public boolean mDebugMode;
    public boolean mTestMode;

    public MediationInfo(String networkName, String sdkVersion, String mediationVersion, boolean debugMode, boolean testMode) {
        this.mNetworkName = networkName;
        this.mSdkVersion = sdkVersion;
        this.mMediationVersion = mediationVersion;
        this.mDebugMode = debugMode;
        this.mTestMode = testMode;
    }
}
