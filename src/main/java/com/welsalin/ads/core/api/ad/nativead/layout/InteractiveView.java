/*
 * NativeAdLayout.getView maps each constant to an inflated view; CustomView has no mapping there
 * and yields null.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

/**
 * The sub-views of a native ad layout that an {@link InteractiveArea} can make clickable.
 */
public enum InteractiveView {
    Title, SubTitle, Body, Advertiser, CallToAction, IconLayout, MediaViewLayout, AdChoicesLayout,
    RatingBar, RatingTextView, Price, Store, RootLayout, CustomView
}
