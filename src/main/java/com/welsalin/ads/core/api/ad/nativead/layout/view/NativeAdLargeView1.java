/*
 * Lays out a large native ad card whose height follows its content. The media block sits on top,
 * with the advertiser label over its bottom-right corner. Below it comes a horizontal row holding
 * a 48dp icon and a column of title, subtitle, body, rating row and store/price row, then a
 * full-width call-to-action button beneath that row. populate hands this view to buildLayout, and
 * switchToLandscape passes the same container and view to
 * NativeAdLayoutViewUtil.switchToLargeLandscape. The layout uses no ScrollView; instead, the
 * container's height is set to wrap its content.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.StringDecoder;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutView;
import com.welsalin.ads.core.api.utils.ViewUtil;

public class NativeAdLargeView1 extends BaseNativeAdLayoutView {

    /**
     * Both shorter constructors chain on with a null attribute set and a 0 default style, reaching
     * the three-argument superclass constructor.
     */
    public NativeAdLargeView1(Context context) {
        this(context, null);
    }

    public NativeAdLargeView1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdLargeView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void populate() {
        // Passes this instance as nativeAdView, so the views it exposes are moved within its
        // inherited adContainer; each call adds another content row.
        buildLayout(getContext(), adContainer, this);
    }

    @Override
    public void switchToLandscape() {
        NativeAdLayoutViewUtil.switchToLargeLandscape(getContext(), adContainer, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.welsalin_ads_nativead_large_1;
    }

    /**
     * adContainer must already carry layout params, because getLayoutParams returns null otherwise
     * and the height assignment would throw. The media view itself receives new RelativeLayout
     * params, so its direct parent must be a RelativeLayout. Placement hangs on the id
     * welsalin_ads_native_mediaview_layout and on contentLayout's generated id, which must be set
     * before the button's BELOW rule reads it.
     */
    public final void buildLayout(Context context, ViewGroup adContainer, INativeAdLayoutView nativeAdView) {
        // 广告布局高度改为自适应
        adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 封面试图
        ViewGroup mediaViewLayout = nativeAdView.getMediaViewLayout();
        // The 220dp media height is the fixed part of the card's height: with a 14dp content top
        // margin and a button taking 16 + 50 + 14dp, the card is 314dp plus the content row.
        RelativeLayout.LayoutParams mediaViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 220));
        mediaViewLayout.setLayoutParams(mediaViewLayoutParams);

        ViewGroup adChoicesLayout = nativeAdView.getAdChoicesLayout();
        removeFromParent(adChoicesLayout);
        // Added without params, so RelativeLayout's defaults apply: wrap content and no rules,
        // which puts it at the top-left corner.
        adContainer.addView(adChoicesLayout);

        // Ads文案
        TextView adsView = nativeAdView.getAdvertiser();
        removeFromParent(adsView);
        adsView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        adsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        adsView.setPadding(0, 0,
                dpToPx(context, 8),
                dpToPx(context, 6));
        RelativeLayout.LayoutParams attributionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligning its bottom with the media and its side with the parent's right drops the label
        // into the media's bottom-right corner. The 8dp right and 6dp bottom padding keep the text
        // off that corner, and because it is added after the media, it draws on top.
        attributionParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.welsalin_ads_native_mediaview_layout);
        // When an end rule is present, RelativeLayout resolves it by layout direction ahead of the
        // right rule, so in a right-to-left layout the label moves to the left corner.
        if (isRtlSupported()) {
            attributionParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        attributionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adContainer.addView(adsView, attributionParams);

        // 内容布局
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setId(ViewUtil.generateViewIdCompat());
        // Turning off baseline alignment lets the CENTER_VERTICAL gravity, not the title's text
        // baseline, decide how the icon and text column line up.
        contentLayout.setBaselineAligned(false);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.leftMargin = dpToPx(context, 12);
        contentLayoutParams.rightMargin = dpToPx(context, 12);
        contentLayoutParams.topMargin = dpToPx(context, 14);
        contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.welsalin_ads_native_mediaview_layout);
        adContainer.addView(contentLayout, contentLayoutParams);

        // Icon
        ViewGroup iconLayout = nativeAdView.getIconLayout();
        removeFromParent(iconLayout);
        int iconLayoutWidth = dpToPx(context, 48);
        int iconLayoutHeight = dpToPx(context, 48);
        // Weight 0 keeps the icon at exactly 48dp, while the text column takes width 0 with weight
        // 1 and gets all the remaining width; a 336dp-wide row, for example, leaves 336 - 48 - 10
        // = 278dp for the column.
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconLayoutWidth, iconLayoutHeight, 0);
        // In a right-to-left layout the end margin resolves to the left side, where the text
        // column sits, so the 10dp gap stays between icon and text.
        if (isRtlSupported()) {
            iconLayoutParams.setMarginEnd(dpToPx(context, 10));
        }
        iconLayoutParams.rightMargin = dpToPx(context, 10);
        contentLayout.addView(iconLayout, iconLayoutParams);

        LinearLayout headlineInfoLayout = new LinearLayout(context);
        headlineInfoLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(headlineInfoLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        // headline View
        TextView headlineView = nativeAdView.getTitle();
        removeFromParent(headlineView);
        headlineView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        headlineView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams headlineLayoutInfoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headlineInfoLayout.addView(headlineView, headlineLayoutInfoParams);

        // sub title view
        TextView subTitleView = nativeAdView.getSubTitle();
        removeFromParent(subTitleView);
        subTitleView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams subTitleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headlineInfoLayout.addView(subTitleView, subTitleLayoutParams);

        TextView bodyView = nativeAdView.getBody();
        removeFromParent(bodyView);
        bodyView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headlineInfoLayout.addView(bodyView, bodyLayoutParams);

        LinearLayout ratingLayout = new LinearLayout(context);
        // BOTTOM gravity lines the 9sp rating text up with the bottom of the rating bar.
        ratingLayout.setGravity(Gravity.BOTTOM);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        headlineInfoLayout.addView(ratingLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RatingBar ratingBar = nativeAdView.getRatingBar();
        removeFromParent(ratingBar);
        ratingLayout.addView(ratingBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView ratingTextView = nativeAdView.getRatingTextView();
        removeFromParent(ratingTextView);
        ratingTextView.setPadding(
                dpToPx(context, 6), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        ratingLayout.addView(ratingTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headlineInfoLayout.addView(footerLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 商店名和价格
        TextView storeTextView = nativeAdView.getStore();
        removeFromParent(storeTextView);
        storeTextView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        storeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LinearLayout.LayoutParams storeTextViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Store comes first in the footer row, with a 6dp gap before the price.
        storeTextViewParams.setMargins(0, 0, dpToPx(context, 6), 0);
        footerLayout.addView(storeTextView, storeTextViewParams);

        TextView priceTextView = nativeAdView.getPrice();
        removeFromParent(priceTextView);
        priceTextView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        footerLayout.addView(priceTextView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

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
                dpToPx(context, 14));
        // The button sits below the content row with a 14dp bottom margin; since adContainer wraps
        // its content, that margin is the space left under the button at the card's bottom edge.
        callToActionParams.addRule(RelativeLayout.BELOW, contentLayout.getId());
        adContainer.addView(callToAction, callToActionParams);
    }
}
