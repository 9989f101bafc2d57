/*
 * Loads banner ads through a mediation base class and puts the winning ad's view into a
 * caller-supplied FrameLayout, optionally shown through an OverlayPlacer attached over an
 * Activity. createAdapter screens each line item before building a CustomBanner, and onAdLoaded
 * swaps the ready view into the container. onAdShown and onAdFailedToLoad arm a main-looper
 * Handler whose message runs autoRefresh, which either calls loadAd again or checks again after
 * 5000 ms. The overlay flags and the last window visibility reported by the host decide whether
 * the overlay attaches on its own and whether a refresh may run. destroy cancels pending refresh
 * messages and releases the overlay.
 */
package com.welsalin.ads.core.internal.adcore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.StringLookup;
import app.ads.lineitem.LineItem;
import ads.mediation.mixfull.AbstractAdCore;
import ads.mediation.mixfull.OverlayPlacer;
import ads.adapter.base.AdWrapper;
import ads.adapter.base.BannerAd;
import app.ad.manager.AdapterLoader;
import ads.frequency.CapManager;
import ads.unit.loader.AdLoader;
import ads.unit.loader.MediatorListener;

import com.welsalin.ads.core.api.ad.UnityAdPosition;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.core.internal.impression.VisibilityTracker;

public class BannerAdCore extends AbstractAdCore<BannerAd> {
    /**
     * Created lazily by getUnityViewer; it stays null until first use, which lets hideUnity and
     * destroy skip work.
     */
    private OverlayPlacer mUnityViewer;
    private FrameLayout mContainer;
    /**
     * Starts at 0, which equals View.VISIBLE, so autoRefresh treats the window as visible until
     * onWindowVisibilityChanged reports otherwise.
     */
    private int mWindowVisibility;
    /**
     * Set only by loadAdUnity and never reset here, so every later load and refresh follows the
     * overlay rules.
     */
    private boolean mIsLoadUnity;
    /**
     * When true, onAdLoaded returns at once and leaves view placement to whoever set it.
     */
    private boolean mInAdapter; // 是否在Adapter中

    /**
     * The only message code the refresh Handler acts on; any other code falls through the empty
     * default branch.
     */
    private final int MSG_AUTO_REFRESH = 0;
    private Handler mAutoRefreshHandler;
    /**
     * Cleared by hideUnity and set by every showUnity overload, so a hidden overlay stays hidden
     * across later loads.
     */
    private boolean mShowUnityAfterFirstLoaded = true; //首次加载完成后自动显示Unity, 默认TRUE

    public BannerAdCore(Context context, FrameLayout container) {
        super(context);
        this.mContainer = container;
    }

    @Override
    public AdType getAdType() {
        return AdType.Banner;
    }

    @Override
    public void setMediatorListener(MediatorListener<BannerAd> listener) {
        listener.setListener(this);
    }

    @Override
    @NonNull
    public AdLoader.LoadResult createAdapter(LineItem lineItem) {
        AdLoader.LoadResult result = new AdLoader.LoadResult<>();
        if (lineItem.getAdType() != AdType.Banner) {
            result.error = AdError.INVALID_REQUEST().appendError(StringLookup.get("") + lineItem.getAdType().getName() + StringLookup.get(""));
        } else if (CapManager.getInstance().isLimitReached(lineItem)) {
            result.error = AdError.OVER_IMP_CAP().appendError(lineItem.getPaceRule().toString());
        } else if (CapManager.getInstance().isInCooldown(lineItem)) {
            result.error = AdError.IN_IMP_PACE().appendError(lineItem.getPaceWindow().toString());
        } else {
            AdWrapper ad = AdapterLoader.createAdapter(mContext, lineItem);
            if (ad instanceof CustomBanner) {
                result.value = ad;
                CustomBanner customBanner = (CustomBanner) ad;
                customBanner.setNetworkConfigs(mNetworkConfigs);
                customBanner.setAdConfig(mAdConfig);
                // The flag is set only when the network id matches SNEBULAM; otherwise
                // setIsWelsaLinM is never called.
                if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
                    customBanner.setIsWelsaLinM(true);
                }
            } else {
                result.error = AdError.INVALID_REQUEST().appendError(
                        StringLookup.get("") + lineItem.getNetworkData() + StringLookup.get("")
                                + StringLookup.get(ad != null ? "" : ""));
            }
        }
        return result;
    }

    /**
     * Called by the host; the value is read only by autoRefresh through isWindowVisibility.
     */
    public void onWindowVisibilityChanged(int visibility) {
        mWindowVisibility = visibility;
    }

    @Override
    public void onAdLoaded() {
        if (mInAdapter) return;

        BannerAd ad = getReadyAdapter();
        if (ad != null) {
            View view = null;
            // Exceptions and Errors from the adapter are both caught, so a failing adapter leaves
            // the container untouched.
            try {
                view = ad.innerGetAdView();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            if (view != null) {
                // If the ready view is already the first child, the method logs and returns before
                // touching the layout or the overlay.
                if (mContainer.getChildCount() > 0 && view == mContainer.getChildAt(0)) {
                    LogUtil.e(TAG, StringLookup.get(""));
                    return;
                }
                // The view is detached from any earlier parent first, because addView throws
                // IllegalStateException for a child that still has one.
                ViewUtil.removeFromParent(view);
                mContainer.removeAllViews();
                mContainer.addView(view);
                // After addView into a FrameLayout the view holds FrameLayout parameters, so the
                // cast holds; centering keeps a smaller creative in the middle.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);

                // Attaches the overlay only in overlay mode, when it is not hidden and not already
                // attached, so repeated loads do not attach it twice.
                if (mIsLoadUnity && mShowUnityAfterFirstLoaded && (mUnityViewer == null || !mUnityViewer.isAttached())) {
                    showUnity();
                }
            }
        }
    }

    @Override
    public void onAdShown() {
        // Each shown impression restarts the refresh countdown.
        startAutoRefresh();
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        if (mAdUnit != null) { // 防抛空
            // A failed load also restarts the countdown, so an empty slot is retried after the
            // configured interval.
            startAutoRefresh();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping pending messages stops autoRefresh from calling loadAd after destroy.
        if (mAutoRefreshHandler != null) {
            mAutoRefreshHandler.removeMessages(MSG_AUTO_REFRESH);
        }
        if (mUnityViewer != null) {
            mUnityViewer.destroy();
        }
    }

    /**
     * @param inAdapter true-BannerAdapter中管理的对象，不在此处管理
     * */
    public void setInAdapter(boolean inAdapter) {
        this.mInAdapter = inAdapter;
    }

    public void loadAdUnity() {
        LogUtil.d(TAG, StringLookup.get(""));
        // The flag is set before loadAd so that onAdLoaded for this very load already sees overlay
        // mode.
        mIsLoadUnity = true;
        loadAd();
    }

    public void setUnityPosition(int position) {
        LogUtil.d(TAG, StringLookup.get("") + UnityAdPosition.getDesc(position));
        // Only stores the position; attaching happens in showUnity or onAdLoaded.
        getUnityViewer().setPositionOnly(position);
    }

    public void setUnityPosition(int leftMargin, int bottomMargin) {
        LogUtil.d(TAG, StringLookup.get("") + leftMargin + StringLookup.get("") + bottomMargin + StringLookup.get(""));
        getUnityViewer().setOffsets(leftMargin, bottomMargin);
    }

    public void showUnity() {
        LogUtil.d(TAG, StringLookup.get(""));
        // Setting the flag also makes later onAdLoaded calls attach the overlay again.
        mShowUnityAfterFirstLoaded = true;
        getUnityViewer().attach();
    }

    @Deprecated
    public void showUnity(int position) {
        LogUtil.d(TAG, StringLookup.get("") + UnityAdPosition.getDesc(position));
        mShowUnityAfterFirstLoaded = true;
        getUnityViewer().setPositionOnly(position);
        getUnityViewer().attach();
    }

    @Deprecated
    public void showUnity(int leftMargin, int bottomMargin) {
        LogUtil.d(TAG, StringLookup.get("") + leftMargin + StringLookup.get("") + bottomMargin + StringLookup.get(""));
        mShowUnityAfterFirstLoaded = true;
        getUnityViewer().setOffsets(leftMargin, bottomMargin);
        getUnityViewer().attach();
    }

    public void hideUnity() {
        LogUtil.d(TAG, StringLookup.get(""));
        // The flag is cleared even before an overlay exists, so the first load will not attach
        // one.
        mShowUnityAfterFirstLoaded = false;
        if (mUnityViewer != null) {
            mUnityViewer.detach();
        }
    }

    private OverlayPlacer getUnityViewer() {
        if (mUnityViewer == null) {
            // The constructor's context must be an Activity here, or the cast throws
            // ClassCastException.
            mUnityViewer = new OverlayPlacer((Activity)mContext, mContainer);
        }
        return mUnityViewer;
    }

    private boolean isWindowVisibility() {
        return mWindowVisibility == View.VISIBLE;
    }

    /************************************** AUTO REFRESH **************************************/
    private void startAutoRefresh() {
        if (mAdUnit.isBannerRefreshEnabled()) {
            LogUtil.d(TAG, StringLookup.get(""));
            if (mAutoRefreshHandler == null) {
                mAutoRefreshHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch(msg.what) {
                            case MSG_AUTO_REFRESH:
                                autoRefresh();
                                break;
                            default:
                        }
                    }
                };
            }
            // The interval is read on every call, so a changed ad-unit setting applies to the next
            // cycle.
            int interval = mAdUnit.getBannerRefreshInterval();
            LogUtil.d(TAG, StringLookup.get("") + interval + StringLookup.get(""));
            // Removing before sending keeps at most one refresh pending, so shown and failed
            // callbacks close together do not stack timers.
            mAutoRefreshHandler.removeMessages(MSG_AUTO_REFRESH);
            mAutoRefreshHandler.sendEmptyMessageDelayed(MSG_AUTO_REFRESH, interval);
        } else {
            LogUtil.d(TAG, StringLookup.get(""));
        }
    }

    private void autoRefresh() {
        boolean shouldRefresh = false;
        // With the screen off no refresh runs, and another check follows in 5000 ms.
        if (ScreenUtil.isScreenOn(mContext)) {
            LogUtil.d(TAG, StringLookup.get(""));
            if (mIsLoadUnity) {
                LogUtil.d(TAG, StringLookup.get(""));
                LogUtil.d(TAG, StringLookup.get("") + isWindowVisibility());
                LogUtil.d(TAG, StringLookup.get("") + getUnityViewer().isAttached());
                // Example: window visible, one child in the container and overlay detached gives
                // no refresh; the same with the overlay attached refreshes.
                boolean bannerEmpty = mContainer.getChildCount() == 0;
                LogUtil.d(TAG, StringLookup.get("") + bannerEmpty);
                // 处于前台，且banner广告位空闲或unity正在显示时刷新
                if (isWindowVisibility() && (bannerEmpty || getUnityViewer().isAttached())) {
                    shouldRefresh = true;
                }
            } else {
                LogUtil.d(TAG, StringLookup.get(""));
                boolean bannerEmpty = mContainer.getChildCount() == 0;
                // Outside overlay mode the container itself must pass VisibilityChecker with 90 as
                // the threshold argument, unless it is empty.
                boolean bannerVisible = new VisibilityTracker.VisibilityChecker().isVisible(mContainer, 90, null);
                LogUtil.d(TAG, StringLookup.get("") + bannerEmpty + StringLookup.get("") + bannerVisible);
                LogUtil.d(TAG, StringLookup.get("") + isWindowVisibility());
                if (isWindowVisibility() && (bannerEmpty || bannerVisible)) {
                    shouldRefresh = true;
                }
            }
        } else {
            LogUtil.d(TAG, StringLookup.get(""));
        }
        if (shouldRefresh) {
            LogUtil.d(TAG, StringLookup.get(""));
            // No timer is armed here; onAdShown or onAdFailedToLoad arms the next one after this
            // load.
            loadAd();
        } else {
            LogUtil.d(TAG, StringLookup.get(""));
            // 当前不需要刷新，设置下一次自动刷新
            mAutoRefreshHandler.sendEmptyMessageDelayed(MSG_AUTO_REFRESH, 5000L);
        }
    }
}
