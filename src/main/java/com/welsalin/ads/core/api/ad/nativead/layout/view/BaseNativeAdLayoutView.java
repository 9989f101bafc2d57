/*
 * Built-in native templates extend it. The constructor inflates the XML into adContainer, looks up
 * the sub-views by their default ids, then lets the subclass rearrange them for the current
 * orientation. If that arrangement throws, the views are torn down and the untouched XML is
 * inflated again, so a failing template falls back to the plain layout. NativeAdLayout reads the
 * getters, which return whatever the fields point at afterwards.
 */
package com.welsalin.ads.core.api.ad.nativead.layout.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutView;

/**
 * Base of the built-in native templates: inflates {@link #getLayoutId()} (a RelativeLayout whose
 * sub-views carry the default ids) as {@link #adContainer}, then lets the template rearrange it
 * ({@link #populate()} / {@link #bindAdLayout()}, and {@link #switchToLandscape()} in landscape).
 */
public abstract class BaseNativeAdLayoutView extends RelativeLayout implements INativeAdLayoutView {

    protected ViewGroup adContainer;

    public TextView title, subTitle, body, advertiser, callToAction, ratingTextView, store, price;
    public ViewGroup iconLayout, mediaViewLayout, adChoicesLayout;
    public RatingBar ratingBar;

    /**
     * NativeAdLayout creates templates by class through a public Context-only constructor, so each
     * template must declare one. The hooks run inside this constructor, before the subclass's own
     * field initializers, so getLayoutId, populate and switchToLandscape must not rely on subclass
     * fields.
     */
    public BaseNativeAdLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        try {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                switchToLandscape();
            } else {
                populate();
            }
        } catch (Exception | Error e) {
            // the template could not arrange the views: the plain XML layout is used
            e.printStackTrace();
            // Clears both the half-arranged container and anything a hook added directly to this
            // view, and the new inflate re-points every field at the fresh XML views.
            removeAllViews();
            inflateLayout();
        }
    }

    public final void inflateLayout() {
        // Passing this as the parent with attachToRoot false turns the XML root's layout
        // attributes into RelativeLayout params, which the addView below applies.
        adContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(adContainer);
        title = adContainer.findViewById(R.id.welsalin_ads_native_title_text);
        subTitle = adContainer.findViewById(R.id.welsalin_ads_native_subtitle_text);
        body = adContainer.findViewById(R.id.welsalin_ads_native_body_text);
        advertiser = adContainer.findViewById(R.id.welsalin_ads_native_advertiser_text);
        callToAction = adContainer.findViewById(R.id.welsalin_ads_native_calltoaction_text);
        iconLayout = adContainer.findViewById(R.id.welsalin_ads_native_icon_layout);
        mediaViewLayout = adContainer.findViewById(R.id.welsalin_ads_native_mediaview_layout);
        adChoicesLayout = adContainer.findViewById(R.id.welsalin_ads_native_adchoices_layout);
        ratingBar = adContainer.findViewById(R.id.welsalin_ads_native_rating_bar);
        ratingTextView = adContainer.findViewById(R.id.welsalin_ads_native_rating_text);
        store = adContainer.findViewById(R.id.welsalin_ads_native_store_text);
        price = adContainer.findViewById(R.id.welsalin_ads_native_price_text);
    }

    public abstract int getLayoutId();

    public abstract void switchToLandscape();

    /** Portrait arrangement; templates override this or {@link #bindAdLayout()}. */
    public void populate() {
        bindAdLayout();
    }

    public void bindAdLayout() {
    }

    public int dpToPx(Context context, int dp) {
        return NativeAdLayoutViewUtil.dpToPx(context, dp);
    }

    public void removeFromParent(View view) {
        NativeAdLayoutViewUtil.removeFromParent(view);
    }

    public boolean isRtlSupported() {
        return NativeAdLayoutViewUtil.hasRelativeMarginSupport();
    }

    /**
     * The getters read the current fields, so a template that swaps in a view during populate or
     * switchToLandscape must assign it to the field, or NativeAdLayout won't see it.
     */
    @Override public TextView getTitle() { return title; }
    @Override public TextView getSubTitle() { return subTitle; }
    @Override public TextView getBody() { return body; }
    @Override public TextView getAdvertiser() { return advertiser; }
    @Override public TextView getCallToAction() { return callToAction; }
    @Override public ViewGroup getIconLayout() { return iconLayout; }
    @Override public ViewGroup getMediaViewLayout() { return mediaViewLayout; }
    @Override public ViewGroup getAdChoicesLayout() { return adChoicesLayout; }
    @Override public RatingBar getRatingBar() { return ratingBar; }
    @Override public TextView getRatingTextView() { return ratingTextView; }
    @Override public TextView getStore() { return store; }
    @Override public TextView getPrice() { return price; }
}
