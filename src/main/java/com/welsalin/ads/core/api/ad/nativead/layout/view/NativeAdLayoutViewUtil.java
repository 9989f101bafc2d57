/*
 * Rearranges the views of an INativeAdLayoutView into one of two landscape arrangements inside
 * rootView. Each switch method takes each ad view (icon, title, subtitle, body, rating bar and
 * text, store, price, call to action) out of its current parent and re-adds it into newly created
 * LinearLayout containers, restyling its text size, weight and color on the way. The full variant
 * puts a vertical centered column beside the media wrapper, with a full-width button along the
 * bottom. The large variant fixes the root at 160dp and puts a horizontal icon-and-text row and
 * the button to the right of a 300x160dp media view. Both add children to rootView with
 * RelativeLayout.LayoutParams, so their rules only take effect when rootView is a RelativeLayout.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.StringDecoder;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutView;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;

public class NativeAdLayoutViewUtil {

    /**
     * Every size, margin and padding in this class goes through this conversion, so dimensions
     * scale with screen density.
     */
    public static int dpToPx(Context context, int dp) {
        return ScreenUtil.dp2px(context, dp);
    }

    /**
     * Each ad view is passed through this before it is re-added, because adding a view that still
     * has a parent throws IllegalStateException.
     */
    public static void removeFromParent(View view) {
        ViewUtil.removeFromParent(view);
    }

    /**
     * True from API 17 on, where setMarginEnd and the END_OF and ALIGN_END rules exist; each use
     * in this class is paired with the left/right form, so older devices still get a position.
     */
    public static boolean hasRelativeMarginSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Builds the full landscape arrangement: a 72dp centered icon over centered title, subtitle,
     * body, rating row and store/price footer, beside the media wrapper, with a 50dp call to
     * action along the bottom. The media view's parent must sit in a RelativeLayout, because its
     * layout params are cast to RelativeLayout.LayoutParams.
     */
    public static void switchToFullLandscape(Context context, ViewGroup rootView,
                                             INativeAdLayoutView nativeAdLayoutView) {
        // The width is 60% of the screen width, truncated by the int cast; for example, a 1080px
        // screen gives 648px. A height of 0 with weight 1 lets a LinearLayout parent give it the
        // leftover height.
        nativeAdLayoutView.getMediaViewLayout().setLayoutParams(new LinearLayout.LayoutParams(
                (int) (ScreenUtil.getScreenWidth(context) * 0.6f), 0, 1));

        // The wrapper's id is used below as the anchor that places the center column, so the
        // wrapper has to be looked up before the column is laid out.
        ViewGroup mediaViewWrapper = (ViewGroup) nativeAdLayoutView.getMediaViewLayout().getParent();
        mediaViewWrapper.setPadding(
                NativeAdLayoutViewUtil.dpToPx(context, 12), 0,
                NativeAdLayoutViewUtil.dpToPx(context, 12), 0);

        // The wrapper hugs the media width, fills the root's height and ends above the button; all
        // four margins are zeroed so no margins it already had carry over.
        RelativeLayout.LayoutParams mediaViewLayoutLP =
                (RelativeLayout.LayoutParams) mediaViewWrapper.getLayoutParams();
        mediaViewLayoutLP.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mediaViewLayoutLP.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mediaViewLayoutLP.addRule(RelativeLayout.CENTER_VERTICAL);
        // RelativeLayout resolves sibling rules when it measures, so this rule can name the
        // call-to-action id even though the button is added at the end of the method.
        mediaViewLayoutLP.addRule(RelativeLayout.ABOVE,
                R.id.welsalin_ads_native_calltoaction_text);
        mediaViewLayoutLP.leftMargin = 0;
        mediaViewLayoutLP.rightMargin = 0;
        mediaViewLayoutLP.topMargin = 0;
        mediaViewLayoutLP.bottomMargin = 0;
        mediaViewWrapper.setLayoutParams(mediaViewLayoutLP);

        LinearLayout centerLayout = new LinearLayout(context);
        // A generated id lets RelativeLayout rules refer to the column.
        centerLayout.setId(ViewUtil.generateViewIdCompat());
        centerLayout.setOrientation(LinearLayout.VERTICAL);

        // The column fills the space to the right of the wrapper and above the button, with a 16dp
        // end margin and a 14dp top margin.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = NativeAdLayoutViewUtil.dpToPx(context, 16);
        if (hasRelativeMarginSupport()) {
            layoutParams.setMarginEnd(NativeAdLayoutViewUtil.dpToPx(context, 16));
        }
        layoutParams.topMargin = NativeAdLayoutViewUtil.dpToPx(context, 14);
        if (hasRelativeMarginSupport()) {
            layoutParams.addRule(RelativeLayout.END_OF, mediaViewWrapper.getId());
        }
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mediaViewWrapper.getId());
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.welsalin_ads_native_calltoaction_text);
        rootView.addView(centerLayout, layoutParams);

        // The icon is a 72dp square, centered horizontally, with 16dp above and below.
        ViewGroup iconLayout = nativeAdLayoutView.getIconLayout();
        NativeAdLayoutViewUtil.removeFromParent(iconLayout);
        LinearLayout.LayoutParams iconLayoutLP =
                new LinearLayout.LayoutParams(
                        NativeAdLayoutViewUtil.dpToPx(context, 72),
                        NativeAdLayoutViewUtil.dpToPx(context, 72));
        iconLayoutLP.topMargin = NativeAdLayoutViewUtil.dpToPx(context, 16);
        iconLayoutLP.bottomMargin = NativeAdLayoutViewUtil.dpToPx(context, 16);
        iconLayoutLP.gravity = Gravity.CENTER_HORIZONTAL;
        centerLayout.addView(iconLayout, iconLayoutLP);

        // This inner column centers its children horizontally, so the text, rating row and footer
        // line up under the icon.
        LinearLayout centerIconLayout = new LinearLayout(context);
        centerIconLayout.setOrientation(LinearLayout.VERTICAL);
        centerIconLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        centerLayout.addView(centerIconLayout,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        // Each text view goes through the same order: detach, restyle, add. Sizes use
        // COMPLEX_UNIT_DIP, so they scale with density but not with the user's font scale.
        TextView title = nativeAdLayoutView.getTitle();
        NativeAdLayoutViewUtil.removeFromParent(title);
        title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams titleLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.bottomMargin = NativeAdLayoutViewUtil.dpToPx(context, 8);
        centerIconLayout.addView(title, titleLayoutParams);

        TextView subTitle = nativeAdLayoutView.getSubTitle();
        NativeAdLayoutViewUtil.removeFromParent(subTitle);
        subTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        subTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        centerIconLayout.addView(subTitle,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView body = nativeAdLayoutView.getBody();
        removeFromParent(body);
        body.setTextColor(Color.parseColor(StringDecoder.decode("")));
        body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        centerIconLayout.addView(body,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        // The rating row aligns the bar and its text along their bottoms, 8dp below the body.
        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setGravity(Gravity.BOTTOM);
        ratingLayout.setPadding(0, NativeAdLayoutViewUtil.dpToPx(context, 8), 0, 0);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        centerIconLayout.addView(ratingLayout,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        RatingBar ratingBar = nativeAdLayoutView.getRatingBar();
        NativeAdLayoutViewUtil.removeFromParent(ratingBar);
        ratingLayout.addView(ratingBar,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView ratingTextView = nativeAdLayoutView.getRatingTextView();
        NativeAdLayoutViewUtil.removeFromParent(ratingTextView);
        // The 6dp left padding keeps the rating text off the bar.
        ratingTextView.setPadding(NativeAdLayoutViewUtil.dpToPx(context, 6), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        ratingLayout.addView(ratingTextView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The footer puts store and price side by side; the store's 6dp right margin spaces them
        // apart.
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        centerIconLayout.addView(footer,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView store = nativeAdLayoutView.getStore();
        removeFromParent(store);
        store.setTextColor(Color.parseColor(StringDecoder.decode("")));
        store.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        LinearLayout.LayoutParams storeLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        storeLayoutParams.setMargins(0, 0, NativeAdLayoutViewUtil.dpToPx(context, 6), 0);
        footer.addView(store, storeLayoutParams);

        TextView price = nativeAdLayoutView.getPrice();
        NativeAdLayoutViewUtil.removeFromParent(price);
        price.setTextColor(Color.parseColor(StringDecoder.decode("")));
        price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        footer.addView(price,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView callToAction = nativeAdLayoutView.getCallToAction();
        removeFromParent(callToAction);
        callToAction.setTextColor(Color.parseColor(StringDecoder.decode("")));
        callToAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        callToAction.setBackgroundResource(R.drawable.welsalin_ads_native_button_bg);
        callToAction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The button is 50dp tall and full width, with 16dp side and top margins and a 12dp bottom
        // margin, pinned to the root's bottom; the wrapper and column are both laid out above it.
        RelativeLayout.LayoutParams callToActionLayoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        NativeAdLayoutViewUtil.dpToPx(context, 50));
        callToActionLayoutParams.setMargins(
                NativeAdLayoutViewUtil.dpToPx(context, 16),
                NativeAdLayoutViewUtil.dpToPx(context, 16),
                NativeAdLayoutViewUtil.dpToPx(context, 16),
                NativeAdLayoutViewUtil.dpToPx(context, 12));
        callToActionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(callToAction, callToActionLayoutParams);
    }

    /**
     * Builds the large landscape arrangement. It moves the AdChoices layout onto the root, places
     * a row with a 56dp icon and a text column to the right of the media view, and stacks the
     * advertiser above the call to action at the bottom right. rootView must already have layout
     * params, because its height is written to them directly.
     */
    public static void switchToLargeLandscape(Context context, ViewGroup rootView,
                                              INativeAdLayoutView nativeAdLayoutView) {
        // Writing the height straight onto the existing params does not request a layout by
        // itself; the addView calls below do.
        rootView.getLayoutParams().height = NativeAdLayoutViewUtil.dpToPx(context, 160);

        // The media view is 300x160dp, which matches the root's 160dp height, so it fills the root
        // vertically.
        nativeAdLayoutView.getMediaViewLayout().setLayoutParams(new RelativeLayout.LayoutParams(
                dpToPx(context, 300),
                dpToPx(context, 160)));

        // addView(View) keeps the layout params AdChoices already carries, or generates default
        // ones if it has none.
        ViewGroup adChoicesLayout = nativeAdLayoutView.getAdChoicesLayout();
        NativeAdLayoutViewUtil.removeFromParent(adChoicesLayout);
        rootView.addView(adChoicesLayout);

        // Turning off baseline alignment keeps the icon from being shifted to match the text
        // column's first baseline; CENTER_VERTICAL centers the icon against the column instead.
        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setBaselineAligned(false);
        centerLayout.setGravity(Gravity.CENTER_VERTICAL);
        centerLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The row sits to the right of the media view, with 12dp side margins and a 14dp top
        // margin.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = NativeAdLayoutViewUtil.dpToPx(context, 12);
        layoutParams.rightMargin = NativeAdLayoutViewUtil.dpToPx(context, 12);
        layoutParams.topMargin = NativeAdLayoutViewUtil.dpToPx(context, 14);
        if (NativeAdLayoutViewUtil.hasRelativeMarginSupport()) {
            layoutParams.addRule(RelativeLayout.END_OF, R.id.welsalin_ads_native_mediaview_layout);
        }
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.welsalin_ads_native_mediaview_layout);
        rootView.addView(centerLayout, layoutParams);

        ViewGroup iconLayout = nativeAdLayoutView.getIconLayout();
        NativeAdLayoutViewUtil.removeFromParent(iconLayout);
        // With weight 0 the icon stays a 56dp square, while the text column (width 0, weight 1)
        // takes all the rest of the row's width.
        LinearLayout.LayoutParams iconLayoutParams =
                new LinearLayout.LayoutParams(
                        NativeAdLayoutViewUtil.dpToPx(context, 56),
                        NativeAdLayoutViewUtil.dpToPx(context, 56),
                        0);
        if (NativeAdLayoutViewUtil.hasRelativeMarginSupport()) {
            iconLayoutParams.setMarginEnd(NativeAdLayoutViewUtil.dpToPx(context, 10));
        }
        iconLayoutParams.rightMargin = NativeAdLayoutViewUtil.dpToPx(context, 10);
        centerLayout.addView(iconLayout, iconLayoutParams);

        LinearLayout centerIconLayout = new LinearLayout(context);
        centerIconLayout.setOrientation(LinearLayout.VERTICAL);

        centerLayout.addView(centerIconLayout,
                new LinearLayout.LayoutParams(
                        0, // width
                        LinearLayout.LayoutParams.WRAP_CONTENT, // height
                        1));

        // Text in this arrangement is start-aligned and smaller than in the full variant: the
        // title is 18dp bold, and the subtitle and body are 12dp.
        TextView title = nativeAdLayoutView.getTitle();
        NativeAdLayoutViewUtil.removeFromParent(title);
        title.setTextColor(Color.parseColor(StringDecoder.decode("")));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setGravity(Gravity.START);
        centerIconLayout.addView(title,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView subTitle = nativeAdLayoutView.getSubTitle();
        removeFromParent(subTitle);
        subTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subTitle.setGravity(Gravity.START);
        centerIconLayout.addView(subTitle,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView body = nativeAdLayoutView.getBody();
        NativeAdLayoutViewUtil.removeFromParent(body);
        body.setTextColor(Color.parseColor(StringDecoder.decode("")));
        body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        body.setGravity(Gravity.START);
        centerIconLayout.addView(body,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        // Unlike the full variant, the rating row has no top padding, which keeps the column short
        // enough for the 160dp root.
        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setGravity(Gravity.BOTTOM);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        centerIconLayout.addView(ratingLayout,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        RatingBar ratingBar = nativeAdLayoutView.getRatingBar();
        NativeAdLayoutViewUtil.removeFromParent(ratingBar);
        ratingLayout.addView(ratingBar,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView ratingTextView = nativeAdLayoutView.getRatingTextView();
        NativeAdLayoutViewUtil.removeFromParent(ratingTextView);
        ratingTextView.setPadding(NativeAdLayoutViewUtil.dpToPx(context, 6), 0, 0, 0);
        ratingTextView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        ratingLayout.addView(ratingTextView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        centerIconLayout.addView(footer,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView store = nativeAdLayoutView.getStore();
        removeFromParent(store);
        store.setTextColor(Color.parseColor(StringDecoder.decode("")));
        store.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        LinearLayout.LayoutParams storeLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        storeLayoutParams.setMargins(0, 0, NativeAdLayoutViewUtil.dpToPx(context, 6), 0);
        footer.addView(store, storeLayoutParams);

        TextView price = nativeAdLayoutView.getPrice();
        NativeAdLayoutViewUtil.removeFromParent(price);
        price.setTextColor(Color.parseColor(StringDecoder.decode("")));
        price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        footer.addView(price,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView callToAction = nativeAdLayoutView.getCallToAction();
        removeFromParent(callToAction);
        callToAction.setTextColor(Color.parseColor(StringDecoder.decode("")));
        callToAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        callToAction.setBackgroundResource(R.drawable.welsalin_ads_native_button_bg);
        callToAction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The button runs from the media view's right edge to the root's right edge, with 16dp
        // side margins and an 8dp bottom margin, pinned to the bottom.
        RelativeLayout.LayoutParams callToActionLayoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        NativeAdLayoutViewUtil.dpToPx(context, 50));
        callToActionLayoutParams.setMargins(
                NativeAdLayoutViewUtil.dpToPx(context, 16),
                NativeAdLayoutViewUtil.dpToPx(context, 0),
                NativeAdLayoutViewUtil.dpToPx(context, 16),
                NativeAdLayoutViewUtil.dpToPx(context, 8));
        if (NativeAdLayoutViewUtil.hasRelativeMarginSupport()) {
            callToActionLayoutParams.addRule(
                    RelativeLayout.END_OF, R.id.welsalin_ads_native_mediaview_layout);
        }
        callToActionLayoutParams.addRule(
                RelativeLayout.RIGHT_OF, R.id.welsalin_ads_native_mediaview_layout);
        callToActionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(callToAction, callToActionLayoutParams);

        // The advertiser sits directly above the button, with its right edge aligned to the
        // button's; its 8dp right padding pulls the text in from that edge.
        TextView advertiser = nativeAdLayoutView.getAdvertiser();
        NativeAdLayoutViewUtil.removeFromParent(advertiser);
        advertiser.setTextColor(Color.parseColor(StringDecoder.decode("")));
        advertiser.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        advertiser.setPadding(0, 0,
                NativeAdLayoutViewUtil.dpToPx(context, 8),
                NativeAdLayoutViewUtil.dpToPx(context, 0));
        RelativeLayout.LayoutParams advertiserLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (NativeAdLayoutViewUtil.hasRelativeMarginSupport()) {
            advertiserLayoutParams.addRule(RelativeLayout.ALIGN_END,
                    R.id.welsalin_ads_native_calltoaction_text);
        }
        advertiserLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
                R.id.welsalin_ads_native_calltoaction_text);
        advertiserLayoutParams.addRule(RelativeLayout.ABOVE,
                R.id.welsalin_ads_native_calltoaction_text);
        rootView.addView(advertiser, advertiserLayoutParams);
    }

}
