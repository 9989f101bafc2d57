/*
 * NativeAdLayout.inflate creates the class through a public Context-only constructor, casts the
 * instance to ViewGroup as the root, and reads each getter once; a getter returning null leaves
 * that part unfilled.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * A native ad layout given as a View (with a Context constructor) that hands out its sub-views.
 */
public interface INativeAdLayoutView {
    TextView getTitle();

    TextView getSubTitle();

    TextView getBody();

    TextView getAdvertiser();

    TextView getCallToAction();

    ViewGroup getIconLayout();

    ViewGroup getMediaViewLayout();

    ViewGroup getAdChoicesLayout();

    RatingBar getRatingBar();

    TextView getRatingTextView();

    TextView getStore();

    TextView getPrice();
}
