/*
 * Holds the two click details read from a GroMore ad, set once in the constructor and never
 * changed.
 */
package com.welsalin.ads.mediation.gromore_fetcher;

/**
 * What a GroMore ad does when clicked: its interaction type and click address.
 */
public class BaseAdInfo {
    private final int interactionType;
    private final String clickUrl;

    public BaseAdInfo(int interactionType, String clickUrl) {
        this.interactionType = interactionType;
        this.clickUrl = clickUrl;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
