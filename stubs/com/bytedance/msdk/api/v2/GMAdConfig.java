package com.bytedance.msdk.api.v2;

/** Stand-in for the GroMore init config. */
public class GMAdConfig {
    final String appId;
    final GMPrivacyConfig privacyConfig;

    private GMAdConfig(Builder builder) {
        appId = builder.appId;
        privacyConfig = builder.privacyConfig;
    }

    public static class Builder {
        private String appId;
        private GMPrivacyConfig privacyConfig;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The info is dropped here, whereas GroMore's builder keeps it in the config.
         */
        public Builder setUserInfoForSegment(GMConfigUserInfoForSegment info) {
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public Builder setPangleOption(GMPangleOption option) {
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(this);
        }
    }
}
