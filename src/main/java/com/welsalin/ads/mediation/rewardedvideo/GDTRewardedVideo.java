/*
 * Implements the createRewardedVideo hook of CustomMultiRewardedVideo, which picks the concrete
 * rewarded ad for a line item, and reports the SDK and adapter versions taken from GDTHelper.
 */
package com.welsalin.ads.mediation.rewardedvideo;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseRewardedVideo;
import com.welsalin.ads.core.custom.multi.CustomMultiRewardedVideo;
import com.welsalin.ads.mediation.helper.GDTHelper;

/**
 * Chooses a GDT rewarded-video implementation from rewardedvideo_mode: 1 is the normal rewarded
 * video, anything else none.
 */
public class GDTRewardedVideo extends CustomMultiRewardedVideo {

    public GDTRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseRewardedVideo createRewardedVideo(Context context, ILineItem lineItem) {
        // Mode 1 builds GDTNormalRewardedVideo wired to this wrapper's listener; any other mode
        // returns null, so the line item gets no implementation.
        if (GDTHelper.getRewardedVideoMode(lineItem.getServerExtras()) == 1) {
            return new GDTNormalRewardedVideo(context, lineItem, getAdListener());
        }
        return null;
    }

    @Override
    public String getNetworkSdkVersion() {
        return GDTHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return GDTHelper.getMediationVersion();
    }
}
