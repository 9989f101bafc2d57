/*
 * Rearranges a full-screen portrait native ad into a top-down stack inside the RelativeLayout
 * adContainer. The media block sits at the top, followed by a row with the icon and title side by
 * side, and a call-to-action frame is pinned to the bottom. Between the title row and that frame,
 * a ScrollView holds left-aligned subtitle, body, rating row and store/price row. populate hands
 * this view to buildLayout, while switchToLandscape passes the same container and view to
 * NativeAdLayoutViewUtil.switchToFullLandscape.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.StringDecoder;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutView;
import com.welsalin.ads.core.api.utils.ViewUtil;

public class NativeAdFullView4 extends BaseNativeAdLayoutView {

    /**
     * Both shorter constructors chain on with a null attribute set and a 0 default style, ending
     * in the three-argument superclass constructor.
     */
    public NativeAdFullView4(Context context) {
        this(context, null);
    }

    public NativeAdFullView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdFullView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void populate() {
        // Passes this instance as nativeAdView, so the views it exposes are moved within its
        // inherited adContainer; each call adds another set of wrapper views.
        buildLayout(getContext(), adContainer, this);
    }

    @Override
    public void switchToLandscape() {
        NativeAdLayoutViewUtil.switchToFullLandscape(getContext(), adContainer, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.welsalin_ads_nativead_full_4;
    }

    /**
     * The title row and call-to-action frame must be created and given ids before the ScrollView's
     * BELOW and ABOVE rules read them; moving the ScrollView block earlier would leave those rules
     * pointing at View.NO_ID. Each view from nativeAdView goes through removeFromParent before
     * addView, since addView throws IllegalStateException for a child that still has a parent.
     */
    public final void buildLayout(Context context, ViewGroup adContainer, INativeAdLayoutView nativeAdView) {
        // 封面试图
        nativeAdView.getMediaViewLayout().setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 220)));
        // The 220dp height applies to the media view inside its parent; the parent is what gets
        // moved, and its params are cast to RelativeLayout.LayoutParams, so it must be a child of
        // a RelativeLayout.
        ViewGroup mediaViewLayout = (ViewGroup) nativeAdView.getMediaViewLayout().getParent();
        mediaViewLayout.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams mediaViewLayoutParams = (RelativeLayout.LayoutParams) mediaViewLayout.getLayoutParams();
        mediaViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Passing 0 clears any ABOVE anchor and vertical centring from the inflated layout; with
        // no vertical rule left, the block falls to the top of adContainer, which the title row's
        // BELOW rule relies on.
        mediaViewLayoutParams.addRule(RelativeLayout.ABOVE, 0);
        mediaViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        mediaViewLayout.setLayoutParams(mediaViewLayoutParams);

        // 增加标题
        LinearLayout headlineLayout = new LinearLayout(context);
        // The id is set here so the ScrollView's BELOW rule further down can anchor to this row.
        headlineLayout.setId(ViewUtil.generateViewIdCompat());
        headlineLayout.setOrientation(LinearLayout.HORIZONTAL);
        headlineLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The 24dp left padding matches the scroll content's left padding, so the icon and the
        // text below start on the same edge.
        headlineLayout.setPadding(dpToPx(context, 24), 0, 0, 0);
        RelativeLayout.LayoutParams headlineLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headlineLayoutParams.addRule(RelativeLayout.BELOW, mediaViewLayout.getId());
        adContainer.addView(headlineLayout, headlineLayoutParams);

        // 增加Icon
        ViewGroup iconLayout = nativeAdView.getIconLayout();
        removeFromParent(iconLayout);
        int iconLayoutWidth = dpToPx(context, 64);
        int iconLayoutHeight = dpToPx(context, 64);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                iconLayoutWidth,
                iconLayoutHeight);
        // 间距
        iconLayoutParams.topMargin = dpToPx(context, 24);
        iconLayoutParams.bottomMargin = dpToPx(context, 24);
        headlineLayout.addView(iconLayout, iconLayoutParams);

        // 广告标题
        TextView headlineView = nativeAdView.getTitle();
        removeFromParent(headlineView);
        headlineView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        LinearLayout.LayoutParams headlineLayoutInfoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headlineLayoutInfoParams.gravity = Gravity.CENTER_VERTICAL;
        headlineLayoutInfoParams.leftMargin = dpToPx(context, 12);
        headlineLayoutInfoParams.topMargin = dpToPx(context, 24);
        headlineLayoutInfoParams.rightMargin = dpToPx(context, 12);
        headlineLayoutInfoParams.bottomMargin = dpToPx(context, 24);
        // Once layout direction is resolved, start and end margins take precedence over left and
        // right; with both pairs at 12dp the spacing is identical in left-to-right and
        // right-to-left layouts.
        if (isRtlSupported()) {
            headlineLayoutInfoParams.setMarginStart(dpToPx(context, 12));
            headlineLayoutInfoParams.setMarginEnd(dpToPx(context, 12));
        }
        headlineLayout.addView(headlineView, headlineLayoutInfoParams);

        // 增加Call To Action
        FrameLayout callToActionLayout = new FrameLayout(context);
        callToActionLayout.setId(ViewUtil.generateViewIdCompat());
        RelativeLayout.LayoutParams callToActionLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The frame is as tall as the 50dp button plus its 16dp margins above and below, 82dp in
        // all, and is pinned to the bottom.
        callToActionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adContainer.addView(callToActionLayout, callToActionLayoutParams);

        TextView callToAction = nativeAdView.getCallToAction();
        removeFromParent(callToAction);
        callToAction.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        callToAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        callToAction.setBackgroundResource(R.drawable.welsalin_ads_native_button_bg);
        callToAction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams callToActionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 50));
        // 设置Margin
        callToActionParams.setMargins(
                dpToPx(context, 16),
                dpToPx(context, 16),
                dpToPx(context, 16),
                dpToPx(context, 16));
        callToActionLayout.addView(callToAction, callToActionParams);

        // 加一个ScrollView
        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Held below the title row and above the button frame, the ScrollView's wrapped height is
        // limited to the space between them, so long text scrolls rather than covering the button.
        scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, callToActionLayout.getId());
        scrollViewLayoutParams.addRule(RelativeLayout.BELOW, headlineLayout.getId());
        adContainer.addView(scrollView, scrollViewLayoutParams);

        // 加一个布局容器
        LinearLayout scrollViewContentLayout = new LinearLayout(context);
        scrollViewContentLayout.setOrientation(LinearLayout.VERTICAL);
        // The padding is on the left only, to line up with the title row; the body's 16dp right
        // margin supplies the right-hand gap.
        scrollViewContentLayout.setPadding(dpToPx(context, 24), 0, 0, 0);
        RelativeLayout.LayoutParams scrollViewContentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(scrollViewContentLayout, scrollViewContentLayoutParams);

        TextView headlineInfoView = nativeAdView.getSubTitle();
        removeFromParent(headlineInfoView);
        headlineInfoView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        headlineInfoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // LEFT is an absolute side, unlike START, so this text stays left-aligned in right-to-left
        // layouts as well.
        headlineInfoView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams subTitleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewContentLayout.addView(headlineInfoView, subTitleLayoutParams);

        TextView bodyView = nativeAdView.getBody();
        removeFromParent(bodyView);
        bodyView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bodyView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyLayoutParams.rightMargin = dpToPx(context, 16);
        scrollViewContentLayout.addView(bodyView, bodyLayoutParams);

        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setGravity(Gravity.CENTER_VERTICAL);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 24dp separates the rating row from the body; the row centres the rating bar and its 10sp
        // label vertically.
        layoutParams.topMargin = dpToPx(context, 24);
        scrollViewContentLayout.addView(ratingLayout, layoutParams);

        RatingBar ratingBar = nativeAdView.getRatingBar();
        removeFromParent(ratingBar);
        ratingLayout.addView(ratingBar,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView ratingTextView = nativeAdView.getRatingTextView();
        removeFromParent(ratingTextView);
        // 8dp of left padding spaces the rating label from the bar.
        ratingTextView.setPadding(dpToPx(context, 8), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        ratingLayout.addView(ratingTextView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        scrollViewContentLayout.addView(footerLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 商店名和价格
        TextView storeTextView = nativeAdView.getStore();
        removeFromParent(storeTextView);
        storeTextView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        storeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams storeTextViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Store comes first in the footer row, with a 6dp gap before the price.
        storeTextViewParams.setMargins(0, 0, dpToPx(context, 6), 0);
        footerLayout.addView(storeTextView, storeTextViewParams);

        TextView priceTextView = nativeAdView.getPrice();
        removeFromParent(priceTextView);
        priceTextView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerLayout.addView(priceTextView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
