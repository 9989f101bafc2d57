/*
 * Holds per-network configuration objects, each matched by its exact runtime class, and builds
 * them through a Builder that keeps at most one config per class. A lookup scans the list for an
 * entry whose getClass() equals the requested class, so a subclass instance never matches a lookup
 * by its superclass. getNetworkConfigOrGlobal falls back to the configs held by
 * WelsaLinAds.getDefault() when this instance has no match.
 */
package com.welsalin.ads.core.api.ad.networkconfig;

import app.StringDecoder;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkConfigs {

    public static final String tag = StringDecoder.decode("");

    public List<NetworkConfig> networkConfigs;

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Returns null when no global configs are set or none of them match the class.
     */
    public static <T> T getGlobalNetworkConfig(Class<T> clazz) {
        NetworkConfigs networkConfigs = WelsaLinAds.getDefault().getGlobalNetworkConfigs();
        return networkConfigs != null ? networkConfigs.getNetworkConfig(clazz) : null;
    }

    /**
     * A linear scan that returns the first exact-class match, or null when none matches.
     */
    @SuppressWarnings("unchecked")
    public <T> T getNetworkConfig(Class<T> clazz) {
        for (NetworkConfig networkConfig : networkConfigs) {
            if (networkConfig.getClass() == clazz) {
                return (T) networkConfig;
            }
        }
        return null;
    }

    public <T> T getNetworkConfigOrGlobal(Class<T> clazz) {
        T config = getNetworkConfig(clazz);
        if (config != null) {
            return config;
        } else {
            return getGlobalNetworkConfig(clazz);
        }
    }

    private NetworkConfigs(Builder builder) {
        this.networkConfigs = Builder.getConfigs(builder);
    }

    public static class Builder {

        public List<NetworkConfig> configs = new ArrayList<>();

        public Builder addConfig(NetworkConfig config) {
            // A null config is logged and ignored. A config whose class is already present is
            // logged and dropped, so the first one added for a class wins.
            if (config == null) { LogUtil.e(StringDecoder.decode(""), StringDecoder.decode("")); return this; }
            boolean existConfig = false;
            for (NetworkConfig existing : configs) {
                if (existing.getClass() == config.getClass()) {
                    existConfig = true;
                    LogUtil.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
            if (!existConfig) {
                configs.add(config);
            }
            return this;
        }

        public NetworkConfigs build() {
            return new NetworkConfigs(this);
        }

        private Builder() {
        }

        /**
         * The built object gets the builder's own list, not a copy, so configs added after build()
         * also show up in it.
         */
        public static List getConfigs(Builder builder) {
            return builder.configs;
        }
    }

}
