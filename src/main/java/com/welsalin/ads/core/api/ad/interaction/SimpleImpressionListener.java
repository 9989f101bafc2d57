/*
 * Because it is abstract it must be subclassed, even by an anonymous class that overrides nothing;
 * the three empty bodies make that compile.
 */
package com.welsalin.ads.core.api.ad.interaction;

/**
 * An {@link ImpressionListener} whose callbacks do nothing; override the ones needed.
 */
public abstract class SimpleImpressionListener implements ImpressionListener {
    @Override
    public void onImpression() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onHiden() {
    }
}
