/*
 * Gson-mapped click data for an icon: one click-through string bound by its field name and a list
 * of click-tracking strings from "IconClickTracking", both left null when the source lacks them.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IconClicks {

    private String IconClickThrough;
    @SerializedName("IconClickTracking")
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
