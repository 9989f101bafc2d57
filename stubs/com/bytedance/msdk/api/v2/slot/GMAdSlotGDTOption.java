package com.bytedance.msdk.api.v2.slot;

/** Stand-in for the GDT options of a GroMore request. */
public class GMAdSlotGDTOption {
    public static class Builder {
        /**
         * Drops the muting flag GroMore keeps.
         */
        public Builder setGDTAutoPlayMuted(boolean muted) { return this; }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
