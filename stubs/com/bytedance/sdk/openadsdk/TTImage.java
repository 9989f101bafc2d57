package com.bytedance.sdk.openadsdk;

/** Stand-in for a Pangle ad image. */
public class TTImage {
    private final String url;

    TTImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
