/*
 * Runs one ad slot that a banner, native or single-item feed-list line item can fill, and shows it
 * inside an overlay. createAdapter checks each line item and configures the matching adapter type
 * with the network configs, ad config and current layout form. showAd, on the UI thread, pulls a
 * view from the ready adapter through getAdView and puts it into the shared FrameLayout container.
 * It then attaches the OverlayPlacer built around that container; pauseAd detaches it and destroy
 * releases it. The size, position and offset setters go through getMixView, so the first of them
 * creates the overlay.
 */
package ads.mediation.mixfull;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.UnityAdPosition;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.CustomNative;

import java.util.List;

import app.StringLookup;
import ads.adapter.base.AbstractAdController;
import ads.adapter.base.AbstractNativeFeedAd;
import ads.adapter.base.AdWrapper;
import ads.adapter.base.BannerAd;
import ads.adapter.base.NativeAdBase;
import app.ad.manager.AdapterLoader;
import ads.frequency.CapManager;
import ads.unit.loader.AdLoader;
import ads.unit.loader.MediatorListener;
import app.ads.lineitem.LineItem;

public class MixViewAd2 extends AbstractAdCore<AdWrapper> {
    /**
     * Created lazily by getMixView around the container; it stays null until a setter, reload or
     * showAd needs it, so pauseAd and destroy check for null rather than creating it.
     */
    public OverlayPlacer mixView;
    public FrameLayout container;

    public NativeAdLayout layout;
    public INativeAdLayoutPolicy layoutPolicy;
    public MultiStyleNativeAdLayout multiStyleLayout;

    public MixViewAd2(Context context) {
        super(context);
    }

    /**
     * Synchronized on the same instance as getContainer, so concurrent first calls build one
     * overlay; the cast requires the constructor's context to be an Activity, otherwise a
     * ClassCastException is thrown.
     */
    public final synchronized OverlayPlacer getMixView() {
        if (this.mixView == null) {
            this.mixView = new OverlayPlacer((Activity) mContext, getContainer());
        }

        return this.mixView;
    }

    public final synchronized FrameLayout getContainer() {
        if (container == null) {
            // One container is reused for every shown ad; attachAdView empties it before adding
            // the new view.
            container = new FrameLayout(mContext);
        }
        return container;
    }

    /**
     * Puts the ready ad's view into the container, filling it.
     */
    public final void attachAdView(final String sceneId) {
        View adView = null;
        try {
            // getAdView also reports the show call, so each attachAdView is recorded even when no
            // view comes back.
            adView = getAdView(null, sceneId, null);
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }

        if (adView != null) {
            getContainer().removeAllViews();
            getContainer().addView(adView);

            // After addView the view carries FrameLayout params; they are overwritten so the ad
            // fills the container and is centered, whatever size the adapter set.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adView.getLayoutParams();
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            adView.setLayoutParams(lp);
        }
    }


    public View getAdView(Context context, final String sceneId, NativeAdLayout customNativeAdLayout) {
        AdWrapper adWrapper = getReadyAdapter();

        // Reported before the null check, so every call is counted, with a null adapter when none
        // is ready.
        reportAdUnitCallShow(adWrapper, sceneId);

        if (adWrapper != null) {
            LogUtil.d(TAG, StringLookup.get("") + sceneId);
            ((AbstractAdController) adWrapper).setSceneId(sceneId);

            if (adWrapper instanceof BannerAd) {
                // Banners take neither context nor layout, so both arguments are ignored for them.
                return ((BannerAd) adWrapper).innerGetAdView();

            } else if (adWrapper instanceof NativeAdBase) {
                // One of four overloads is chosen by which of context and layout are given; for
                // example, a null context with a layout calls innerGetAdView(layout).
                if (context == null) {
                    if (customNativeAdLayout == null) {
                        return ((NativeAdBase) adWrapper).innerGetAdView();

                    } else {
                        return ((NativeAdBase) adWrapper).innerGetAdView(customNativeAdLayout);
                    }

                } else {
                    if (customNativeAdLayout == null) {
                        return ((NativeAdBase) adWrapper).innerGetAdView(context);

                    } else {
                        return ((NativeAdBase) adWrapper).innerGetAdView(context, customNativeAdLayout);
                    }
                }

            } else if (adWrapper instanceof AbstractNativeFeedAd) {
                // Only the first feed is used, matching the count of one that createAdapter sets;
                // a null or empty list, or a null first feed, ends in null.
                List<Feed> feeds = ((AbstractNativeFeedAd) adWrapper).innerGetFeedList();
                if (feeds != null && !feeds.isEmpty()) {
                    Feed feed = feeds.get(0);
                    if (feed != null) {
                        if (customNativeAdLayout != null)
                            return feed.getView(sceneId, customNativeAdLayout);
                        else
                            return feed.getView(sceneId);
                    }
                }

            }
        }

        // Reached when no adapter is ready or the wrapper is none of the three handled kinds.
        return null;
    }

    @Override
    @NonNull
    public AdLoader.LoadResult createAdapter(LineItem lineItem) {
        AdLoader.LoadResult result = new AdLoader.LoadResult();

        do {
            // Banner, Native and FeedList line items are accepted; any other type fails with
            // INVALID_REQUEST.
            if (lineItem.getAdType() == AdType.Banner
                    || lineItem.getAdType() == AdType.Native
                    || lineItem.getAdType() == AdType.FeedList) {
                //good
            } else {
                result.error = AdError.INVALID_REQUEST()
                        .appendError(StringLookup.get("") + lineItem.getAdType().getName() + StringLookup.get(""));
                break;
            }

            // Cap is checked before cooldown, so a line item hitting both reports OVER_IMP_CAP.
            if (CapManager.getInstance().isLimitReached(lineItem)) {
                result.error = AdError.OVER_IMP_CAP()
                        .appendError(lineItem.getPaceRule().toString());
                break;
            } else if (CapManager.getInstance().isInCooldown(lineItem)) {
                result.error = AdError.IN_IMP_PACE()
                        .appendError(lineItem.getPaceWindow().toString());
                break;
            }

            AdWrapper adapter = AdapterLoader.createAdapter(mContext, lineItem);
            // A null adapter fails all three instanceof tests and goes to the error branch.
            if (adapter instanceof CustomBanner || adapter instanceof CustomNative || adapter instanceof CustomFeedList) {
                result.value = adapter;
            } else {
                result.error = AdError.INVALID_REQUEST()
                        .appendError(StringLookup.get("") + lineItem.getNetworkData()
                                + StringLookup.get("")
                                + StringLookup.get(adapter != null ? "" : ""));
                break;
            }

            // Banners get no layout; native and feed-list adapters get the layout fields as they
            // stand now, so layout changes reach only adapters created afterwards.
            if (adapter instanceof CustomBanner) {
                CustomBanner customBanner = (CustomBanner) adapter;

                customBanner.setNetworkConfigs(mNetworkConfigs);
                customBanner.setAdConfig(mAdConfig);

            } else if (adapter instanceof CustomNative) {
                CustomNative customNative = (CustomNative) adapter;

                customNative.setNativeAdLayout(this.layout);
                customNative.setNativeAdLayout(this.layoutPolicy);
                customNative.setNativeAdLayout(this.multiStyleLayout);

                customNative.setNetworkConfigs(mNetworkConfigs);
                customNative.setAdConfig(mAdConfig);

            } else {
                // Only feed-list adapters remain after the check above, so this cast cannot fail.
                CustomFeedList customFeedList = (CustomFeedList) adapter;

                // One item per load, since getAdView shows only the first feed.
                customFeedList.setCount(1);
                customFeedList.setNativeAdLayout(this.layout);
                customFeedList.setNativeAdLayout(this.layoutPolicy);
                customFeedList.setNativeAdLayout(this.multiStyleLayout);

                customFeedList.setNetworkConfigs(mNetworkConfigs);
                customFeedList.setAdConfig(mAdConfig);
            }
        } while (false);

        return result;
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; the overlay is destroyed only if getMixView ever created it.
        super.destroy();

        OverlayPlacer mixView = this.mixView;
        if (mixView != null) {
            mixView.destroy();
        }
    }

    @Override
    public AdType getAdType() {
        return AdType.MixView;
    }

    @Override
    public void setMediatorListener(MediatorListener<AdWrapper> mediatorListener) {
        mediatorListener.setListener(this);
    }

    public void reload() {
        LogUtil.d(TAG, StringLookup.get(""));
        // make sure the overlay exists before loading
        getMixView();
        loadAd();
    }

    public void setWidthDp(float widthDp) {
        LogUtil.d(TAG, StringLookup.get("") + widthDp + StringLookup.get(""));
        // The width in dp is converted to pixels for the current screen before it reaches the
        // overlay; setHeightDp does the same for height.
        int width = ScreenUtil.dp2px(mContext, widthDp);
        getMixView().setWidth(width);
    }

    public void setAdPosition(int position) {
        LogUtil.d(TAG, StringLookup.get("") + UnityAdPosition.getDesc(position));
        getMixView().setPositionOnly(position);
    }

    public void setOffsets(int offsetXDp, int offsetYDp) {
        LogUtil.d(TAG, StringLookup.get("") + offsetXDp + StringLookup.get("") + offsetYDp + StringLookup.get(""));
        // The offsets go to the overlay unconverted, unlike the width and height.
        getMixView().setOffsets(offsetXDp, offsetYDp);
    }

    public void setLayoutAt(int position, int offsetX, int offsetY) {
        LogUtil.d(TAG, StringLookup.get("") + UnityAdPosition.getDesc(position)
                + StringLookup.get("") + offsetX + StringLookup.get("") + offsetY + StringLookup.get(""));

        getMixView().setPositionAndOffsets(position, offsetX, offsetY);
    }

    public void showAd(final Activity activity, final String sceneId) {
        LogUtil.d(TAG, StringLookup.get(""));
        // Posted to the UI thread because it changes the view hierarchy.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no ready adapter the container keeps whatever view it held before, or stays
                // empty, yet the overlay is still attached below.
                if (getReadyAdapter() != null) {
                    attachAdView(sceneId);
                }

                // A null activity uses the overlay's own attach; otherwise it attaches to the
                // given activity.
                if (activity == null) {
                    getMixView().attach();
                } else {
                    getMixView().attachToActivity(activity);
                }
            }
        });
    }


    ///////////////////////// NativeAd
    public void setLayoutPolicy(INativeAdLayoutPolicy layoutPolicy) {
        updateLayouts(null, layoutPolicy, null);
    }

    public void setMultiStyleLayout(MultiStyleNativeAdLayout multiStyleLayout) {
        updateLayouts(null, null, multiStyleLayout);
    }

    public void setLayout(NativeAdLayout layout) {
        updateLayouts(layout, null, null);
    }

    /**
     * All three fields are assigned, so a call with one non-null form clears the other two, and a
     * call with all nulls clears every layout; the log names only the first non-null form.
     */
    public final void updateLayouts(NativeAdLayout layout, INativeAdLayoutPolicy layoutPolicy, MultiStyleNativeAdLayout multiStyleLayout) {
        if (layout != null) {
            LogUtil.d(TAG, StringLookup.get(""));
        } else if (layoutPolicy != null) {
            LogUtil.d(TAG, StringLookup.get(""));
        } else if (multiStyleLayout != null) {
            LogUtil.d(TAG, StringLookup.get(""));
        }

        this.layout = layout;
        this.layoutPolicy = layoutPolicy;
        this.multiStyleLayout = multiStyleLayout;
    }

    public void setUnityLayout(UnityNativeAdLayout unityLayout) {
        // A null layout is ignored; otherwise the converted layout replaces layout and, unlike
        // setLayout, leaves layoutPolicy and multiStyleLayout as they are.
        if (unityLayout != null) {
            LogUtil.d(TAG, StringLookup.get("") + unityLayout);
            this.layout = unityLayout.toNativeAdLayout(mContext);
        }
    }

    public void pauseAd() {
        LogUtil.d(TAG, StringLookup.get(""));
        OverlayPlacer mixView = this.mixView;
        if (mixView != null) {
            // Detaching keeps the overlay and its container, so a later showAd can attach them
            // again.
            mixView.detach();
        }
    }

    public void setHeightDp(float heightDp) {
        LogUtil.d(TAG, StringLookup.get("") + heightDp + StringLookup.get(""));
        int height = ScreenUtil.dp2px(mContext, heightDp);
        getMixView().setHeight(height);
    }
}
