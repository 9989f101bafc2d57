package com.welsalin.ads.core.internal.creative.vast.model;

import lib.mapping.core.annotation.JsonName;

public class MediaFile {

    @JsonName("@width")
    private Integer width;
    @JsonName("@height")
    private Integer height;
    @JsonName("$")
    private String value;

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public String getValue() {
        return value;
    }
}
