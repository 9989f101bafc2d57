package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for a Pangle draw (full-screen vertical video) feed ad. */
public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, String id, int interactionType) {
        super(context, id, interactionType, true);
    }
}
