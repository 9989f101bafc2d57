package com.welsalin.ads.core.internal.creative.vast.model;

import lib.mapping.core.annotation.JsonName;

import java.util.List;

public class InLine {

    @JsonName("Impression")
    private List<String> Impression;
    private Creatives Creatives;

    public List<String> getImpression() {
        return Impression;
    }

    public Creatives getCreatives() {
        return Creatives;
    }
}
