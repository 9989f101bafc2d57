package com.welsalin.ads.core.internal.creative.vast.model;

import lib.mapping.core.annotation.JsonName;

import java.util.List;

public class IconClicks {

    private String IconClickThrough;
    @JsonName("IconClickTracking")
    private List<String> IconClickTracking;

    public String getIconClickThrough() {
        return IconClickThrough;
    }

    public List<String> getIconClickTracking() {
        return IconClickTracking;
    }

    public void setIconClickThrough(final String IconClickThrough) {
        this.IconClickThrough = IconClickThrough;
    }

    public void setIconClickTracking(final List<String> IconClickTracking) {
        this.IconClickTracking = IconClickTracking;
    }
}
