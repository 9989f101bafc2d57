/*
 * Holds the eCPM returned by a header bidding request, built through a nested Builder. build()
 * keeps a reference to that same builder rather than a snapshot, so getECPM and toString read
 * whatever value the builder holds at call time.
 */
package com.welsalin.ads.core.api.listener;

import app.StringLookup;

public class HeaderBiddingResponse {
    public Builder builder;

    private HeaderBiddingResponse(Builder builder) {
        this.builder = builder;
    }

    public double getECPM() {
        return Builder.ecpmOf(builder);
    }

    @Override
    public String toString() {
        // Any Exception or Error while formatting is printed, and an empty string is returned
        // instead.
        try {
            return StringLookup.lookup("").concat(String.valueOf(Builder.ecpmOf(builder)));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        public double ecpm;

        private Builder() {
            super();
        }

        public static double ecpmOf(Builder builder) {
            return builder.ecpm;
        }

        public Builder setECPM(double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public HeaderBiddingResponse build() {
            return new HeaderBiddingResponse(this);
        }
    }
}
