/*
 * Rearranges a full-screen portrait native ad by moving the views the ad already exposes into new
 * containers inside adContainer. populate hands this view to buildLayout, which stacks three
 * regions from the bottom up in the RelativeLayout: a call-to-action frame pinned to the bottom,
 * the media block directly above it, and a ScrollView filling the space above the media. That
 * ScrollView holds a horizontally centred column of icon, title, subtitle, body, rating row and
 * store/price row. switchToLandscape passes the same container and view to
 * NativeAdLayoutViewUtil.switchToFullLandscape instead.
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

public class NativeAdFullView3 extends BaseNativeAdLayoutView {

    /**
     * Both shorter constructors chain on with a null attribute set and a 0 default style, so every
     * path reaches the three-argument superclass constructor.
     */
    public NativeAdFullView3(Context context) {
        this(context, null);
    }

    public NativeAdFullView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdFullView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void populate() {
        // Passes this instance as nativeAdView, so buildLayout rearranges the views this same
        // object exposes inside its inherited adContainer; each call adds a fresh set of wrapper
        // views to adContainer.
        buildLayout(getContext(), adContainer, this);
    }

    @Override
    public void switchToLandscape() {
        NativeAdLayoutViewUtil.switchToFullLandscape(getContext(), adContainer, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.welsalin_ads_nativead_full_3;
    }

    /**
     * Ids must exist before rules read them: the call-to-action frame gets its id before the media
     * block's ABOVE rule uses it. The media block's existing params are cast to
     * RelativeLayout.LayoutParams, so it must already sit in a RelativeLayout. ViewGroup.addView
     * throws IllegalStateException for a child that still has a parent, so each view from
     * nativeAdView goes through removeFromParent before it is added.
     */
    public final void buildLayout(Context context, ViewGroup adContainer, INativeAdLayoutView nativeAdView) {
        // 增加Call To Action
        FrameLayout callToActionLayout = new FrameLayout(context);
        // Without an id, getId returns View.NO_ID and the media block's ABOVE rule below would
        // have no anchor.
        callToActionLayout.setId(ViewUtil.generateViewIdCompat());
        RelativeLayout.LayoutParams callToActionLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom, the frame is as tall as the 50dp button plus its 16dp top and
        // bottom margins, 82dp in all.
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

        // 更改Media View
        nativeAdView.getMediaViewLayout().setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(context, 210)));
        // The media view itself is fixed at 210dp inside its own parent; that parent is the block
        // that gets repositioned in adContainer.
        ViewGroup mediaViewLayout = (ViewGroup) nativeAdView.getMediaViewLayout().getParent();
        // Clearing padding lets the 210dp media span the block's full width between the 12dp side
        // margins set below.
        mediaViewLayout.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams mediaViewLayoutParams = (RelativeLayout.LayoutParams) mediaViewLayout.getLayoutParams();
        // With vertical centring cleared and the ABOVE rule set, the wrapped height places the
        // block right on top of the button frame: 210dp of media plus a 16dp bottom margin.
        mediaViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 取消垂直居中
        mediaViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        // 在Call To Action上方
        mediaViewLayoutParams.addRule(RelativeLayout.ABOVE, callToActionLayout.getId());
        // 左右 Margin
        mediaViewLayoutParams.leftMargin = dpToPx(context, 12);
        mediaViewLayoutParams.rightMargin = dpToPx(context, 12);
        // 调整下间距
        mediaViewLayoutParams.bottomMargin = dpToPx(context, 16);
        // Reassigning the params makes the view request a new layout with the edited rules and
        // margins.
        mediaViewLayout.setLayoutParams(mediaViewLayoutParams);

        // 加一个ScrollView
        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Full height plus ABOVE the media block gives the scroll area everything from the
        // container's top down to the media's top edge, so long text scrolls instead of pushing
        // the media and button down.
        scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, mediaViewLayout.getId());
        adContainer.addView(scrollView, scrollViewLayoutParams);

        // 加一个布局容器
        LinearLayout scrollViewContentLayout = new LinearLayout(context);
        // Centres each stacked child horizontally; the 24dp top and 16dp bottom padding leave room
        // at both ends of the scrolled content.
        scrollViewContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollViewContentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollViewContentLayout.setPadding(0, dpToPx(context, 24), 0, dpToPx(context, 16));
        RelativeLayout.LayoutParams scrollViewContentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(scrollViewContentLayout, scrollViewContentLayoutParams);

        // 增加Icon
        ViewGroup iconLayout = nativeAdView.getIconLayout();
        removeFromParent(iconLayout);
        // The icon is a fixed 72dp square and, as the first child, heads the centred column.
        int iconLayoutWidth = dpToPx(context, 72);
        int iconLayoutHeight = dpToPx(context, 72);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconLayoutWidth, iconLayoutHeight);
        scrollViewContentLayout.addView(iconLayout, iconLayoutParams);

        // 广告标题
        TextView headlineView = nativeAdView.getTitle();
        removeFromParent(headlineView);
        headlineView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        // The text view's gravity centres each wrapped line, while the column's gravity centres
        // the view itself; a multi-line title needs both.
        headlineView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams headlineLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 增加左右Margin
        headlineLayoutParams.rightMargin = dpToPx(context, 24);
        headlineLayoutParams.leftMargin = dpToPx(context, 24);
        // 24dp side margins keep the 36sp title off the edges, and 20dp separates it from the
        // subtitle.
        headlineLayoutParams.bottomMargin = dpToPx(context, 20);
        scrollViewContentLayout.addView(headlineView, headlineLayoutParams);

        // 次标题
        TextView subTitleView = nativeAdView.getSubTitle();
        removeFromParent(subTitleView);
        subTitleView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams subTitleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewContentLayout.addView(subTitleView, subTitleLayoutParams);

        TextView bodyView = nativeAdView.getBody();
        removeFromParent(bodyView);
        bodyView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bodyView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyLayoutParams.leftMargin = dpToPx(context, 16);
        bodyLayoutParams.rightMargin = dpToPx(context, 16);
        scrollViewContentLayout.addView(bodyView, bodyLayoutParams);

        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setGravity(Gravity.CENTER_VERTICAL);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 24dp separates the rating row from the body; the row's vertical centring lines the
        // rating bar up with its 10sp label.
        layoutParams.topMargin = dpToPx(context, 24);
        scrollViewContentLayout.addView(ratingLayout, layoutParams);

        RatingBar ratingBar = nativeAdView.getRatingBar();
        removeFromParent(ratingBar);
        ratingLayout.addView(ratingBar,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView ratingTextView = nativeAdView.getRatingTextView();
        removeFromParent(ratingTextView);
        ratingTextView.setPadding(dpToPx(context, 8), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringDecoder.lookup("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        ratingLayout.addView(ratingTextView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Store and price share one row at the end of the column, store first with a 6dp gap
        // before price.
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
