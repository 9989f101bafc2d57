/*
 * Carries the fields of one ad event: callers fill an AdEventInfo.Builder with chained setters and
 * call build(), and the getters read through the builder's static accessors. build() wraps the
 * same builder instance rather than copying it. Setter calls after build() therefore still change
 * what the built AdEventInfo returns, and one builder reused for several build() calls gives
 * objects that share every value.
 */
package ads.event;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.SecondaryLineItem;

import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;

public class AdEventInfo {

    /**
     * Public and mutable; every getter reads from it, and a null builder makes them throw
     * NullPointerException.
     */
    public Builder builder;

    public AdEventInfo(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each getter delegates to the matching static Builder accessor and adds no defaults of its
     * own.
     */
    public AdUnitInfo getAdUnit() {
        return Builder.getAdUnit(builder);
    }

    public int getErrorType() {
        return Builder.getErrorType(builder);
    }

    public int getEventId() {
        return Builder.getEventId(builder);
    }

    public AdError getError() {
        return Builder.getError(builder);
    }

    public long getDuration() {
        return Builder.getDuration(builder);
    }

    public int getPriority() {
        return Builder.getPriority(builder);
    }

    /**
     * Returns -1 unless setPosition was called, unlike the other int fields, which default to 0.
     */
    public int getPosition() {
        return Builder.getPosition(builder);
    }

    public String getSceneId() {
        return Builder.getSceneId(builder);
    }

    public LineItem getLineItem() {
        return Builder.getLineItem(builder);
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return Builder.getSecondaryLineItem(builder);
    }

    public String getLineItemRequestId() {
        return Builder.getLineItemRequestId(builder);
    }


    public static class Builder {

        public AdUnitInfo adUnit;
        public int errorType;
        public int eventId;
        public AdError error;
        public long duration;
        public int priority;
        /**
         * Starts at -1 so an unset position differs from 0.
         */
        public int position = -1;
        public String sceneId;
        public LineItem lineItem;
        public SecondaryLineItem secondaryLineItem;
        public String lineItemRequestId;

        public Builder() {
        }

        /**
         * The static accessors take the builder as an argument, so AdEventInfo reads fields
         * without holding copies; each throws NullPointerException on a null argument.
         */
        public static AdUnitInfo getAdUnit(Builder builder) {
            return builder.adUnit;
        }

        public static int getErrorType(Builder builder) {
            return builder.errorType;
        }

        public static int getEventId(Builder builder) {
            return builder.eventId;
        }

        public static AdError getError(Builder builder) {
            return builder.error;
        }

        public static long getDuration(Builder instance) {
            return instance.duration;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static String getSceneId(Builder builder) {
            return builder.sceneId;
        }

        public static String getLineItemRequestId(Builder builder) {
            return builder.lineItemRequestId;
        }

        public static int getPosition(Builder builder) {
            return builder.position;
        }

        public static LineItem getLineItem(Builder builder) {
            return builder.lineItem;
        }

        public static SecondaryLineItem getSecondaryLineItem(Builder builder) {
            return builder.secondaryLineItem;
        }

        /**
         * Each setter overwrites any earlier value and returns this, so calls can be chained in
         * any order.
         */
        public Builder setErrorType(int errorType) {
            this.errorType = errorType;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setError(AdError error) {
            this.error = error;
            return this;
        }

        public Builder setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
            this.secondaryLineItem = secondaryLineItem;
            return this;
        }

        public Builder setAdUnit(AdUnitInfo adUnit) {
            this.adUnit = adUnit;
            return this;
        }

        public Builder setLineItem(LineItem lineItem) {
            this.lineItem = lineItem;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        /**
         * No validation: fields never set keep 0 or null, apart from position.
         */
        public AdEventInfo build() {
            return new AdEventInfo(this);
        }

        public Builder setEventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setLineItemRequestId(String lineItemRequestId) {
            this.lineItemRequestId = lineItemRequestId;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }
    }
}
