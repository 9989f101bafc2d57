/*
 * Base class for interstitial ad adapters. Network callbacks reach an InterstitialAdListener built
 * in the constructor, which forwards them to the notify methods. Those methods report shown, click
 * and close at most once per load, update the status, and pass each event on to the inner listener
 * with the line item's owner id. innerShow posts its work to a main-looper handler: it records the
 * call-show, schedules a timeout message, marks the call-show, and then invokes the subclass show.
 * The timeout marks the ad consumed after getMaxShowTime seconds unless a close or a new load
 * removes it first.
 */
package ads.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.InterstitialAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.InterstitialData;
import com.welsalin.ads.core.api.utils.LogUtil;

import app.StringLookup;
import ads.listener.InterstitialListener;

import java.lang.ref.WeakReference;

public abstract class InterstitialAdBase extends AbstractAdController {

    //展示后超过该时长则标记为已消费
    private static final int MAX_SHOW_TIME = 3 * 60; //s

    /**
     * 展示超时检查消息
     */
    private static final int MSG_SHOW_TIMEOUT = 4098;

    /**
     * Built on the first call to innerGetInterstitialData and reused by every later tracking call.
     */
    private InterstitialData mInterstitialData;

    /**
     * Once-per-load guards for the shown, click and close events; notifyAdLoaded sets all three
     * back to false.
     */
    private boolean mHasTrackShown;
    private boolean mHasTrackClick;
    private boolean mHasTrackClose;
    /**
     * Set by innerShow before it posts, and cleared on close or when show throws, so overlapping
     * show requests are rejected.
     */
    private boolean mIsShowing;

    /**
     * Bound to the main looper, so show and timeout handling run on the UI thread.
     */
    private Handler mUIHandler = new UiTimeoutHandler(this);

    public InterstitialAdBase(Context context, ILineItem item) {
        super(context, item);

        // Entry point for the network adapter's callbacks. Load success is routed through
        // checkSkipAdAndNotifyResult instead of calling notifyAdLoaded directly.
        mAdListener = new InterstitialAdListener() {

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }

            @Override
            public void onAdLoaded() {
                checkSkipAdAndNotifyResult();
            }


            @Override
            public void onAdClosed() {
                // A network close is always reported as not rewarded.
                notifyAdClosed(false);

            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onVideoStarted() {
                notifyVideoStart();
            }

            @Override
            public void onVideoCompleted() {
                notifyVideoCompleted();
            }
        };
    }

    /**
     * event: 视频播放完成
     */
    private void notifyVideoCompleted() {
        LogUtil.d(TAG, StringLookup.decode(""));

        if (mInnerAdListener != null) {
            // The cast requires the inner listener to be an InterstitialListener; any other
            // listener type throws ClassCastException here.
            InterstitialListener listener = (InterstitialListener) mInnerAdListener;
            listener.onVideoCompleted(mLineItem.getOwnerId());
        }

    }

    /**
     * event: 视频开始播放
     */
    private void notifyVideoStart() {
        LogUtil.d(TAG, StringLookup.decode(""));

        if (mInnerAdListener != null) {
            InterstitialListener listener = (InterstitialListener) mInnerAdListener;
            listener.onVideoStarted(mLineItem.getOwnerId());
        }
    }

    @Override
    public InterstitialAdListener getListener() {
        return (InterstitialAdListener) mAdListener;
    }

    @Override
    public int getMaxLoadTime() {
        return 60;
    }

    /**
     * Subclasses may override this; a value of zero or less turns off the show timeout in
     * innerShow.
     */
    public int getMaxShowTime() {
        return MAX_SHOW_TIME;
    }

    /**
     * Default content info is empty; subclasses override this to describe their ad.
     */
    public InterstitialData getInterstitialData() {

        return new InterstitialData();
    }

    public InterstitialData innerGetInterstitialData() {
        // A null or throwing getInterstitialData falls back to an empty object, and a failure to
        // attach the network ad is ignored. This lets tracking always receive content info.
        if (mInterstitialData == null) {
            InterstitialData interstitialData;
            try {
                interstitialData = getInterstitialData();
                if (interstitialData == null) {
                    interstitialData = new InterstitialData();
                }
            } catch (Exception e) {
                interstitialData = new InterstitialData();
            } catch (Error e) {
                interstitialData = new InterstitialData();
            }
            try {
                interstitialData.setNetworkAd(getNetworkAd());
            } catch (Exception e) {
                //忽略
            } catch (Error e) {
                //忽略
            }
            mInterstitialData = interstitialData;
        }
        return mInterstitialData;
    }

    /**
     * 展示 Interstitial 广告，超过 getMaxShowTime() 秒后标记为已消费。
     *
     * @param activity 展示用的 Activity，为空时使用 mContext
     */
    public void innerShow(@Nullable final Activity activity) {

        // A show request made while the ad is not ready, or while it is already showing, is
        // silently dropped.
        if (innerIsReady() && !mIsShowing) {
            // Set before posting, because the runnable runs later; a second call arriving before
            // then is still rejected.
            mIsShowing = true;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Tracking errors are caught so that they cannot stop the ad from being shown.
                    try {
                        WelsaLinAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                                .setLineItem(mLineItem)
                                .setSecondaryLineItem(getSecondaryLineItem())
                                .setLineItemRequestId(getLineItemRequestId())
                                .setSceneId(mSceneId)
                                .setAdContentInfo(innerGetInterstitialData()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }

                    try {
                        int maxShowTime = getMaxShowTime();
                        if (maxShowTime > 0) {
                            // The timeout is scheduled before show, so the ad is still consumed
                            // even if the network never reports a close.
                            mUIHandler.sendEmptyMessageDelayed(MSG_SHOW_TIMEOUT, maxShowTime *  1000);
                        }
                        setCallShow();

                        if (activity != null) {
                            show(activity);
                        } else {
                            // With no activity given, mContext is used only if it is an Activity;
                            // otherwise the subclass receives null.
                            show(mContext instanceof Activity?(Activity) mContext:null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Clearing the flag lets innerShow be called again after a failed show.
                        mIsShowing = false;
                    } catch (Error e) {
                        e.printStackTrace();
                        mIsShowing = false;
                    }
                }
            });

        }
    }


    public abstract void show(@Nullable Activity activity);

    /**
     * Deprecated no-op; showing goes through innerShow.
     */
    @Deprecated
    public void show() {

    }

    @Deprecated
    public boolean isShown() {
        return mIsShowing;
    }


    @Override
    public void notifyAdShown() {
        super.notifyAdShown();
        // super runs on every call, but setShow, the log and the inner listener run only on the
        // first shown event of each load.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, StringLookup.decode(""));
            setShow();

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

            int duration = 0;
            // Duration is in milliseconds since the recorded shown time, and stays 0 when none was
            // recorded. For example, shown at 1000 and clicked at 4500 gives 3500.
            if (getStatus().getShownTime() > 0) {
                duration = (int) (System.currentTimeMillis() - getStatus().getShownTime());
                LogUtil.d(TAG, StringLookup.decode("") + duration + StringLookup.decode(""));
            }

            WelsaLinAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create()
                    .setLineItem(mLineItem)
                    .setSecondaryLineItem(getSecondaryLineItem())
                    .setLineItemRequestId(getLineItemRequestId())
                    .setSceneId(mSceneId)
                    .setAdContentInfo(innerGetInterstitialData())
                    .setDuration(duration));

        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }

        // Unlike the tracker, the inner listener receives every click, including repeats.
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getOwnerId());
        }
    }

    @Override
    public void notifyAdClosed(boolean rewarded) {
        super.notifyAdClosed(rewarded);

        //取消超时保护
        mUIHandler.removeMessages(MSG_SHOW_TIMEOUT);

        // Only the first close consumes the ad, clears mIsShowing and notifies the inner listener;
        // later closes are only logged.
        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, StringLookup.decode(""));

            if (getStatus().getShownTime() > 0) {
                int duration = (int) (System.currentTimeMillis() - getStatus().getShownTime());
                LogUtil.d(TAG, StringLookup.decode("") + duration + StringLookup.decode(""));
            }

            setConsumed();
            mIsShowing = false;

            if (mInnerAdListener != null) {
                mInnerAdListener.onAdClosed(mLineItem.getOwnerId(), rewarded);
            }

        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();

        //取消超时保护
        mUIHandler.removeMessages(MSG_SHOW_TIMEOUT);

        // Resetting the guards lets a reloaded instance report shown, click and close again.
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;

        notifyAdLoadedImpl();

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getOwnerId());
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError adError) {
        super.notifyAdLoadFailed(adError);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getOwnerId(), adError);
        }
    }

    /**
     * The weak reference keeps a pending timeout message from holding the ad in memory; if the ad
     * has been collected, the message is ignored.
     */
    public static class UiTimeoutHandler extends Handler {

        public WeakReference<InterstitialAdBase> adRef;

        public UiTimeoutHandler(InterstitialAdBase ad) {
            super(Looper.getMainLooper());
            adRef = new WeakReference<InterstitialAdBase>(ad);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            InterstitialAdBase adBase = adRef.get();
            if (adBase == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_TIMEOUT:
                    LogUtil.d(adBase.TAG, StringLookup.decode("") + adBase.getMaxShowTime() + StringLookup.decode(""));

                    // Marks the ad consumed without clearing mIsShowing, so innerShow keeps
                    // rejecting requests until a close arrives.
                    adBase.setConsumed();
                    break;
            }
        }
    }
}
