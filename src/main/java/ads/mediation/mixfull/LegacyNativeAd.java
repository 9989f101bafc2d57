/*
 * Wraps native-ad line items in the mediation core. createAdapter turns a LineItem into a
 * CustomNative adapter after type, impression-cap and pacing checks, and hands it the layout form
 * currently set. The view getters ask the base class for a ready adapter and remember it in
 * nativeAdapter, so later calls still get a view from it once nothing is ready. Each layout setter
 * clears the other two forms, and the layouts must be set before loading to reach the adapters
 * createAdapter builds.
 */
package ads.mediation.mixfull;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomNative;

import app.StringLookup;
import ads.adapter.base.AdWrapper;
import ads.adapter.base.NativeAdBase;
import app.ad.manager.AdapterLoader;
import ads.frequency.CapManager;
import ads.unit.loader.AdLoader;
import ads.unit.loader.MediatorListener;
import app.ads.lineitem.LineItem;

@Deprecated
public class LegacyNativeAd extends AbstractAdCore<NativeAdBase> {
    /**
     * Plain layout form; cleared by setLayoutPolicy and setMultiStyleLayout, and passed to every
     * adapter built by createAdapter.
     */
    public NativeAdLayout layout;
    public INativeAdLayoutPolicy layoutPolicy;
    public MultiStyleNativeAdLayout multiStyleLayout;
    /**
     * Last ready adapter that produced a view; the fallback when getReadyAdapter returns null, and
     * null until a view has been requested while an adapter was ready.
     */
    public NativeAdBase nativeAdapter;

    public LegacyNativeAd(Context context) {
        super(context);
    }

    public View getAdView() {
        return resolveAdView(mContext);
    }

    /**
     * Uses the ready adapter and remembers it; falls back to the last remembered one.
     */
    public View resolveAdView(Context context) {
        // A null context falls back to the one given to the constructor.
        if (context == null) context = mContext;

        NativeAdBase adapter = getReadyAdapter();
        if (adapter != null) {
            nativeAdapter = adapter;
            return adapter.innerGetAdView(context);
        }

        // No adapter is ready, so the one remembered by an earlier call is reused; null if no call
        // ever found a ready adapter.
        NativeAdBase lastAdapter = nativeAdapter;
        if (lastAdapter != null) {
            return lastAdapter.innerGetAdView(context);
        }

        return null;
    }

    @NonNull
    @Override
    public AdLoader.LoadResult createAdapter(LineItem lineItem) {
        // Single-pass loop: each failed check sets result.error and breaks, skipping the later
        // checks; result.value is set only once the adapter passes the type check.
        AdLoader.LoadResult result = new AdLoader.LoadResult();

        do {
            if (lineItem.getAdType() == AdType.Native) {
                //good
            } else {
                result.error = AdError.INVALID_REQUEST()
                        .appendError(StringLookup.get("") + lineItem.getAdType().getName() + StringLookup.get(""));
                break;
            }

            // Cap is checked before cooldown, so a line item that is both over its cap and cooling
            // down reports OVER_IMP_CAP.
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
            // A null adapter also fails instanceof and lands in the error branch.
            if (adapter instanceof CustomNative) {
                result.value = adapter;
            } else {
                result.error = AdError.INVALID_REQUEST()
                        .appendError(StringLookup.get("") + lineItem.getNetworkData()
                                + StringLookup.get("")
                                + StringLookup.get(adapter != null ? "" : ""));
                break;
            }

            CustomNative customNative = (CustomNative) adapter;

            // One overload per layout form; used through the setters, at most one of the three is
            // non-null, so the adapter gets one real layout and nulls for the rest.
            customNative.setNativeAdLayout(this.layout);
            customNative.setNativeAdLayout(this.layoutPolicy);
            customNative.setNativeAdLayout(this.multiStyleLayout);

            customNative.setNetworkConfigs(mNetworkConfigs);
            customNative.setAdConfig(mAdConfig);
        } while (false);

        return result;
    }

    @Override
    public AdType getAdType() {
        return AdType.Native;
    }

    /**
     * Same ready-then-remembered lookup as resolveAdView, but the given layout applies only to
     * this view and leaves the layout fields unchanged.
     */
    public View createAdViewWithLayout(Context context, NativeAdLayout customNativeAdLayout) {
        if (context == null) context = mContext;

        NativeAdBase adapter = getReadyAdapter();
        if (adapter != null) {
            nativeAdapter = adapter;
            return adapter.innerGetAdView(context, customNativeAdLayout);
        }

        NativeAdBase lastAdapter = nativeAdapter;
        if (lastAdapter != null) {
            return lastAdapter.innerGetAdView(context, customNativeAdLayout);
        }

        return null;
    }

    /**
     * Clearing the other two forms, with an error log for each one that was set, makes the last
     * setter called win.
     */
    public void setLayoutPolicy(INativeAdLayoutPolicy layoutPolicy) {
        if (layout != null) {
            layout = null;
            LogUtil.e(TAG, StringLookup.get(""));
        }
        if (multiStyleLayout != null) {
            multiStyleLayout = null;
            LogUtil.e(TAG, StringLookup.get(""));
        }

        this.layoutPolicy = layoutPolicy;
    }

    public void setMultiStyleLayout(MultiStyleNativeAdLayout layout) {
        if (this.layout != null) {
            this.layout = null;
            LogUtil.e(TAG, StringLookup.get(""));
        }
        if (layoutPolicy != null) {
            layoutPolicy = null;
            LogUtil.e(TAG, StringLookup.get(""));
        }

        this.multiStyleLayout = layout;
    }

    public void setLayout(NativeAdLayout layout) {
        if (layoutPolicy != null) {
            layoutPolicy = null;
            LogUtil.e(TAG, StringLookup.get(""));
        }
        if (multiStyleLayout != null) {
            multiStyleLayout = null;
            LogUtil.e(TAG, StringLookup.get(""));
        }

        this.layout = layout;
    }

    public View getAdViewWithLayout(NativeAdLayout customNativeAdLayout) {
        return createAdViewWithLayout(mContext, customNativeAdLayout);
    }

    @Override
    public void setMediatorListener(MediatorListener<NativeAdBase> mediatorListener) {
        // Registers this object to receive the mediator's callbacks.
        mediatorListener.setListener(this);
    }
}
