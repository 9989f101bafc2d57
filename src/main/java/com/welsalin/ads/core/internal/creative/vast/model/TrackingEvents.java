package com.welsalin.ads.core.internal.creative.vast.model;

/**
 * The Linear's TrackingEvents element; kept as a whole, nothing reads its Tracking entries.
 */
public class TrackingEvents {
}
