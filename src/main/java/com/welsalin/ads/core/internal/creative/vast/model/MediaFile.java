/*
 * Gson model of a media file entry: width and height come from attribute keys and the text from
 * "$". They are boxed Integers, so they stay null when the attribute is missing, where an int
 * would silently read 0.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.google.gson.annotations.SerializedName;

public class MediaFile {

    @SerializedName("@width")
    private Integer width;
    @SerializedName("@height")
    private Integer height;
    @SerializedName("$")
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
