// Stand-in for the FenviTro unified SDK's start-up settings.
package com.fenvitro.unified.sdk.api;

public class InitConfig {
    final boolean debugMode;
    final String channel;

    private InitConfig(Builder builder) {
        debugMode = builder.debugMode;
        channel = builder.channel;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean debugMode;
        private String channel;

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
