/*
 * Root of the parsed ad response, holding the version from "@version" and the ad list from "Ad".
 * isValid decides whether the response can be used by walking one path down the object tree,
 * taking the first element at each list level.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VAST {

    @SerializedName("@version")
    private String version;
    @SerializedName("Ad")
    private List<Ad> Ad;

    public List<Ad> getAd() {
        return Ad;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns false at the first null or empty link along first Ad, its InLine, Creatives, first
     * Creative, first Linear, MediaFiles and first MediaFile. Only the first entry of each list is
     * examined, so a usable file in a later entry still gives false.
     */
    public boolean isValid() {
        if (Ad == null || Ad.isEmpty()) {
            return false;
        }

        Ad ad = Ad.get(0);
        if (ad == null) {
            return false;
        }

        InLine inLine = ad.getInLine();
        if (inLine == null) {
            return false;
        }

        Creatives creatives = inLine.getCreatives();
        if (creatives == null) {
            return false;
        }

        List<Creative> creativeList = creatives.getCreative();
        if (creativeList == null || creativeList.isEmpty()) {
            return false;
        }

        Creative creative = creativeList.get(0);
        if (creative == null) {
            return false;
        }

        List<Linear> linearList = creative.getLinear();
        if (linearList == null || linearList.isEmpty()) {
            return false;
        }

        Linear linear = linearList.get(0);
        if (linear == null) {
            return false;
        }

        MediaFiles mediaFiles = linear.getMediaFiles();
        if (mediaFiles == null) {
            return false;
        }

        List<MediaFile> mediaFile = mediaFiles.getMediaFile();
        if (mediaFile == null || mediaFile.isEmpty()) {
            return false;
        }

        MediaFile firstMediaFile = mediaFile.get(0);
        if (firstMediaFile == null) {
            return false;
        }

        // TextUtils.isEmpty treats null and an empty string alike, so both fail.
        return !TextUtils.isEmpty(firstMediaFile.getValue());
    }

    public void setAd(final List<Ad> Ad) {
        this.Ad = Ad;
    }

    public void setVersion(final String version) {
        this.version = version;
    }
}
