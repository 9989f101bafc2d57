/*
 * Carries the fields of one SDK event to EventReporter.reportEventRecord, which turns them into
 * JSON. Callers fill a Builder through chained setters and then call build(). The record keeps a
 * reference to that same Builder instead of copying its fields, so every getter reads the
 * builder's current values, and a setter called after build() changes what the record returns.
 */
package ads.event;

import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.SecondaryLineItem;

public class EventRecord {

    /**
     * This builder is the record's only state. It is public and still shared with whoever built
     * it, so the record stays fixed only as long as the builder does.
     */
    public Builder builder;

    public EventRecord(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public LineItem getLineItem() {
        return builder.lineItem;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return builder.secondaryLineItem;
    }

    public int getStage() {
        return builder.stage;
    }

    public int getEventCode() {
        return builder.eventCode;
    }

    public String getNetworkSdkVersion() {
        return builder.networkSdkVersion;
    }

    public String getMediationVersion() {
        return builder.mediationVersion;
    }

    public AdError getError() {
        return builder.error;
    }

    /**
     * A null message becomes an empty string, so reportEventRecord never writes a null message
     * value.
     */
    public String getMessage() {
        return builder.message != null ? builder.message : "";
    }

    public long getDuration() {
        return builder.duration;
    }

    public int getFailureCode() {
        return builder.failureCode;
    }

    public int getRetryCount() {
        return builder.retryCount;
    }

    public int getRetryIndex() {
        return builder.retryIndex;
    }

    /**
     * Mutable holder whose public fields can be set directly or through the setters. Each setter
     * returns this, so calls chain, for example
     * newBuilder().setEventCode(3010).setLineItem(item).build().
     */
    public static class Builder {
        public int stage;
        public int eventCode;
        public long duration;
        /**
         * A value of -1 means no retry count. reportEventRecord adds the attempt string only when
         * this is 0 or more, and it writes retryCount + 1, so a count of 0 is reported as attempt
         * 1.
         */
        public int retryCount = -1;
        /**
         * A value of -1 means no retry index, and reportEventRecord then falls back to the mapped
         * error code, or to 1 when there is no error.
         */
        public int retryIndex = -1;
        /**
         * Only values above 0 are reported, so the default 0 leaves out both the failure code and
         * the attempt string.
         */
        public int failureCode;
        public AdError error;
        public String networkSdkVersion;
        public String mediationVersion;
        public String message;
        // secondary network info
        public SecondaryLineItem secondaryLineItem;
        // network info
        public LineItem lineItem;
        /**
         * These five fields have setters but no getter on EventRecord, so they can be read only
         * through the record's public builder field.
         */
        public String requestId;
        public String adUnitRequestId;
        public int priority;
        public int feedIndex;
        public String sceneId;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setAdUnitRequestId(String adUnitRequestId) {
            this.adUnitRequestId = adUnitRequestId;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setFeedIndex(int feedIndex) {
            this.feedIndex = feedIndex;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder setStage(int stage) {
            this.stage = stage;
            return this;
        }

        public Builder setEventCode(int eventCode) {
            this.eventCode = eventCode;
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

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setFailureCode(int failureCode) {
            this.failureCode = failureCode;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setRetryIndex(int retryIndex) {
            this.retryIndex = retryIndex;
            return this;
        }

        public Builder setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
            this.secondaryLineItem = secondaryLineItem;
            return this;
        }

        public Builder setLineItem(LineItem lineItem) {
            this.lineItem = lineItem;
            return this;
        }

        public Builder setNetworkSdkVersion(String networkSdkVersion) {
            this.networkSdkVersion = networkSdkVersion;
            return this;
        }

        public Builder setMediationVersion(String mediationVersion) {
            this.mediationVersion = mediationVersion;
            return this;
        }

        /**
         * Passes this builder itself, not a copy, so building twice from one builder gives two
         * records that share state.
         */
        public EventRecord build() {
            return new EventRecord(this);
        }
    }
}
