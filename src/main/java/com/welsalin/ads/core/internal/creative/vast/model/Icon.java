/*
 * Gson-mapped icon data holding view-tracking strings from the "IconViewTracking" key and an
 * IconClicks object bound by its field name; the getters return the stored references, so a
 * missing key yields null.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Icon {

    @SerializedName("IconViewTracking")
    private List<String> IconViewTracking;
    private IconClicks IconClicks;

    public IconClicks getIconClicks() {
        return IconClicks;
    }

    public List<String> getIconViewTracking() {
        return IconViewTracking;
    }

    public void setIconClicks(final IconClicks IconClicks) {
        this.IconClicks = IconClicks;
    }

    public void setIconViewTracking(final List<String> IconViewTracking) {
        this.IconViewTracking = IconViewTracking;
    }
}
