/*
 * Carries a lost header bid to an adapter through notifyHeaderBiddingLoss, which the CustomMulti
 * wrappers pass on unchanged. It is built through the nested Builder: the loss type is fixed at
 * construction, while the winning price and bid response are optional and stay 0.0 and null if
 * never set.
 */
package com.welsalin.ads.core.internal.bid;

import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;

/**
 * Tells a header-bidding adapter that its bid lost; winnerPrice is the price that won.
 */
public class BidLossNotice {
    public enum LossType {
        /**
         * BID is the only loss type declared.
         */
        BID
    }

    private LossType mLossType;
    private double mWinnerPrice;
    private HeaderBiddingResponse mBidResponse;

    /**
     * Static method with the nested class's name, so callers can write BidLossNotice.Builder(type)
     * without new.
     */
    public static Builder Builder(LossType lossType) {
        return new Builder(lossType);
    }

    public LossType getLossType() {
        return mLossType;
    }

    public double getWinnerPrice() {
        return mWinnerPrice;
    }

    public HeaderBiddingResponse getBidResponse() {
        return mBidResponse;
    }

    @Override
    public String toString() {
        // For example, a BID loss at price 1.5 with no response set prints BidLossNotice{BID,
        // winnerPrice=1.5, null}.
        return "BidLossNotice{" + mLossType + ", winnerPrice=" + mWinnerPrice + ", " + mBidResponse + "}";
    }

    public static class Builder {
        private final BidLossNotice mNotice = new BidLossNotice();

        public Builder(LossType lossType) {
            mNotice.mLossType = lossType;
        }

        public Builder setWinnerPrice(double winnerPrice) {
            mNotice.mWinnerPrice = winnerPrice;
            return this;
        }

        public Builder setBidResponse(HeaderBiddingResponse response) {
            mNotice.mBidResponse = response;
            return this;
        }

        /**
         * Returns the builder's single instance, not a copy, so setters called after build still
         * change a notice already handed out.
         */
        public BidLossNotice build() {
            return mNotice;
        }
    }
}
