/*
 * A mutable settings holder: callers set the public clientPosition field after the no-argument
 * constructor, and it stays null until they do.
 */
package lib.ads.internal.impl.common.placer;

import com.welsalin.ads.core.api.stream.ClientPosition;

/**
 * Settings of an {@link AdPlacer}. With no client position the ad positions come from the ad
 * unit's server config.
 */
public class AdPlacerConfig {
    public ClientPosition clientPosition;

    public AdPlacerConfig() {
    }
}
