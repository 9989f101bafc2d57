/*
 * Gson model of an InLine element: impressions come as plain strings from "Impression", and
 * Creatives is read under its own field name, so renaming that field stops it from being filled.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InLine {

    @SerializedName("Impression")
    private List<String> Impression;
    private Creatives Creatives;

    public List<String> getImpression() {
        return Impression;
    }

    public Creatives getCreatives() {
        return Creatives;
    }
}
