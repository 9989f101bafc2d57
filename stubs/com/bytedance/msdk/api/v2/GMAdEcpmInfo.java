package com.bytedance.msdk.api.v2;

/** Stand-in for the GroMore info on the ad that is shown: its network, its slot id there, its eCPM (cents). */
public class GMAdEcpmInfo {
    private final String adn;
    private final String ritId;
    private final String ecpm;

    public GMAdEcpmInfo(String adn, String ritId, String ecpm) {
        this.adn = adn;
        this.ritId = ritId;
        this.ecpm = ecpm;
    }

    public String getAdNetworkPlatformName() {
        return adn;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    public String getPreEcpm() {
        return ecpm;
    }
}
