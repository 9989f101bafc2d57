/*
 * Describes how a native ad is laid out and, once inflate has run, holds the sub-views so the
 * setters can fill in text, rating and images. It is built once from an XML id or a layout view
 * and can be copied to inflate again. An XML id wins over a layout view. Any view missing from
 * either source stays null, and every setter skips it. getInteractiveViewList turns an
 * InteractiveArea into the list of inflated views.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welsalin.ads.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout a native ad is drawn with: either an XML layout whose sub-views carry the default
 * ids (welsalin_ads_native_*), or an {@link INativeAdLayoutView}. {@link #inflate} builds the
 * views; the setters fill them.
 */
public class NativeAdLayout {

    /**
     * Non-zero selects the XML source; 0, the int default, means no id was set.
     */
    public int layoutId;
    public INativeAdLayoutView layoutView;
    /**
     * Kept so that a copy can rebuild a fresh layout view of the same class by reflection.
     */
    public Class<?> layoutViewClass;
    public InteractiveArea interactiveArea;

    /**
     * The view fields below are null until inflate fills them, and a failed or skipped inflate
     * leaves them null.
     */
    public ViewGroup rootLayout;
    public TextView title, subTitle, body, advertiser, callToAction, ratingTextView, store, price;
    public ViewGroup iconLayout, mediaViewLayout, adChoicesLayout;
    public RatingBar ratingBar;

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        public int layoutId;
        public INativeAdLayoutView layoutView;

        private Builder() {}

        /**
         * The XML root must be a ViewGroup, because inflate casts it.
         */
        public Builder setLayoutIdWithDefaultViewId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setLayout(INativeAdLayoutView layoutView) {
            this.layoutView = layoutView;
            return this;
        }

        public NativeAdLayout build() {
            NativeAdLayout layout = new NativeAdLayout();
            layout.layoutId = layoutId;
            layout.layoutView = layoutView;
            // For a copy to inflate later, the view's class needs a public constructor taking only
            // a Context.
            layout.layoutViewClass = layoutView != null ? layoutView.getClass() : null;
            return layout;
        }
    }

    /** A new, not yet inflated layout of the same kind; a layout view is re-created on inflate. */
    public NativeAdLayout copy() {
        // The copy shares the same InteractiveArea object with the original, and its view fields
        // stay null until its own inflate.
        NativeAdLayout layout = new NativeAdLayout();
        layout.layoutId = layoutId;
        layout.layoutViewClass = layoutViewClass;
        layout.interactiveArea = interactiveArea;
        return layout;
    }

    public void inflate(Context context) {
        // The XML path returns early, so when both an id and a layout view are set, the layout
        // view is ignored.
        if (layoutId != 0) {
            // With a null parent, the XML root's own layout attributes are not turned into
            // LayoutParams here.
            rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            // findViewById returns null for an id the XML lacks, so optional parts can be left out
            // of the layout.
            title = rootLayout.findViewById(R.id.welsalin_ads_native_title_text);
            subTitle = rootLayout.findViewById(R.id.welsalin_ads_native_subtitle_text);
            body = rootLayout.findViewById(R.id.welsalin_ads_native_body_text);
            advertiser = rootLayout.findViewById(R.id.welsalin_ads_native_advertiser_text);
            callToAction = rootLayout.findViewById(R.id.welsalin_ads_native_calltoaction_text);
            iconLayout = rootLayout.findViewById(R.id.welsalin_ads_native_icon_layout);
            mediaViewLayout = rootLayout.findViewById(R.id.welsalin_ads_native_mediaview_layout);
            adChoicesLayout = rootLayout.findViewById(R.id.welsalin_ads_native_adchoices_layout);
            ratingBar = rootLayout.findViewById(R.id.welsalin_ads_native_rating_bar);
            ratingTextView = rootLayout.findViewById(R.id.welsalin_ads_native_rating_text);
            store = rootLayout.findViewById(R.id.welsalin_ads_native_store_text);
            price = rootLayout.findViewById(R.id.welsalin_ads_native_price_text);
            return;
        }
        // A copy arrives here with a class but no instance, while a layout from setLayout reuses
        // its one view instance on every inflate.
        if (layoutView == null && layoutViewClass != null) {
            try {
                // If there is no such constructor or it throws, the error is printed and the views
                // stay unset.
                layoutView = (INativeAdLayoutView) layoutViewClass.getConstructor(Context.class).newInstance(context);
            } catch (Exception | Error e) {
                e.printStackTrace();
                return;
            }
        }
        if (layoutView != null) {
            // The instance must be a ViewGroup, or this cast throws ClassCastException out of
            // inflate.
            rootLayout = (ViewGroup) layoutView;
            title = layoutView.getTitle();
            subTitle = layoutView.getSubTitle();
            body = layoutView.getBody();
            advertiser = layoutView.getAdvertiser();
            callToAction = layoutView.getCallToAction();
            iconLayout = layoutView.getIconLayout();
            mediaViewLayout = layoutView.getMediaViewLayout();
            adChoicesLayout = layoutView.getAdChoicesLayout();
            ratingBar = layoutView.getRatingBar();
            ratingTextView = layoutView.getRatingTextView();
            store = layoutView.getStore();
            price = layoutView.getPrice();
        }
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public InteractiveArea getInteractiveArea() {
        return interactiveArea;
    }

    public void setInteractiveArea(InteractiveArea interactiveArea) {
        this.interactiveArea = interactiveArea;
    }

    /** The inflated views named by the interactive area (all of them when none is set). */
    public List<View> getInteractiveViewList() {
        // Views that are null, such as parts missing from the layout or CustomView, are skipped,
        // so the list may be empty but never holds null.
        InteractiveArea area = interactiveArea != null ? interactiveArea : InteractiveArea.All();
        List<View> list = new ArrayList<>();
        for (InteractiveView interactiveView : area.views) {
            View view = getView(interactiveView);
            if (view != null) {
                list.add(view);
            }
        }
        return list;
    }

    public final View getView(InteractiveView interactiveView) {
        switch (interactiveView) {
            case Title: return title;
            case SubTitle: return subTitle;
            case Body: return body;
            case Advertiser: return advertiser;
            case CallToAction: return callToAction;
            case IconLayout: return iconLayout;
            case MediaViewLayout: return mediaViewLayout;
            case AdChoicesLayout: return adChoicesLayout;
            case RatingBar: return ratingBar;
            case RatingTextView: return ratingTextView;
            case Price: return price;
            case Store: return store;
            case RootLayout: return rootLayout;
            // CustomView, and any constant without a case, ends here.
            default: return null;
        }
    }

    public void setTitle(String text) {
        setText(title, text);
    }

    public void setBody(String text) {
        setText(body, text);
    }

    public void setCallToAction(String text) {
        setText(callToAction, text);
    }

    public void setAdvertiser(String text) {
        setText(advertiser, text);
    }

    /**
     * Example: 4.5 gives the bar 4.5f and the text "4.5"; a whole 4 shows as "4.0", since
     * String.valueOf formats doubles that way.
     */
    public void setRating(double rating) {
        if (ratingBar != null) {
            ratingBar.setRating((float) rating);
        }
        setText(ratingTextView, String.valueOf(rating));
    }

    public void setIcon(String url) {
        setImage(iconLayout, url);
    }

    public void setMedia(String url) {
        setImage(mediaViewLayout, url);
    }

    /**
     * Null views are skipped, so a layout that lacks this part or isn't inflated yet ignores the
     * setter.
     */
    public final void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Puts an ImageView into the layout and loads the url into it with the SDK's image loader. */
    public final void setImage(ViewGroup layout, String url) {
        // A null layout or an empty url returns before the children are touched, keeping whatever
        // the layout already shows.
        if (layout == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageView imageView = new ImageView(layout.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Earlier children, including a previous image, are removed, so repeated calls leave
        // exactly one ImageView.
        layout.removeAllViews();
        layout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the image loader was never initialized, the cleared layout keeps an empty ImageView
        // and nothing is loaded.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
