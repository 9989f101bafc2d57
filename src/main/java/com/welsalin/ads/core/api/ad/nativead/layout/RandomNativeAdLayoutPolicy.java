/*
 * An INativeAdLayoutPolicy that returns one layout chosen uniformly at random from those added
 * through its Builder, ignoring the ready line item. The Builder drops null layouts, and with no
 * layouts getNativeAdLayout returns null.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import app.StringDecoder;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.Random;

public class RandomNativeAdLayoutPolicy implements INativeAdLayoutPolicy {

    public final String logTag = StringDecoder.decode("");

    public ArrayList<NativeAdLayout> layouts;
    public int count;

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {

        public ArrayList<NativeAdLayout> layouts = new ArrayList<>();

        private Builder() {}

        public Builder add(NativeAdLayout layout) {
            if(layout != null) {
                layouts.add(layout);
            }
            return this;
        }

        public RandomNativeAdLayoutPolicy build() {
            return new RandomNativeAdLayoutPolicy(this);
        }
    }

    private RandomNativeAdLayoutPolicy(Builder builder) {
        // The builder's list is shared, not copied, so adds after build grow this list without
        // changing count.
        this.layouts = builder.layouts;
        // Snapshot of the size at construction; only indexes below it are ever picked.
        count = layouts.size();
    }

    @Override
    public NativeAdLayout getNativeAdLayout(ILineItem readyLineItem) {
        if(count == 0) {
            return null;
        }
        Random random = new Random();
        // Yields 0 to count minus 1, e.g. with three layouts the index is 0, 1 or 2; a new Random
        // is made per call.
        int position = random.nextInt(count);
        LogUtil.d(logTag, StringDecoder.decode("") + position);
        return layouts.get(position);
    }
}
