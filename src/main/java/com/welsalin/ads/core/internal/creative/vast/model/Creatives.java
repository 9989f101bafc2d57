package com.welsalin.ads.core.internal.creative.vast.model;

import lib.mapping.core.annotation.JsonName;

import java.util.List;

public class Creatives {

    @JsonName("Creative")
    private List<Creative> Creative;

    public List<Creative> getCreative() {
        return Creative;
    }
}
