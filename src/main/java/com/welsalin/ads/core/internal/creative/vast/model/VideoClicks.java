package com.welsalin.ads.core.internal.creative.vast.model;

import lib.mapping.core.annotation.JsonName;

import java.util.List;

public class VideoClicks {

    private String ClickThrough;
    @JsonName("ClickTracking")
    private List<ClickTracking> ClickTracking;

    public String getClickThrough() {
        return ClickThrough;
    }

    public List<ClickTracking> getClickTracking() {
        return ClickTracking;
    }
}
