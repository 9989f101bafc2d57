/*
 * Lays out a large native ad in portrait with the text first and the media after it. A content
 * block at the top stacks a centered 72 dp icon over centered title, subtitle, body, rating and
 * store/price rows. The 220 dp media area is placed below that block, with the advertiser label
 * over its lower right edge, and the call-to-action button goes under the media area. The content
 * block is built first because the media view is positioned against its generated id. Binding goes
 * through layoutAdViews, and landscape goes through NativeAdLayoutViewUtil, as in the other large
 * templates.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.StringLookup;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutView;
import com.welsalin.ads.core.api.utils.ViewUtil;

public class NativeAdLargeView4 extends BaseNativeAdLayoutView {

    /**
     * Shorter constructors chain to the three-argument one with null attributes and a zero default
     * style.
     */
    public NativeAdLargeView4(Context context) {
        this(context, null);
    }

    public NativeAdLargeView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdLargeView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lays out the ad views held by this view inside the inherited adContainer.
     */
    @Override
    public void bindAdLayout() {
        layoutAdViews(getContext(), adContainer, this);
    }

    /**
     * Landscape arrangement is shared with the other large templates through the helper.
     */
    @Override
    public void switchToLandscape() {
        NativeAdLayoutViewUtil.switchToLargeLandscape(getContext(), adContainer, this);
    }

    /**
     * Returns this template's own base layout resource.
     */
    @Override
    public int getLayoutId() {
        return R.layout.welsalin_ads_nativead_large_4;
    }

    /**
     * Final, so the arrangement cannot be changed in subclasses. Each call adds newly created
     * wrapper layouts to adContainer, and each ad view goes through removeFromParent before
     * addView, which rejects children that still have a parent.
     */
    public final void layoutAdViews(Context context, ViewGroup adContainer, INativeAdLayoutView adView) {
        final ViewGroup.LayoutParams adContainerLayoutParams = adContainer.getLayoutParams();
        // adContainer needs existing layout params, otherwise this line throws
        // NullPointerException. WRAP_CONTENT lets it fit the content, media and button stacked top
        // to bottom.
        adContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // ad content layout
        LinearLayout adContentLayout = new LinearLayout(context);
        adContentLayout.setId(ViewUtil.generateViewIdCompat());
        adContentLayout.setOrientation(LinearLayout.VERTICAL);
        // Without a BELOW rule, the block sits at the container's top with 16 dp side insets, 8 dp
        // above and 6 dp below before the media area.
        final RelativeLayout.LayoutParams adContentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContentLayoutParams.leftMargin = dpToPx(context, 16);
        adContentLayoutParams.rightMargin = dpToPx(context, 16);
        adContentLayoutParams.topMargin = dpToPx(context, 8);
        adContentLayoutParams.bottomMargin = dpToPx(context, 6);
        // Added here, before the media view's params are set, because the media view needs this
        // block's generated id.
        adContainer.addView(adContentLayout, adContentLayoutParams);

        // icon layout
        final ViewGroup iconLayout = adView.getIconLayout();
        removeFromParent(iconLayout);
        // The icon is a fixed 72 dp square, centered, with 16 dp beneath it.
        LinearLayout.LayoutParams iconViewLayoutParams = new LinearLayout.LayoutParams(dpToPx(context, 72), dpToPx(context, 72));
        iconViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconViewLayoutParams.bottomMargin = dpToPx(context, 16);
        adContentLayout.addView(iconLayout, iconViewLayoutParams);

        // text layout
        LinearLayout leftTextLayout = new LinearLayout(context);
        leftTextLayout.setOrientation(LinearLayout.VERTICAL);
        // Centering gravity puts each WRAP_CONTENT row of the column in the horizontal middle.
        leftTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        adContentLayout.addView(leftTextLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // ad title
        final TextView titleText = adView.getTitle();
        removeFromParent(titleText);
        titleText.setTextColor(Color.parseColor(StringLookup.decode("")));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Centers the wrapped lines inside the title's own bounds.
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        final LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is kept 8 dp above the subtitle.
        titleTextLayoutParams.bottomMargin = dpToPx(context, 8);
        leftTextLayout.addView(titleText, titleTextLayoutParams);

        // ad subtitle
        final TextView subTitleText = adView.getSubTitle();
        removeFromParent(subTitleText);
        subTitleText.setTextColor(Color.parseColor(StringLookup.decode("")));
        subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subTitleText.setGravity(Gravity.CENTER_HORIZONTAL);
        leftTextLayout.addView(subTitleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // ad body
        final TextView bodyText = adView.getBody();
        removeFromParent(bodyText);
        bodyText.setTextColor(Color.parseColor(StringLookup.decode("")));
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        bodyText.setGravity(Gravity.CENTER_HORIZONTAL);
        leftTextLayout.addView(bodyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout ratingLayout = new LinearLayout(context);
        // Bottom gravity lines up the rating bar and its label along their lower edges.
        ratingLayout.setGravity(Gravity.BOTTOM);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftTextLayout.addView(ratingLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // rating bar
        final RatingBar ratingBar = adView.getRatingBar();
        removeFromParent(ratingBar);
        ratingLayout.addView(ratingBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // rating text
        final TextView ratingTextView = adView.getRatingTextView();
        removeFromParent(ratingTextView);
        // Six dp of left padding separates the rating text from the stars.
        ratingTextView.setPadding(dpToPx(context, 6), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringLookup.decode("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        ratingLayout.addView(ratingTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout storeLayout = new LinearLayout(context);
        storeLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftTextLayout.addView(storeLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // ad store
        final TextView storeTextView = adView.getStore();
        removeFromParent(storeTextView);
        storeTextView.setTextColor(Color.parseColor(StringLookup.decode("")));
        storeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        final LinearLayout.LayoutParams storeTextViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 6 dp right margin spaces the store name from the price.
        storeTextViewLayoutParams.setMargins(0, 0, dpToPx(context, 6), 0);
        storeLayout.addView(storeTextView, storeTextViewLayoutParams);

        // price
        final TextView priceTextView = adView.getPrice();
        removeFromParent(priceTextView);
        priceTextView.setTextColor(Color.parseColor(StringLookup.decode("")));
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        storeLayout.addView(priceTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //media view layout properties
        final int mediaViewHeight = dpToPx(context, 220);
        final View mediaViewLayout = adView.getMediaViewLayout();
        final RelativeLayout.LayoutParams mediaViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaViewHeight);
        // BELOW takes the generated content-block id, which must already be set, so the media area
        // follows the text instead of leading the ad.
        mediaViewLayoutParams.addRule(RelativeLayout.BELOW, adContentLayout.getId());
        mediaViewLayout.setLayoutParams(mediaViewLayoutParams);

        //ad choices layout
        final ViewGroup adChoicesLayout = adView.getAdChoicesLayout();
        removeFromParent(adChoicesLayout);
        // Added with the container's default params and no position rules, so its placement does
        // not depend on the media area.
        adContainer.addView(adChoicesLayout);

        //ad advertiser
        final TextView advertiserText = adView.getAdvertiser();
        removeFromParent(advertiserText);
        advertiserText.setTextColor(Color.parseColor(StringLookup.decode("")));
        advertiserText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        advertiserText.setPadding(0, 0, dpToPx(context, 8), dpToPx(context, 6));
        final RelativeLayout.LayoutParams advertiserTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligns to the bottom of the media view by its resource id. Since the media area now sits
        // lower, the label follows it down whenever a sibling with that id is present.
        advertiserTextLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.welsalin_ads_native_mediaview_layout);
        // The end rule is added only under RTL support, while the right rule is always added, so
        // the label is right-aligned in either case.
        if (isRtlSupported()) {
            advertiserTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        advertiserTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        adContainer.addView(advertiserText, advertiserTextLayoutParams);

        // cta button layout properties
        final TextView ctaButton = adView.getCallToAction();
        removeFromParent(ctaButton);
        ctaButton.setTextColor(Color.parseColor(StringLookup.decode("")));
        ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Background, bold face and 14 dip text give the button the same look as in the other
        // large templates.
        ctaButton.setBackgroundResource(R.drawable.welsalin_ads_native_button_bg);
        ctaButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Full width, 50 dp high, with 16 dp side and top margins and 14 dp at the bottom.
        final RelativeLayout.LayoutParams ctaButtonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        ctaButtonLayoutParams.setMargins(dpToPx(context, 16), dpToPx(context, 16), dpToPx(context, 16), dpToPx(context, 14));
        // Anchored to the media view's resource id rather than the content block, because the
        // media area is the lowest block here. The button's top lands 16 dp under the media area's
        // bottom edge.
        ctaButtonLayoutParams.addRule(RelativeLayout.BELOW, R.id.welsalin_ads_native_mediaview_layout);
        adContainer.addView(ctaButton, ctaButtonLayoutParams);
    }
}
