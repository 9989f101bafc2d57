/*
 * Deprecated base class for native ad adapters. It builds the ad view once per load from a layout
 * chosen in this order: the multi-style layout for the feed type, then the fixed layout, then the
 * per-line-item policy. It then inflates the layout, gives it an interactive area and asks the
 * subclass for the view. A null view consumes the instance and records an error. The first
 * non-null view gets an impression tracker that records the call-show. The notify methods report
 * each event once per load, and both shown and click mark the ad consumed.
 */
package ads.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.impression.ImpressionTracker;
import com.welsalin.ads.core.internal.impression.SimpleImpressionInterface;

import app.StringLookup;

@Deprecated
public abstract class NativeAdBase extends AbstractAdController {

    /**
     * Caches the view built by innerGetAdView(Context); notifyAdLoaded clears it so the next load
     * builds a new one.
     */
    private View mAdView;
    /**
     * The three layout sources are consulted in priority order by innerGetAdView(Context).
     */
    private NativeAdLayout mNativeAdLayout;
    private INativeAdLayoutPolicy mNativeAdLayoutPolicy;
    private MultiStyleNativeAdLayout mMultiStyleNativeAdLayout;

    /**
     * Once-per-load guards; notifyAdLoaded resets all four.
     */
    private boolean mHasTrackCallShow;
    private boolean mHasTrackShown;
    private boolean mHasTrackClick;
    private boolean mHasTrackClose;

    public NativeAdBase(Context context, ILineItem item) {
        super(context, item);

    }

    public void setNativeAdLayout(NativeAdLayout layout) {
        this.mNativeAdLayout = layout;
    }

    /**
     * 设置按 line item 选择布局的策略
     *
     * @param policy
     */

    public void setNativeAdLayout(INativeAdLayoutPolicy policy) {
        this.mNativeAdLayoutPolicy = policy;
    }

    /**
     * 设置按信息流类型选择的多样式布局
     *
     * @param multi
     */

    public void setNativeAdLayout(MultiStyleNativeAdLayout multi) {
        this.mMultiStyleNativeAdLayout = multi;
    }

    /**
     * Default feed type, used to pick from the multi-style layout; subclasses override it for
     * other formats.
     */
    public FeedType getFeedType() {
        return FeedType.LARGE_IMAGE;
    }

    /**
     * native 广告的view
     */
    public abstract View getAdView(NativeAdLayout layout);


    public NativeData getNativeData() {
        return new NativeData();
    }

    /**
     * Catches failures from getNativeData and returns an empty NativeData instead, so tracking
     * calls do not throw here.
     */
    public NativeData innerGetNativeData() {
        try {
            return getNativeData();
        } catch (Exception e) {
            e.printStackTrace();
            return new NativeData();
        } catch (Error e) {
            e.printStackTrace();
            return new NativeData();
        }
    }

    public View innerGetAdView() {
        return innerGetAdView(mContext);
    }

    public View innerGetAdView(Context context) {

        // A cached view is returned as it is, so a different context passed on a later call has no
        // effect.
        if (mAdView != null) {
            LogUtil.d(TAG, StringLookup.decode(""));
            return mAdView;
        }

        FeedType type = getFeedType();
        LogUtil.d(TAG, StringLookup.decode("") + type.name());

        NativeAdLayout layout = null;

        // The multi-style layout wins when it has an entry for this feed type; otherwise the fixed
        // layout, and then the policy, are tried.
        if (mMultiStyleNativeAdLayout != null) {
            layout = mMultiStyleNativeAdLayout.getLayout(type, mLineItem);
        }

        if (layout == null) {
            layout = mNativeAdLayout;
        }

        if (layout == null) {
            if (mNativeAdLayoutPolicy != null) {
                layout = mNativeAdLayoutPolicy.getNativeAdLayout(mLineItem);
            }
        }

        if (layout == null) {
            LogUtil.d(TAG, StringLookup.decode(""));
            return null;
        }

        // The chosen layout is copied before inflation. A null result leaves mAdView null, so the
        // next call tries to build the view again.
        mAdView = innerGetAdViewImpl(context, layout.copy());
        return mAdView;
    }

    /**
     * The explicit-layout overloads skip the cache and inflate the given layout itself, not a
     * copy.
     */
    public View innerGetAdView(@NonNull NativeAdLayout layout) {
        return innerGetAdView(mContext, layout);
    }

    public View innerGetAdView(Context context, @NonNull NativeAdLayout layout) {
        return innerGetAdViewImpl(context, layout);
    }

    private View innerGetAdViewImpl(Context context, @NonNull NativeAdLayout layout) {
        // A null context falls back to mContext.
        layout.inflate(context == null ? mContext : context);

        // With no interactive area set, the whole layout is made interactive.
        if (layout.getInteractiveArea() == null) {
            layout.setInteractiveArea(InteractiveArea.All());
        }

        View finalView = null;
        try {
            finalView = getAdView(layout);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // Even on this path, null is returned to the caller after the instance is consumed and the
        // error is recorded.
        if (finalView == null) {
            //native ad 为空时抛弃实例
            LogUtil.d(TAG, StringLookup.decode(""));

            //空的就抛弃
            setConsumed();
            getStatus().handleError(AdError.INTERNAL_ERROR().appendError(StringLookup.decode("")));
        }

        //侦听广告展示
        trackCallShow(finalView);
        // 返回最终的View
        return finalView;
    }

    private void trackCallShow(View contentView) {
        // Only the first non-null view of each load is watched; later views returned by the
        // explicit-layout overloads are not tracked.
        if (!mHasTrackCallShow && contentView != null) {
            mHasTrackCallShow = true;
            final ImpressionTracker impressionTracker = new ImpressionTracker(mContext);
            impressionTracker.setIsInnerAdapter(true);
            impressionTracker.track(contentView, new SimpleImpressionInterface() {
                @Override
                public void recordImpression(View adView) {
                    // The tracker is destroyed on its first impression, so the call-show is
                    // recorded only once.
                    impressionTracker.destroy();
                    setCallShow();
                    WelsaLinAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                            .setLineItem(mLineItem)
                            .setLineItemRequestId(getLineItemRequestId())
                            .setSceneId(mSceneId)
                            .setAdContentInfo(innerGetNativeData())
                    );
                }
            });
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError error) {
        super.notifyAdLoadFailed(error);

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getOwnerId(), error);
        }
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();

        mHasTrackCallShow = false;
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;
        mAdView = null;

        notifyAdLoadedImpl();

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getOwnerId());
        }
    }

    @Override
    public synchronized void notifyAdShown() {
        super.notifyAdShown();

        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, StringLookup.decode(""));

            setShow();
            // A native ad counts as consumed as soon as it is shown, and again when clicked,
            // rather than on close.
            setConsumed();

            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getOwnerId());
            }
        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }
    }

    @Override
    public void notifyAdClicked() {
        super.notifyAdClicked();

        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG, StringLookup.decode(""));

            setConsumed();
            WelsaLinAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create()
                    .setLineItem(mLineItem)
                    .setSecondaryLineItem(getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId())
                    .setSceneId(mSceneId)
                    .setAdContentInfo(innerGetNativeData())
            );
        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }

        // The inner listener receives every click, even after the first one has been tracked.
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getOwnerId());
        }
    }

    @Override
    public void notifyAdClosed(boolean rewarded) {
        super.notifyAdClosed(rewarded);

        // Close only updates the guard and logs; every close is still passed to the inner
        // listener.
        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, StringLookup.decode(""));

        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClosed(mLineItem.getOwnerId(), rewarded);
        }
    }
}
