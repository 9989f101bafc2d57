/*
 * Gson fills value from the "$" key, which holds the element's text in the JSON this model is read
 * from.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.google.gson.annotations.SerializedName;

public class ClickTracking {

    @SerializedName("$")
    private String value;

    public String getValue() {
        return value;
    }
}
