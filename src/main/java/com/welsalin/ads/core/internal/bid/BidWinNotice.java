/*
 * Carries a won header bid to an adapter through notifyHeaderBiddingWin, which the CustomMulti
 * wrappers forward unchanged. It is built through the nested Builder: the win type is fixed at
 * construction, while the beaten price and bid response are optional and stay 0.0 and null if
 * unset.
 */
package com.welsalin.ads.core.internal.bid;

import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;

/**
 * Tells a header-bidding adapter that its bid won: at the auction (BID) or when shown (SHOW).
 * beatPrice is the best price it beat.
 */
public class BidWinNotice {
    public enum WinType {
        BID, SHOW
    }

    private WinType mWinType;
    private double mBeatPrice;
    private HeaderBiddingResponse mBidResponse;

    /**
     * Static method named like the nested class, letting callers write BidWinNotice.Builder(type)
     * without new.
     */
    public static Builder Builder(WinType winType) {
        return new Builder(winType);
    }

    public WinType getWinType() {
        return mWinType;
    }

    public double getBeatPrice() {
        return mBeatPrice;
    }

    public HeaderBiddingResponse getBidResponse() {
        return mBidResponse;
    }

    @Override
    public String toString() {
        // For example, a SHOW win that beat 2.0 with no response prints BidWinNotice{SHOW,
        // beatPrice=2.0, null}.
        return "BidWinNotice{" + mWinType + ", beatPrice=" + mBeatPrice + ", " + mBidResponse + "}";
    }

    public static class Builder {
        private final BidWinNotice mNotice = new BidWinNotice();

        public Builder(WinType winType) {
            mNotice.mWinType = winType;
        }

        public Builder setBeatPrice(double beatPrice) {
            mNotice.mBeatPrice = beatPrice;
            return this;
        }

        public Builder setBidResponse(HeaderBiddingResponse response) {
            mNotice.mBidResponse = response;
            return this;
        }

        /**
         * Hands back the builder's one notice instance rather than a copy, so setters used after
         * build still change the returned notice.
         */
        public BidWinNotice build() {
            return mNotice;
        }
    }
}
