/*
 * Three callbacks for a checked view's impression, becoming visible, and onHiden.
 */
package com.welsalin.ads.core.api.ad.interaction;

/**
 * Callbacks of {@link InteractionChecker#checkImpression}.
 */
public interface ImpressionListener {
    void onImpression();

    void onVisible();

    void onHiden();
}
