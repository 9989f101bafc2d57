/*
 * Base for splash-ad adapters: subclasses supply the ad view and, optionally, splash content data.
 * This class turns network callbacks into lifecycle notifications, tracking calls and
 * inner-listener calls, each acted on once per load. The constructor installs a SplashAdListener
 * whose callbacks feed the notify methods and skipAd, and networks reach it through getListener().
 * notifyAdLoaded resets the per-load flags, after which show, click tracking, close and skip each
 * take effect once. innerGetAdView fetches the subclass view and starts one impression tracker on
 * it, and innerGetSplashData builds and caches the content info sent with click and call-show
 * tracking.
 */
package ads.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.SplashAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.SplashData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.internal.impression.ImpressionTracker;
import com.welsalin.ads.core.internal.impression.SimpleImpressionInterface;

import app.StringLookup;
import ads.listener.BannerListener;

public abstract class SplashAdapter extends AbstractAdController {

    /**
     * Stored by setContainer and returned by getContainer; nothing else in this class reads it.
     */
    private ViewGroup container;

    /**
     * Per-load guards, all cleared in notifyAdLoaded; after the first matching callback, repeats
     * only log. impressionTracked guards trackImpression, and the other four guard show, click,
     * skip and close.
     */
    private boolean impressionTracked;
    private boolean shown;
    private boolean clicked;
    private boolean skipped;
    private boolean closed;

    /**
     * Filled by innerGetSplashData on first use and not cleared by notifyAdLoaded, so one adapter
     * keeps the same content info across reloads.
     */
    private SplashData splashData;

    public SplashAdapter(Context context, ILineItem item) {
        super(context, item);
        // Network callbacks are routed into this adapter's notify methods and skipAd.
        mAdListener = new SplashAdListener() {

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            // Close from the network always passes false for rewarded.
            @Override
            public void onAdClosed() {
                notifyAdClosed(false);
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }

            // A load goes through checkSkipAdAndNotifyResult rather than straight to
            // notifyAdLoaded.
            @Override
            public void onAdLoaded() {
                checkSkipAdAndNotifyResult();
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onAdSkipped() {
                skipAd();
            }
        };
    }

    /**
     * Subclasses return the network's rendered view; callers use innerGetAdView, which catches
     * failures from this method and starts impression tracking.
     */
    public abstract View getAdView();

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * 网络获取的屏幕高度，使用ScreenUtil获取
     */
    @Deprecated
    public int getHeight() {
        return ScreenUtil.getScreenHeight(mContext);
    }

    /**
     * The default returns an empty SplashData and subclasses may override it; it is read only
     * through innerGetSplashData, which caches the first result.
     */
    public SplashData getSplashData() {
        return new SplashData();
    }

    /**
     * 此方法已经无效了，开发者可以自行处理底部区域，app中按照需求实现效果即可。
     */
    @Deprecated
    public View getBottomArea() {
        return null;
    }

    @Override
    public int getMaxLoadTime() {
        return 10;
    }

    /**
     * 网络获取的屏幕宽度，使用 ScreenUtil 获取
     */
    @Deprecated
    public int getWidth() {
        return ScreenUtil.getScreenWidth(mContext);
    }

    /**
     * Any Exception or Error thrown by the subclass is printed and yields null, which
     * trackImpression ignores, so a failed view never starts tracking.
     */
    public View innerGetAdView() {
        View ret = null;
        try {
            ret = getAdView();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        trackImpression(ret);
        return ret;
    }

    @Override
    public void notifyAdClicked() {
        super.notifyAdClicked();

        // Click tracking fires once per load, but the inner listener below is notified on every
        // click, repeats included.
        if (!clicked) {
            clicked = true;
            LogUtil.d(TAG, StringLookup.decode(""));

            int duration = 0;
            // Time since show in milliseconds, left at 0 when no show time is recorded; e.g. shown
            // at 1000 and clicked at 3500 gives 2500.
            if (getStatus().getShownTime() > 0) {
                duration = (int) (System.currentTimeMillis() - getStatus().getShownTime());
                LogUtil.d(TAG, StringLookup.decode("") + duration + StringLookup.decode(""));
            }

            WelsaLinAdsTracker.getInstance().trackAdClicked(
                    InnerTrackItem.create()
                            .setLineItem(mLineItem)
                            .setSecondaryLineItem(getSecondaryLineItem())
                            .setLineItemRequestId(this.getLineItemRequestId())
                            .setSceneId(mSceneId)
                            .setAdContentInfo(innerGetSplashData())
                            .setDuration(duration));
        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }

        if (this.mInnerAdListener != null) {
            this.mInnerAdListener.onAdClicked(this.mLineItem.getOwnerId());
        }
    }

    @Override
    public void notifyAdClosed(boolean rewarded) {
        super.notifyAdClosed(rewarded);

        if (!closed) {
            closed = true;

            LogUtil.d(TAG, StringLookup.decode(""));

            int realShowTime = 0;
            if (getStatus().getShownTime() > 0) {
                realShowTime = (int) (System.currentTimeMillis() - getStatus().getShownTime());
                LogUtil.d(TAG, StringLookup.decode("") + realShowTime + StringLookup.decode(""));
            }

            // The consumed state is set on close as well as on show, so it holds even if onAdShown
            // never arrived.
            this.setConsumed();

            // Unlike clicks, repeated closes do not reach the inner listener.
            if (this.mInnerAdListener != null) {
                this.mInnerAdListener.onAdClosed(this.mLineItem.getOwnerId(), rewarded);
            }
        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError error) {
        super.notifyAdLoadFailed(error);

        if (this.mInnerAdListener != null) {
            this.mInnerAdListener.onAdFailedToLoad(this.mLineItem.getOwnerId(), error);
        }
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();

        // Clearing every guard here lets a reloaded adapter report impression, show, click, skip
        // and close again; the status's showReported flag is reset with them.
        this.impressionTracked = false;
        this.shown = false;
        this.clicked = false;
        this.skipped = false;
        this.closed = false;
        this.getStatus().setShowReported(false);

        LogUtil.d(TAG, StringLookup.decode(""));

        // notifyAdLoadedImpl and logLoadSpentTime both run before the inner listener hears
        // onAdLoaded.
        notifyAdLoadedImpl();
        logLoadSpentTime();

        if (this.mInnerAdListener != null) {
            this.mInnerAdListener.onAdLoaded(this.mLineItem.getOwnerId());
        }
    }

    @Override
    public void notifyAdShown() {
        super.notifyAdShown();

        if (!shown) {
            shown = true;
            LogUtil.d(TAG, StringLookup.decode(""));
            // setShow runs before setConsumed, and both run only on the first show of a load.
            setShow();
            this.setConsumed();

            if (this.mInnerAdListener != null) {
                this.mInnerAdListener.onAdShown(this.mLineItem.getOwnerId());
            }
        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    private void skipAd() {
        if (!skipped) {
            skipped = true;
            LogUtil.d(TAG, StringLookup.decode(""));
            this.getStatus().markSkipped();
            // The shown duration is taken as milliseconds and divided for a seconds value in the
            // log, e.g. 2500 becomes 2.5.
            float duration = ((float) this.getStatus().getShownDuration()) / 1000;
            LogUtil.d(TAG, StringLookup.decode("") + duration + StringLookup.decode(""));

            // The inner listener is cast to BannerListener for onAdSkipped, so for skips it has to
            // implement that interface.
            if (this.mInnerAdListener != null) {
                ((BannerListener) this.mInnerAdListener).onAdSkipped(this.mLineItem.getOwnerId());
            }
        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }
    }

    private void trackImpression(final View view) {
        // One tracker per load; a null view leaves impressionTracked false, so a later call with a
        // real view can still start tracking.
        if (!impressionTracked && view != null) {
            impressionTracked = true;

            final ImpressionTracker tracker = new ImpressionTracker(mContext);
            tracker.setIsInnerAdapter(true);
            tracker.track(view, new SimpleImpressionInterface() {
                @Override
                public void recordImpression(View adView) {
                    // The tracker is destroyed on its first recorded impression, so call-show
                    // tracking runs at most once per tracker.
                    tracker.destroy();
                    setCallShow();

                    WelsaLinAdsTracker.getInstance().trackAdCallShow(
                            InnerTrackItem.create()
                                    .setLineItem(mLineItem)
                                    .setSecondaryLineItem(getSecondaryLineItem())
                                    .setLineItemRequestId(getLineItemRequestId())
                                    .setSceneId(mSceneId)
                                    .setAdContentInfo(innerGetSplashData()));
                }
            });
        }
    }

    @Override
    public SplashAdListener getListener() {
        return (SplashAdListener) mAdListener;
    }

    public SplashData innerGetSplashData() {
        // A throw or a null result from getSplashData falls back to an empty SplashData; the
        // finally block covers a throw before ret was assigned.
        if (splashData == null) {
            SplashData ret = null;
            try {
                ret = getSplashData();
                if (ret == null) {
                    ret = new SplashData();
                }
            } catch (Exception e) {
            } catch (Error e) {
            } finally {
                if (ret == null) {
                    ret = new SplashData();
                }
            }

            try {
                // A failure attaching the network ad is ignored, and the data is cached either
                // way.
                ret.setNetworkAd(getNetworkAd());
            } catch (Exception e) {
            } catch (Error e) {
            }

            splashData = ret;
        }
        return splashData;
    }

}
