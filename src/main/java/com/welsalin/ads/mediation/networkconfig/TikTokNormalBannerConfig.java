/*
 * Holds the banner's app-download listener. It is built through the static Builder() factory,
 * whose chained setter collects the listener, and build() copies it into the final field of a new
 * config.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;

/**
 * Pangle (TikTok) banner options an app hands in through NetworkConfigs.
 */
public class TikTokNormalBannerConfig extends NetworkConfig {

    private final TikTokAppDownloadListener appDownloadListener;

    private TikTokNormalBannerConfig(Builder builder) {
        // Reads the builder once, so later setter calls on the same builder don't change a config
        // that was already built.
        appDownloadListener = builder.appDownloadListener;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Null when the builder's setter was never called.
     */
    public TikTokAppDownloadListener getAppDownloadListener() {
        return appDownloadListener;
    }

    public static class Builder {
        private TikTokAppDownloadListener appDownloadListener;

        private Builder() {
        }

        public Builder setAppDownloadListener(TikTokAppDownloadListener appDownloadListener) {
            this.appDownloadListener = appDownloadListener;
            return this;
        }

        public TikTokNormalBannerConfig build() {
            return new TikTokNormalBannerConfig(this);
        }
    }
}
