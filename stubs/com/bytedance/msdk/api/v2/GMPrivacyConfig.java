package com.bytedance.msdk.api.v2;

/**
 * Stand-in for the GroMore privacy config: an app overrides what it allows; the SDK asks it before
 * it reads device data for a request.
 */
public abstract class GMPrivacyConfig {
    public boolean isCanUseLocation() {
        return true;
    }

    public GMLocation getTTLocation() {
        return null;
    }

    public boolean appList() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }
}
