package com.bytedance.msdk.api.v2.slot;

/** Stand-in for the Baidu options of a GroMore request. */
public class GMAdSlotBaiduOption {
    public static class Builder {

        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
