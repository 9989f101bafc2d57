/*
 * Shows an HTML creative from the line item's server extras in a WebView wrapped in a FrameLayout.
 * The constructor fetches the HTML and replaces its macros once, so each loadAd renders that same
 * prepared markup. loadAd creates the container and WebView on first use and reuses them on later
 * calls. When the page finishes loading, the listener hears onAdLoaded, and a visibility check is
 * then posted to the main thread. When that check reports an impression, the impression tracking
 * URL is sent and onAdShown follows; a WebView click reports onAdClicked.
 */
package com.welsalin.ads.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.StringLookup;
import app.util.ClickTracker;
import app.web.AdLoader;
import app.web.AdContentWebView;

import com.welsalin.ads.core.api.ad.interaction.InteractionChecker;
import com.welsalin.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.mediation.helper.CreativeHelper;

public class CreativeBanner extends CustomBanner {

    private Context mContext;
    private FrameLayout mContainer;
    private AdContentWebView mWebView;
    private ILineItem mLineItem;

    /**
     * Holds the HTML after macro replacement; if it is empty, loadAd reports an internal error
     * instead of loading.
     */
    private String mHtml;

    public CreativeBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);

        mContext = context;
        mLineItem = lineItem;

        // 1) Get Banner html
        mHtml = CreativeHelper.getBannerHtml(lineItem.getServerExtras());
        LogUtil.d(TAG, StringLookup.decode("") + mHtml);

        // 2) Replace ad click macro
        mHtml = CreativeHelper.replaceMacro(context, mHtml);
        LogUtil.d(TAG, StringLookup.decode("") + mHtml);
    }

    /**
     * Reads the tracking URL from the same server extras, replaces its macros the same way as the
     * HTML and sends it only when the result is not empty.
     */
    private void trackImp(ILineItem lineItem) {
        String url = CreativeHelper.getBannerImpTrack(lineItem.getServerExtras());
        LogUtil.d(TAG, StringLookup.decode("") + url);

        // Replace macros in the impression tracking url
        url = CreativeHelper.replaceMacro(mContext, url);
        LogUtil.d(TAG, StringLookup.decode("") + url);


        if (!TextUtils.isEmpty(url)) {
            ClickTracker.sendTracking(mContext, url);
        }
    }

    @Override
    public void destroy() {
        // Only detaches the WebView from the container; both fields keep their references.
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    @Override
    public View getAdView() {
        return mContainer;
    }

    @Override
    public void loadAd() {
        if (!TextUtils.isEmpty(mHtml)) {

            // Both views are created lazily, so a repeated loadAd reloads the existing WebView
            // instead of adding a second child.
            if (mContainer == null) {
                mContainer = new FrameLayout(mContext);
            }

            if (mWebView == null) {
                mWebView = new AdContentWebView(mContext);
                mWebView.setAdLoadListener(new AdLoader.AdLoadListener() {
                    @Override
                    public void onFailLoad(int code, String msg) {
                        getAdListener().onAdFailedToLoad(CreativeHelper.getAdError(code,msg));
                    }

                    @Override
                    public void onFinishLoad() {
                        getAdListener().onAdLoaded();

                        // Posting to the main looper runs the visibility check on the UI thread,
                        // in a later message after the loaded callback has returned.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The tracking URL is sent before onAdShown is reported.
                                new InteractionChecker(mContext).checkImpression(mContainer, new SimpleImpressionListener() {
                                    @Override
                                    public void onImpression() {
                                        trackImp(mLineItem);
                                        getAdListener().onAdShown();
                                    }
                                });
                            }
                        });
                    }
                });
                mWebView.setAdClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAdListener().onAdClicked();
                    }
                });

                // The WebView gets the width and height from the base class and is centred within
                // the container.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
                layoutParams.gravity = Gravity.CENTER;
                mContainer.addView(mWebView, layoutParams);
            }

            mWebView.loadAdHtml(mHtml);
        } else {
            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(StringLookup.decode("")));
        }
    }
}
