package com.bytedance.msdk.api.v2.ad.nativeAd;

import java.util.List;

/** Stand-in for a GroMore self-render native ad's data. */
public interface GMNativeAd {
    String getTitle();

    String getDescription();

    String getSource();

    String getActionText();

    int getInteractionType();

    int getAdImageMode();

    String getIconUrl();

    List<String> getImageList();

    String getImageUrl();

    double getStarRating();

    String getPackageName();
}
