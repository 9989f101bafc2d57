/*
 * Shows an ad full screen from a view handed over through the static holders map. showAd stores
 * the holder under a generated tag and starts the activity with only that tag. onCreate looks the
 * holder up and finishes if it is absent; otherwise it puts banner and other non-splash views into
 * the layout directly. Splash ads are placed in onResume through the splash adapter's container.
 * closeAd is the single exit used by back, the close buttons, the splash close callback and
 * onDestroy: it notifies the listener once, drops the map entry and finishes.
 */
package com.welsalin.ads.core.api.ad.mixfull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.StringLookup;
import ads.adapter.base.SplashAdapter;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class MixFullAdActivity extends FragmentActivity {

    public static final String logTag = StringLookup.get("");

    public View mRootLayout;
    public ImageView mCloseImageView;
    /**
     * Guards closeAd, which can be reached several times, for example from a close button and then
     * again from onDestroy.
     */
    public boolean finished;

    public static final String EXTRA_HOLDER_TAG = StringLookup.get("");

    /**
     * Views and listeners cannot travel inside an Intent, so the activity receives only the key.
     * Entries stay here until closeAd removes them.
     */
    public static Map<String, MixFullAdHolder> holders = new HashMap<>();

    public boolean splashShown;
    public MixFullAdHolder holder;

    public ViewGroup adContainer;

    public String holderTag;

    public final synchronized void closeAd() {
        if (finished) {
            return;
        }

        finished = true;

        // holder can be null when onCreate finished early. The map entry is still removed by its
        // tag, which may itself be null.
        if (holder != null && holder.listener != null) {
            holder.listener.onClose();
        }

        holders.remove(holderTag);
        finish();
    }

    /**
     * Takes the adapter's current ad view and skips it when null or identical to the container.
     * Otherwise it detaches the view from any previous parent and makes it the container's only
     * child.
     */
    public final void attachAdView(ViewGroup container){
        View adView = holder.splashAdapter.innerGetAdView();
        if (adView == null || adView == container) {
            LogUtil.d(logTag, StringLookup.get(""));
            return;
        }

        LogUtil.d(logTag, StringLookup.get(""));
        ViewUtil.removeFromParent(adView);
        container.removeAllViews();
        container.addView(adView);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed unless the holder allows it. super.onBackPressed finishes the
        // activity, and closeAd then reports the close.
        if (holder != null && holder.enableBack) {
            super.onBackPressed();
            closeAd();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, which the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        setContentView(R.layout.welsalin_ads_activity_mixfullad);

        holderTag = getIntent().getStringExtra(EXTRA_HOLDER_TAG);
        holder = holders.get(holderTag);
        // A missing extra or an unknown tag leaves nothing to show, so the activity ends
        // immediately.
        if (holder == null) {
            finish();
            return;
        }

        View adView = holder.view;
        // A View can have only one parent, so it is detached before addView below.
        ViewUtil.removeFromParent(adView);

        mRootLayout = findViewById(R.id.layout_root);
        adContainer = (LinearLayout) findViewById(R.id.layout_adview);
        mCloseImageView = findViewById(R.id.imageview_close);
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        // Banners get a black background and keep the activity's own close button.
        if (holder.isBanner()) {
            if (adView == null) {
                return;
            }
            adContainer.setBackgroundColor(Color.BLACK);
            adContainer.addView(adView);
        } else if (holder.adType != AdType.Splash) {
            if (adView == null) {
                return;
            }
            // A lookup failure leaves the activity's default close button in place.
            View closeView = null;
            try {
                closeView = adView.findViewById(R.id.welsalin_ads_native_mixfull_close);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // When the ad layout provides its own close view, the activity's button is hidden and
            // that view closes the ad instead.
            if (closeView != null) {
                mCloseImageView.setVisibility(View.GONE);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeAd();
                    }
                });
            }
            adContainer.addView(adView);
        }
    }

    /**
     * Kept in a field so the anonymous listener can unregister itself.
     */
    public View.OnAttachStateChangeListener attachListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Routes every way of destroying the activity through closeAd, so onClose is still
        // reported at most once.
        closeAd();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs once per activity instance, because onResume repeats after each pause.
        if (holder.adType == AdType.Splash && !splashShown) {
            splashShown = true;
            mCloseImageView.setVisibility(View.GONE);
            // Whoever invokes the holder's splashCloseListener closes this activity.
            holder.splashCloseListener = new MixFullAdCloseListener() {
                @Override
                public void onClose() {
                    closeAd();
                }
            };
            final ViewGroup container = holder.splashAdapter.getContainer();
            // For GDT and MOBRAIN the ad view is attached only after the container reaches a
            // window, and MOBRAIN waits a further 500 ms. Other networks attach right after the
            // container is added.
            final boolean needDelayAttachView = holder.lineItem.getNetwork() == Network.GDT
                    || holder.lineItem.getNetwork() == Network.MOBRAIN;
            if (needDelayAttachView) {
                attachListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        LogUtil.d(StringLookup.get(""), StringLookup.get(""));
                        // Unregistering on the first callback makes the delayed attach happen only
                        // once.
                        container.removeOnAttachStateChangeListener(attachListener);
                        attachListener = null;

                        if(holder.lineItem.getNetwork() == Network.MOBRAIN){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    attachAdView(container);
                                }
                            }, 500);
                        }else {
                            attachAdView(container);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                };
                container.addOnAttachStateChangeListener(attachListener);
            }

            container.setVisibility(View.VISIBLE);
            adContainer.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (!needDelayAttachView) {
                LogUtil.d(logTag, StringLookup.get(""));
                attachAdView(container);
            }
        }
    }

    public static void setMixFullAdHolder(String tag, MixFullAdHolder holder) {
        MixFullAdActivity.holders.put(tag, holder);
    }

    public static void showAd(Context context, MixFullAdHolder holder) {
        // The tag joins the line item's hashCode with the current time in milliseconds. Two shows
        // of the same line item in the same millisecond would share a tag, and the second put
        // would overwrite the first.
        String holderTag = holder.lineItem.hashCode() + StringLookup.get("") + System.currentTimeMillis();
        holders.put(holderTag, holder);

        Intent intent = new Intent(context, MixFullAdActivity.class);
        intent.putExtra(EXTRA_HOLDER_TAG, holderTag);
        // Required when context is not an Activity, since the activity then has no task to join.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Carries everything the activity needs. The shower fills it in, and the activity reads it
     * and, for splash ads, sets splashCloseListener.
     */
    public static class MixFullAdHolder {
        public View view;
        public boolean enableBack;
        @Nullable
        public MixFullAdCloseListener listener;
        @Deprecated
        public boolean isBanner;
        public AdType adType = AdType.Unknown;

        public @Nullable MixFullAdCloseListener splashCloseListener;
        public SplashAdapter splashAdapter;
        public ILineItem lineItem;

        /**
         * True if either the deprecated flag or the Banner ad type marks it.
         */
        public boolean isBanner(){
            return isBanner || adType == AdType.Banner;
        }
    }

    public interface MixFullAdCloseListener {
        void onClose();
    }

}
