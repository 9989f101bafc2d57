package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for a Pangle feed ad (a self-render ad of the feed loaders). */
public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, String id, int interactionType, boolean video) {
        super(context, id, interactionType, video);
    }
}
