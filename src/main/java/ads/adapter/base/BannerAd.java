/*
 * Adds banner behaviour on top of AbstractAdController: it gates loading and header bidding on a
 * refresh interval, works out the view's pixel size from the line item's banner size, and reports
 * call-show, click, shown and request events to the ads tracker while forwarding them to the inner
 * AdListener2. notifyAdLoaded clears the per-ad tracking flags and the cached BannerData, so each
 * newly loaded ad is tracked once again. A failed load stretches the refresh interval by 1.5 up to
 * 150 seconds, and a successful load resets it to the line item's value. A load result that
 * arrives while neither loading nor forced is treated as a self-refresh and counted as a new
 * request.
 */
package ads.adapter.base;

import android.content.Context;
import android.view.View;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.BannerData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.internal.impression.ImpressionTracker;
import com.welsalin.ads.core.internal.impression.SimpleImpressionInterface;

import app.StringLookup;
import ads.listener.AdListener2;

public abstract class BannerAd extends AbstractAdController {

    /**
     * Cap on the backed-off refresh interval in milliseconds: 150 * 1000 = 150,000 ms.
     */
    private final int MAX_REFRESH_INTERVAL = 150 * 1000;
    /**
     * Multiplier applied to mRefreshInterval after each failed load.
     */
    private final double BACKOFF_FACTOR = 1.5;
    /**
     * Milliseconds that must pass since the ad was shown, or since loading started, before another
     * load or bid; starts at 0 and is changed by setRefreshInterval and the load callbacks.
     */
    private int mRefreshInterval;
    private BannerData mBannerData;
    /**
     * Screen width in pixels, read once in the constructor and used wherever a banner takes the
     * full width.
     */
    private int SIZE_MATCH_PARENT;
    private boolean mHasTrackCallShow;
    private boolean mHasTrackShown;
    private boolean mHasTrackClick;
    private boolean mHasTrackClose;

    public BannerAd(Context context, ILineItem lineItem) {
        super(context, lineItem);
        SIZE_MATCH_PARENT = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns true at once when the line item sets no refresh interval (0). Otherwise it compares
     * the time since the shown time, or since the load start if the ad was never shown, with
     * mRefreshInterval rather than the line item value, so backoff applies; e.g. shown at 100,000
     * with an interval of 60,000 passes only once the clock is past 160,000.
     */
    private boolean hasPassBannerRefreshInterval() {
        int refreshLineItemInterval = mLineItem.getBannerRefreshInterval();
        if (refreshLineItemInterval == 0) {
            LogUtil.d(TAG, StringLookup.get(""));
            return true;
        }
        long shownTime = getStatus().getShownTime() > 0 ? getStatus().getShownTime() : getStatus().getStartTime();
        long passedTime = System.currentTimeMillis() - shownTime;
        boolean passed = passedTime > mRefreshInterval;
        LogUtil.d(TAG, StringLookup.get("") + passed);
        return passed;
    }

    /**
     * Tracks the call-show once, when the view records its first impression.
     */
    private void trackCallShow(final View contentView) {
        // Limits tracking to once per loaded ad; notifyAdLoaded clears the flag.
        if (mHasTrackCallShow) {
            return;
        }
        // A null view leaves the flag unset, so a later call with a real view can still arm
        // tracking.
        if (contentView == null) {
            return;
        }
        mHasTrackCallShow = true;
        final ImpressionTracker tracker = new ImpressionTracker(mContext);
        tracker.setIsInnerAdapter(true);
        tracker.track(contentView, new SimpleImpressionInterface() {
            @Override
            public void recordImpression(View itemView) {
                // The tracker is destroyed on its first impression, so the call-show is reported
                // at most once per tracker.
                tracker.destroy();
                setCallShow();

                WelsaLinAdsTracker.getInstance().trackAdCallShow(
                        InnerTrackItem.create().setLineItem(mLineItem)
                                .setSecondaryLineItem(getSecondaryLineItem()).setLineItemRequestId(getLineItemRequestId())
                                .setSceneId(mSceneId).setAdContentInfo(innerGetBannerData())
                );
            }
        });
    }

    @Override
    public boolean canHeaderBidding() {
        // Short-circuits: the refresh interval is only checked once the base controller allows
        // bidding.
        return super.canHeaderBidding() && hasPassBannerRefreshInterval();
    }

    @Override
    public boolean canLoad() {
        // The interval is checked first, so the base canLoad is not evaluated while a refresh is
        // still pending.
        return hasPassBannerRefreshInterval() && super.canLoad();
    }

    @Deprecated
    public void pause() {
        LogUtil.d(TAG, StringLookup.get(""));
    }

    public abstract View getAdView();

    @Deprecated
    public abstract String getHtml();

    public BannerData getBannerData() {
        return new BannerData();
    }

    @Deprecated
    public void resume() {
        LogUtil.d(TAG, StringLookup.get(""));
    }

    public void setRefreshInterval(int refreshInterval) {
        mRefreshInterval = refreshInterval;
    }

    /**
     * Converts the banner size to a height in pixels from dp; the 320x100 size on one specific
     * network gets 90dp instead of 100dp, and unlisted sizes fall back to 50dp. SMART_BANNER
     * defers to getSmartBannerHeight so subclasses can override it.
     */
    public int getHeight() {
        final int heightPixel;
        switch (mLineItem.getBannerAdSize()) {
            case BANNER_320_50:
                heightPixel = ScreenUtil.dp2px(mContext, 50);
                break;
            case BANNER_320_100:
                if (mLineItem.getNetwork() == Network.FACEBOOK) {
                    heightPixel = ScreenUtil.dp2px(mContext, 90);
                } else {
                    heightPixel = ScreenUtil.dp2px(mContext, 100);
                }
                break;
            case BANNER_300_250:
                heightPixel = ScreenUtil.dp2px(mContext, 250);
                break;
            case BANNER_468_60:
                heightPixel = ScreenUtil.dp2px(mContext, 60);
                break;
            case BANNER_728_90:
                heightPixel = ScreenUtil.dp2px(mContext, 90);
                break;
            case SMART_BANNER:
                heightPixel = getSmartBannerHeight(mContext);
                break;
            default:
                heightPixel = ScreenUtil.dp2px(mContext, 50);
                break;
        }
        return heightPixel;
    }

    public int getRefreshInterval() {
        return mRefreshInterval;
    }

    /**
     * default smart height, if you need customized height, override it please
     */
    public int getSmartBannerHeight(Context context) {

        return ScreenUtil.dp2px(context, 50);
    }

    /**
     * On the network checked here, the 320-wide sizes and 300x250 take the full screen width
     * instead of a fixed dp width, and so does every unlisted size, including SMART_BANNER.
     */
    public int getWidth() {
        final int widthPixel;
        switch (mLineItem.getBannerAdSize()) {
            case BANNER_320_50:
            case BANNER_320_100:
                if (mLineItem.getNetwork() == Network.FACEBOOK) {
                    widthPixel = SIZE_MATCH_PARENT;
                } else {
                    widthPixel = ScreenUtil.dp2px(mContext, 320);
                }
                break;
            case BANNER_300_250:
                if (mLineItem.getNetwork() == Network.FACEBOOK) {
                    widthPixel = SIZE_MATCH_PARENT;
                } else {
                    widthPixel = ScreenUtil.dp2px(mContext, 300);
                }
                break;
            case BANNER_468_60:
                widthPixel = ScreenUtil.dp2px(mContext, 468);
                break;
            case BANNER_728_90:
                widthPixel = ScreenUtil.dp2px(mContext, 728);
                break;
            default:
                widthPixel = SIZE_MATCH_PARENT;
                break;
        }
        return widthPixel;
    }

    /**
     * Exceptions and Errors from the subclass's getAdView are swallowed and yield null, and
     * call-show tracking is armed on whatever view comes back.
     */
    public View innerGetAdView() {
        View adView = null;
        try {
            adView = getAdView();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        trackCallShow(adView);
        return adView;
    }

    /**
     * Builds the BannerData once per loaded ad and caches it until notifyAdLoaded clears it; a
     * throwing or null getBannerData falls back to an empty BannerData, and a failing getNetworkAd
     * just leaves the network ad unset.
     */
    public BannerData innerGetBannerData() {
        if (mBannerData == null) {
            BannerData bannerData = null;
            try {
                bannerData = getBannerData();
            } catch (Exception | Error e) {
                // falls back to an empty BannerData below
            } finally {
                if (bannerData == null) {
                    bannerData = new BannerData();
                }
            }
            try {
                bannerData.setNetworkAd(getNetworkAd());
            } catch (Exception | Error e) {
                // the network ad is optional
            }
            mBannerData = bannerData;
        }

        return mBannerData;
    }

    @Override
    public void notifyAdClicked() {
        super.notifyAdClicked();
        // Only the first click per loaded ad marks the ad consumed and is tracked; the listener
        // below is told about every click.
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG, StringLookup.get(""));
            setConsumed();
            int shownDuration = 0;
            // Duration stays 0 if the ad was never shown; e.g. shown at 10,000 and clicked at
            // 13,500 gives 3,500 ms.
            if (getStatus().getShownTime() > 0) {
                shownDuration = (int) (System.currentTimeMillis() - getStatus().getShownTime());
                LogUtil.d(TAG, StringLookup.get("") + shownDuration + StringLookup.get(""));
            }
            WelsaLinAdsTracker.getInstance().trackAdClicked(
                    InnerTrackItem.create().setLineItem(mLineItem)
                            .setSecondaryLineItem(getSecondaryLineItem()).setLineItemRequestId(getLineItemRequestId())
                            .setSceneId(mSceneId).setAdContentInfo(innerGetBannerData())
                            .setDuration(shownDuration)
            );
        } else {
            LogUtil.d(TAG, StringLookup.get(""));
        }

        AdListener2 listener = mInnerAdListener;

        if (listener != null) {
            listener.onAdClicked(mLineItem.getOwnerId());
        }

    }

    @Override
    public void notifyAdClosed(boolean rewarded) {
        super.notifyAdClosed(rewarded);
        AdListener2 listener = mInnerAdListener;
        // The flag only changes which message is logged; the listener is notified on every close.
        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, StringLookup.get(""));
        } else {
            LogUtil.d(TAG, StringLookup.get(""));
        }

        if (listener != null) {
            listener.onAdClosed(mLineItem.getOwnerId(), rewarded);
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError error) {
        // A failure outside an active or forced load comes from a refresh the network started
        // itself, so it gets a fresh line item request id and is tracked as a new request.
        if (getStatus().isLoading()) {
            LogUtil.e(TAG, StringLookup.get(""));
        } else {
            if (!getStatus().isForced()) {
                LogUtil.e(TAG, StringLookup.get(""));
                generateLineItemRequestId();
                WelsaLinAdsTracker.getInstance().trackAdRequest(
                        InnerTrackItem.create().setLineItem(mLineItem)
                                .setLineItemRequestId(getLineItemRequestId()).setAdUnitRequestId(getAdUnitRequestId())
                );
            }
        }
        super.notifyAdLoadFailed(error);

        // The first failure adopts the line item interval; later ones grow by 1.5 up to the cap,
        // e.g. 60,000 to 90,000 to 135,000 to 150,000, since 202,500 is capped.
        if (mRefreshInterval == 0) {
            mRefreshInterval = mLineItem.getBannerRefreshInterval();
        } else {
            mRefreshInterval = (int) Math.min(MAX_REFRESH_INTERVAL, mRefreshInterval * BACKOFF_FACTOR);
        }

        LogUtil.d(TAG, StringLookup.get("") + mRefreshInterval + StringLookup.get(""));

        AdListener2 listener = mInnerAdListener;

        if (listener != null) {
            listener.onAdFailedToLoad(mLineItem.getOwnerId(), error);
        }

    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();
        // A new ad arrived, so the cached content and every once-per-ad tracking flag are cleared.
        mBannerData = null;
        mHasTrackCallShow = false;
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;

        // A load this controller started finishes normally, and a forced load also clears the
        // forced flag; any other load is an unsolicited refresh, which keeps the previous load
        // duration, is tracked as a new request and re-arms call-show tracking through
        // innerGetAdView.
        if (getStatus().isLoading()) {
            LogUtil.d(TAG, StringLookup.get(""));
            getStatus().finishLoad();
            logLoadSpentTime();
        } else if (getStatus().isForced()) {
            LogUtil.d(TAG, StringLookup.get(""));
            getStatus().setForced(false);
            getStatus().finishLoad();
            logLoadSpentTime();
        } else {
            LogUtil.d(TAG, StringLookup.get(""));
            getStatus().completeLoad();
            generateLineItemRequestId();
            WelsaLinAdsTracker.getInstance().trackAdRequest(
                    InnerTrackItem.create().setLineItem(mLineItem)
                            .setLineItemRequestId(getLineItemRequestId()).setAdUnitRequestId(getAdUnitRequestId())
            );
            getStatus().resetCallShow();
            innerGetAdView();
        }

        // Success undoes any backoff built up by earlier failures.
        mRefreshInterval = mLineItem.getBannerRefreshInterval();
        LogUtil.d(TAG, StringLookup.get("") + mRefreshInterval + StringLookup.get(""));

        AdListener2 listener = mInnerAdListener;

        if (listener != null) {
            listener.onAdLoaded(mLineItem.getOwnerId());
        }
    }

    @Override
    public synchronized void notifyAdShown() {
        super.notifyAdShown();
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, StringLookup.get(""));
            setShow();
            setConsumed();

            AdListener2 listener = mInnerAdListener;
            if (listener != null) {
                listener.onAdShown(mLineItem.getOwnerId());
            }
        } else {
            LogUtil.d(TAG, StringLookup.get(""));
        }
    }
}
