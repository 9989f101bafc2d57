/*
 * Holds one segment's id, priority, condition and channel. fromJson fills the first three from a
 * JSON object, while the channel comes from a Builder or is copied from another segment by
 * mergeUserSegment.
 */
package com.welsalin.ads.core.api.segment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

import org.json.JSONObject;

public class Segment {
    public static final String TAG = StringLookup.decode("");
    public String segmentId;
    public int priority;
    public String condition;
    public String channel;

    /**
     * Only the channel is taken from the builder, so segmentId and condition stay null and
     * priority stays 0 until fromJson or direct assignment sets them.
     */
    private Segment(Builder builder) {
        channel = builder.channel;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Starts from a default-built segment, so the channel is the builder's empty string. A null
     * json returns that segment unchanged, and a missing key gives "" from optString or 0 from
     * optInt.
     */
    public static Segment fromJson(final JSONObject json) {
        Segment segment = Segment.Builder().build();
        if (json != null) {
            segment.segmentId = json.optString(StringLookup.decode(""));
            segment.priority = json.optInt(StringLookup.decode(""));
            segment.condition = json.optString(StringLookup.decode(""));
        }
        return segment;
    }

    public String getChannel() {
        return channel;
    }

    public String getCondition() {
        return condition;
    }

    public String getId() {
        return segmentId;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Replaces only the channel and keeps id, priority and condition; a null argument leaves this
     * segment untouched.
     */
    public void mergeUserSegment(@Nullable Segment userSegment) {
        if (userSegment != null) {
            this.channel = userSegment.channel;
        }
    }

    @Override
    @NonNull
    public String toString() {
        return StringLookup.decode("") + segmentId + StringLookup.decode("")
                + priority + StringLookup.decode("")
                + getChannel() + StringLookup.decode("")
                + condition;
    }

    public static class Builder {

        /**
         * Defaults to the empty string, so a segment built without setChannel, or after
         * setChannel(null), has "" rather than null.
         */
        public String channel = "";

        private Builder() {
        }

        public Segment build() {
            return new Segment(this);
        }

        /**
         * A null channel is logged as an error and ignored, keeping whatever value was set before.
         */
        public Builder setChannel(String channel) {
            if (channel != null) {
                this.channel = channel;
                LogUtil.d(StringLookup.decode(""), StringLookup.decode("") + channel);
            } else {
                LogUtil.e(StringLookup.decode(""), StringLookup.decode(""));
            }
            return this;
        }
    }
}
