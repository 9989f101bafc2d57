/*
 * Describes a line item in a second-level waterfall: network, ad unit id, eCPM, bidding flag, two
 * ids and pass-through extra data. Values are collected on a Builder obtained from newBuilder.
 * build() wraps that builder by reference, so every getter reads the builder's current fields, and
 * later setter calls on it change an already built item. Unset fields stay at Java defaults: null,
 * false and 0.0.
 */
package com.welsalin.ads.core.api.model;

import androidx.annotation.NonNull;

import app.StringLookup;

/**
 * 二级瀑布流line item。
 */
public class SecondaryLineItem {
    /**
     * Public and shared with whoever made the item; reassigning it changes what every getter
     * returns.
     */
    public Builder builder;

    private SecondaryLineItem(Builder builder) {
        this.builder = builder;
    }

    public Network getNetwork() {
        return Builder.networkOf(builder);
    }

    public String getAdUnitId() {
        return Builder.adUnitIdOf(builder);
    }

    /**
     * Returns the live builder, not a copy, so callers can still modify this item through it.
     */
    public Builder getBuilder() {
        return builder;
    }

    public double geteCPM() {
        return Builder.eCPMOf(builder);
    }

    public boolean isBidding() {
        return Builder.isBiddingOf(builder);
    }

    public String getRwvvId() {
        return Builder.rwvvIdOf(builder);
    }

    public String getTid() {
        return Builder.tidOf(builder);
    }

    public String getExtraData() {
        return Builder.extraDataOf(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    @NonNull
    @Override
    public String toString() {
        // Leaves out extraData; a null field is printed as "null" by string concatenation.
        return StringLookup.lookup("") + getNetwork() + StringLookup.lookup("") + getAdUnitId() + StringLookup.lookup("") + geteCPM() + StringLookup.lookup("") + isBidding() + StringLookup.lookup("") + getRwvvId() + StringLookup.lookup("") + getTid() + "}";
    }

    public static class Builder {
        /**
         * Fields are public, so they can also be set without the chained setters.
         */
        public Network network;
        public String extraData;
        public boolean isBidding;
        public double eCPM;
        public String adUnitId;
        public String rwvvId;
        public String tid;

        /**
         * Private, so code outside SecondaryLineItem must use newBuilder.
         */
        private Builder() {
        }

        /**
         * The static accessors read the builder passed in and throw NullPointerException if it is
         * null.
         */
        public static Network networkOf(Builder builder) {
            return builder.network;
        }

        public Builder setNetwork(Network network) {
            this.network = network;
            return this;
        }

        public static double eCPMOf(Builder builder) {
            return builder.eCPM;
        }

        public Builder seteCPM(double eCPM) {
            this.eCPM = eCPM;
            return this;
        }

        public static String adUnitIdOf(SecondaryLineItem.Builder builder) {
            return builder.adUnitId;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public static boolean isBiddingOf(Builder builder) {
            return builder.isBidding;
        }

        public Builder setIsBidding(boolean isBidding) {
            this.isBidding = isBidding;
            return this;
        }

        public static String rwvvIdOf(Builder builder) {
            return builder.rwvvId;
        }

        public Builder setRwvvId(String rwvvId) {
            this.rwvvId = rwvvId;
            return this;
        }

        public static String tidOf(Builder builder) {
            return builder.tid;
        }

        public Builder setTid(String tid) {
            this.tid = tid;
            return this;
        }

        public static String extraDataOf(Builder builder) {
            return builder.extraData;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * Each call makes a new item sharing this builder, so items built from the same builder
         * always report identical values.
         */
        public SecondaryLineItem build() {
            return new SecondaryLineItem(this);
        }
    }
}
