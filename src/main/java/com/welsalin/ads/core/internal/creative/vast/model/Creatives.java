/*
 * Gson fills the list from the "Creative" key; the list stays null, not empty, when that key is
 * absent.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Creatives {

    @SerializedName("Creative")
    private List<Creative> Creative;

    public List<Creative> getCreative() {
        return Creative;
    }
}
