/*
 * Both callbacks carry only the int position, and neither passes the ad object.
 */
package com.welsalin.ads.core.api.stream;

/**
 * Told when an ad is placed at, or removed from, a position of the {@link WelsaLinAdAdapter}.
 */
public interface AdapterAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
