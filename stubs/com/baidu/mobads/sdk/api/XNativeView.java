package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for Baidu's video view: it names the video of the ad it is given (plays nothing). */
public class XNativeView extends FrameLayout {
    private NativeResponse ad;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse ad) {
        this.ad = ad;
    }

    public void render() {
        removeAllViews();
        if (ad != null) {
            TextView label = new TextView(getContext());
            label.setText(ad.getVideoUrl() != null ? ad.getVideoUrl() : ad.getImageUrl());
            addView(label);
        }
    }
}
