package com.bytedance.msdk.api.v2;

/** Stand-in for the Pangle options GroMore passes on to Pangle (accepted and kept). */
public class GMPangleOption {
    private GMPangleOption() {
    }

    /**
     * Setters drop their values, whereas GroMore's builder keeps them for Pangle.
     */
    public static class Builder {
        public Builder setIsPaid(boolean paid) { return this; }
        public Builder setKeywords(String keywords) { return this; }
        public Builder setData(String data) { return this; }
        public Builder setTitleBarTheme(int theme) { return this; }
        public Builder setAllowShowNotify(boolean allow) { return this; }
        public Builder setAllowShowPageWhenScreenLock(boolean allow) { return this; }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
