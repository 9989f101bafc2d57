/*
 * A separate type from the interaction package's ImpressionListener; the two aren't
 * interchangeable.
 */
package com.welsalin.ads.core.api.ad.track;

/**
 * Callbacks of {@link InteractionTracker#trackImpression}.
 */
public interface ImpressionListener {
    void onImpression();

    void onVisible();

    void onHidden();
}
