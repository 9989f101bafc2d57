/*
 * Gson model of VideoClicks. ClickThrough is read under its field name and ClickTracking under an
 * explicit key, with each entry a ClickTracking object holding text. Either field stays null when
 * its key is absent.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoClicks {

    private String ClickThrough;
    @SerializedName("ClickTracking")
    private List<ClickTracking> ClickTracking;

    public String getClickThrough() {
        return ClickThrough;
    }

    public List<ClickTracking> getClickTracking() {
        return ClickTracking;
    }
}
