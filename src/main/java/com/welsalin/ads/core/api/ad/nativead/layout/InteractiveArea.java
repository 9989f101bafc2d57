/*
 * Describes which parts of a native ad layout are marked interactive, as a set of InteractiveView
 * flags. A Builder collects flags through chained add calls, and build copies them into a new
 * area, so later builder changes do not reach areas already built. All and AllBuilder preset
 * twelve common parts, but not RootLayout or CustomView. The has methods read the set live, and
 * hasRatingView combines the two rating flags. toString emits one fragment per present flag in a
 * fixed order.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import app.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public class InteractiveArea {

    /**
     * Public and mutable, so has results change if callers edit this set after build.
     */
    public Set<InteractiveView> views;

    public static InteractiveArea All() {
        return AllBuilder().build();
    }

    /**
     * Returns the builder rather than an area so callers can add RootLayout or CustomView on top
     * of the twelve preset parts, which exclude both.
     */
    public static Builder AllBuilder() {
        return Builder()
                .addTitle()
                .addSubTitle()
                .addBody()
                .addAdvertiser()
                .addCallToAction()
                .addIconLayout()
                .addMediaViewLayout()
                .addAdChoicesLayout()
                .addRatingBar()
                .addRatingTextView()
                .addPrice()
                .addStore();
    }

    /**
     * The Builder constructor is private, so this static method named like the class is the only
     * way to get a builder.
     */
    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Being a set, repeated adds are ignored: calling addTitle twice still stores one Title
         * entry.
         */
        public Set<InteractiveView> views = new HashSet<>();

        private Builder() {}

        public Builder addTitle() {
            views.add(InteractiveView.Title);
            return this;
        }

        public Builder addSubTitle() {
            views.add(InteractiveView.SubTitle);
            return this;
        }

        public Builder addBody() {
            views.add(InteractiveView.Body);
            return this;
        }

        public Builder addAdvertiser() {
            views.add(InteractiveView.Advertiser);
            return this;
        }

        public Builder addCallToAction() {
            views.add(InteractiveView.CallToAction);
            return this;
        }

        public Builder addIconLayout() {
            views.add(InteractiveView.IconLayout);
            return this;
        }

        public Builder addMediaViewLayout() {
            views.add(InteractiveView.MediaViewLayout);
            return this;
        }

        public Builder addAdChoicesLayout() {
            views.add(InteractiveView.AdChoicesLayout);
            return this;
        }

        public Builder addRatingBar() {
            views.add(InteractiveView.RatingBar);
            return this;
        }

        public Builder addRatingTextView() {
            views.add(InteractiveView.RatingTextView);
            return this;
        }

        public Builder addPrice() {
            views.add(InteractiveView.Price);
            return this;
        }

        public Builder addStore() {
            views.add(InteractiveView.Store);
            return this;
        }

        public Builder addRootLayout() {
            views.add(InteractiveView.RootLayout);
            return this;
        }

        public Builder addCustomView() {
            views.add(InteractiveView.CustomView);
            return this;
        }

        /**
         * Can be called more than once, and each call gets its own copy of the current flags.
         */
        public InteractiveArea build() {
            return new InteractiveArea(this);
        }
    }

    public boolean hasTitle() {
        return views.contains(InteractiveView.Title);
    }

    public boolean hasSubTitle() {
        return views.contains(InteractiveView.SubTitle);
    }

    public boolean hasBody() {
        return views.contains(InteractiveView.Body);
    }

    public boolean hasAdvertiser() {
        return views.contains(InteractiveView.Advertiser);
    }

    public boolean hasCallToAction() {
        return views.contains(InteractiveView.CallToAction);
    }

    public boolean hasIconLayout() {
        return views.contains(InteractiveView.IconLayout);
    }

    public boolean hasMediaViewLayout() {
        return views.contains(InteractiveView.MediaViewLayout);
    }

    public boolean hasAdChoicesLayout() {
        return views.contains(InteractiveView.AdChoicesLayout);
    }

    public boolean hasRatingBar() {
        return views.contains(InteractiveView.RatingBar);
    }

    public boolean hasRatingTextView() {
        return views.contains(InteractiveView.RatingTextView);
    }

    /**
     * True when either the rating bar or the rating text is present, so an area with only
     * RatingTextView counts as having a rating view.
     */
    public boolean hasRatingView() {
        return hasRatingBar() || hasRatingTextView();
    }

    public boolean hasPrice() {
        return views.contains(InteractiveView.Price);
    }

    public boolean hasStore() {
        return views.contains(InteractiveView.Store);
    }

    public boolean hasRootLayout() {
        return views.contains(InteractiveView.RootLayout);
    }

    public boolean hasCustomView() {
        return views.contains(InteractiveView.CustomView);
    }

    @Override
    public String toString() {
        // Each check below appends one decoded fragment, so the output follows this fixed order
        // rather than the HashSet's iteration order.
        String s = "";

        if(hasTitle()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasSubTitle()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasBody()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasAdvertiser()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasCallToAction()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasIconLayout()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasMediaViewLayout()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasAdChoicesLayout()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasRatingBar()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasRatingTextView()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasPrice()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasStore()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasRootLayout()) {
            s = s.concat(StringDecoder.decode(""));
        }

        if(hasCustomView()) {
            s = s.concat(StringDecoder.decode(""));
        }
        return s;
    }

    private InteractiveArea(Builder builder) {
        // Copying detaches the area from the builder's set.
        this.views = new HashSet<>(builder.views);
    }

}
