package com.qq.e.ads.cfg;

/** Stand-in for the GDT SDK's video options (the stand-in plays no video; options are accepted). */
public class VideoOption {
    public static class Builder {
        /**
         * Ignores options, which GDT's builder keeps.
         */
        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
