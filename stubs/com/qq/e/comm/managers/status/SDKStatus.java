package com.qq.e.comm.managers.status;

/** Stand-in for the GDT SDK's version info. */
public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "4.530.1400";
    }
}
