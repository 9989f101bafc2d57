package com.bytedance.msdk.api.v2.slot;

/** Stand-in for a GroMore interstitial request (its options are accepted). */
public class GMAdSlotInterstitial {
    /**
     * Setters drop their values, whereas GroMore's builder keeps them.
     */
    public static class Builder {
        public Builder setMuted(boolean muted) { return this; }
        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) { return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { return this; }
        public Builder setImageAdSize(int widthDp, int heightDp) { return this; }

        public GMAdSlotInterstitial build() {
            return new GMAdSlotInterstitial();
        }
    }
}
