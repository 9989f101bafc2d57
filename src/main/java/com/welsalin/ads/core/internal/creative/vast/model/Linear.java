/*
 * Gson model of a Linear element. Only skipoffset has an explicit attribute key; the other fields
 * are unannotated, so Gson reads them under their exact field names, capital letters included, and
 * a rename leaves that field null.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.google.gson.annotations.SerializedName;

public class Linear {

    @SerializedName("@skipoffset")
    private String skipoffset;
    /**
     * Kept as raw text; nothing in this class converts it into a time.
     */
    private String Duration;
    private TrackingEvents TrackingEvents;
    private VideoClicks VideoClicks;
    private MediaFiles MediaFiles;

    public String getSkipoffset() {
        return skipoffset;
    }

    public String getDuration() {
        return Duration;
    }

    public TrackingEvents getTrackingEvents() {
        return TrackingEvents;
    }

    public VideoClicks getVideoClicks() {
        return VideoClicks;
    }

    public MediaFiles getMediaFiles() {
        return MediaFiles;
    }
}
