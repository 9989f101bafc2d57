package com.welsalin.ads.core.internal.creative.vast.model;

import lib.mapping.core.annotation.JsonName;

public class ClickTracking {

    @JsonName("$")
    private String value;

    public String getValue() {
        return value;
    }
}
