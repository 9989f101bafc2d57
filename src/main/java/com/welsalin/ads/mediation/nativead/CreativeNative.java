/*
 * Serves a native ad whose creative arrives as JSON inside the line item's server extras, so
 * loading makes no network request. The constructor parses that JSON into a NativeData holder, and
 * loadAd and isReady only report whether that parse produced one. getAdView then copies the
 * holder's fields into the supplied layout and registers impression and click checks. Those checks
 * resolve macros in the tracking URLs, send or open them, and forward the events to the ad
 * listener. getAdView reads the holder directly, so it relies on a successful load having come
 * first.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.StringLookup;
import app.util.ClickTracker;
import app.web.AdLoader;
import app.web.UrlAction;

import com.welsalin.ads.core.api.ad.interaction.InteractionChecker;
import com.welsalin.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomNative;
import com.welsalin.ads.mediation.helper.CreativeHelper;

import org.json.JSONObject;

public class CreativeNative extends CustomNative {

    private NativeData mData;
    /**
     * This is the context from construction, and it is used for macro replacement, tracking and
     * URL loading. The interaction checker uses the layout root's context instead.
     */
    private Context mContext;

    public CreativeNative(Context context, ILineItem lineItem) {
        super(context, lineItem);

        this.mContext = context;
        JSONObject jsonObject = CreativeHelper.getNativeJson(lineItem.getServerExtras());
        // When the extras carry no JSON, mData stays null. That makes isReady return false and
        // makes loadAd report an internal error.
        if (jsonObject != null) {
            mData = NativeData.fromJson(jsonObject);
        }
    }

    @Override
    public View getAdView(NativeAdLayout adLayout) {
        adLayout.setTitle(mData.getTitle());
        adLayout.setBody(mData.getDesc());
        adLayout.setCallToAction(mData.getCallToAction());
        adLayout.setIcon(mData.getIconUrl());
        adLayout.setMedia(mData.getImageUrl());
        adLayout.setRating(mData.getRating());
        adLayout.setAdvertiser(mData.getAdvertiser());

        InteractionChecker checker = new InteractionChecker(adLayout.getRootLayout().getContext());
        // On impression, the listener is notified first, and only then is the impression tracking
        // URL resolved and sent.
        checker.checkImpression(adLayout.getRootLayout(), new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                getAdListener().onAdShown();

                String trackUrl = mData.getImpTrackUrl();

                LogUtil.d(TAG, StringLookup.lookup("") + trackUrl);
                String macroUrl = CreativeHelper.replaceMacro(mContext, trackUrl);
                LogUtil.d(TAG, StringLookup.lookup("") + macroUrl);

                ClickTracker.sendTracking(mContext, macroUrl);
            }
        });

        // A click on any of the layout's interactive views resolves macros in the click tracking
        // URL and hands the result to AdLoader.
        checker.checkClick(adLayout.getInteractiveViewList(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trackUrl = mData.getClickTrackUrl();
                LogUtil.d(TAG, StringLookup.lookup("") + trackUrl);
                String macroUrl = CreativeHelper.replaceMacro(mContext, trackUrl);
                LogUtil.d(TAG, StringLookup.lookup("") + macroUrl);
                AdLoader urlHandler = new AdLoader.Builder()
                        .setSource(AdLoader.DEFAULT_SOURCE)
                        .addCallback(new AdLoader.Callback() {
                            @Override
                            public void urlHandlingSucceeded(@NonNull String url,
                                                             @NonNull UrlAction urlRequest) {
                                LogUtil.d(TAG, StringLookup.lookup(""));
                            }

                            @Override
                            public void urlHandlingFailed(@NonNull String url,
                                                          @NonNull UrlAction urlRequest) {
                            }
                        })
                        .build();
                // onAdClicked is reported right after load is called, without waiting for either
                // AdLoader callback.
                urlHandler.load(mContext, macroUrl);
                getAdListener().onAdClicked();
            }
        });

        return adLayout.getRootLayout();
    }

    @Override
    public boolean isReady() {
        return mData != null;
    }

    @Override
    public void loadAd() {
        // No request is made here. The outcome depends entirely on whether the constructor parsed
        // creative data.
        if (mData != null) {
            getAdListener().onAdLoaded();
        } else {
            getAdListener().onAdFailedToLoad(
                    AdError.INTERNAL_ERROR()
                            .appendError(StringLookup.lookup(""))
            );
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * This holder keeps the creative's text, image URLs, rating and tracking URLs. It has no
     * setters, and because its constructor is private it can only be built through fromJson.
     */
    public static class NativeData {
        private static final String KEY_TITLE = StringLookup.lookup("");
        private static final String KEY_DESC = StringLookup.lookup("");
        private static final String KEY_CTA = StringLookup.lookup("");
        private static final String KEY_IMAGE = StringLookup.lookup("");
        private static final String KEY_ICON = StringLookup.lookup("");
        private static final String KEY_RATING = StringLookup.lookup("");
        private static final String KEY_ADVERTISER = StringLookup.lookup("");
        private static final String KEY_IMP_TRACK = StringLookup.lookup("");
        private static final String KEY_CLICK_TRACK = StringLookup.lookup("");

        private String mTitle;
        private String mDesc;
        private String mCallToAction;
        private String mImageUrl;
        private String mIconUrl;
        private String mRating;
        private String mAdvertiser;
        private String mImpTrackUrl;
        private String mClickTrackUrl;

        private NativeData() {
        }

        /**
         * Each field is read with optString, so no key is required and a missing key yields an
         * empty string rather than null. For example, JSON holding only a title produces empty
         * strings for every other field.
         */
        public static NativeData fromJson(JSONObject jsonObject) {
            NativeData data = new NativeData();
            data.mTitle = jsonObject.optString(KEY_TITLE);
            data.mDesc = jsonObject.optString(KEY_DESC);
            data.mCallToAction = jsonObject.optString(KEY_CTA);
            data.mImageUrl = jsonObject.optString(KEY_IMAGE);
            data.mIconUrl = jsonObject.optString(KEY_ICON);
            data.mRating = jsonObject.optString(KEY_RATING);
            data.mAdvertiser = jsonObject.optString(KEY_ADVERTISER);

            data.mImpTrackUrl = jsonObject.optString(KEY_IMP_TRACK);
            data.mClickTrackUrl = jsonObject.optString(KEY_CLICK_TRACK);
            return data;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getCallToAction() {
            return mCallToAction;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        /**
         * The rating is stored as text and parsed on every call. Null or empty text returns 0, and
         * " 4.5 " is trimmed and returns 4.5. Text that does not parse as a number throws
         * NumberFormatException.
         */
        public double getRating() {
            if (!TextUtils.isEmpty(mRating)) {
                return Double.valueOf(mRating.trim());
            }

            return 0;
        }

        public String getAdvertiser() {
            return mAdvertiser;
        }

        public String getImpTrackUrl() {
            return mImpTrackUrl;
        }

        public String getClickTrackUrl() {
            return mClickTrackUrl;
        }
    }
}
