/*
 * Wraps one network's rewarded-video ad behind a common controller. The constructor installs a
 * listener that routes each network callback to a notify method; that method tracks the event once
 * per load, forwards it to the inner listener with the owner id and, for rewards, first runs an
 * eligibility check. innerShow posts the show to the main thread, arms a timeout message,
 * registers reward-tip and activity-lifecycle listeners, then calls the subclass's show. The
 * lifecycle listener sums resumed time of marker-matching activities and reports an event when the
 * ad activity finishes below the configured minimum. A token requested at the first shown callback
 * is stored by request id and attached to the line item when the reward arrives.
 */
package ads.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;

import ad.request.AdConfigManager;
import ads.lifecycle.ActivityLifecycleRegistry;
import ads.listener.RewardedVideoListener;
import ads.verify.AdVerifier;
import ads.verify.MarkerMatcher;
import ads.verify.RewardToastManager;
import app.StringLookup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Subclasses supply show(Activity) and may override getRewardedVideoData; callers go through
 * innerShow, which blocks repeat shows and handles the timeout and tracking.
 */
public abstract class RewardedVideoAdapter extends AbstractAdController {

    /**
     * In seconds; innerShow multiplies by 1000, so 180 becomes a 180000 ms delayed timeout
     * message.
     */
    private static final int MAX_SHOW_TIME = 3 * 60;
    /**
     * Message code for the show timeout; notifyAdClosed removes it so a late timeout does not fire
     * after a normal close.
     */
    private static final int MSG_SHOW_TIMEOUT = 0x1002;
    /**
     * Generated once per adapter as a lowercase UUID and used as the line item request id, so
     * every request from this adapter shares it.
     */
    private String mRwvvId;
    /**
     * Set by onRewarded, then read and cleared by onAdClosed, so each close reports whether a
     * reward came during that showing.
     */
    private boolean isReceivedReward;
    /**
     * A TimeoutHandler on the main looper, used both for the timeout message and to run the show
     * on the main thread.
     */
    private Handler mUIHandler;
    /**
     * Blocks a second innerShow until the first close of this load clears it.
     */
    private boolean mIsShowing;

    public RewardedVideoAdapter(Context context, ILineItem item) {
        super(context, item);
        mRwvvId = UUID.randomUUID().toString().toLowerCase();
        mUIHandler = new TimeoutHandler(this);

        mAdListener = new RewardedVideoAdListener() {

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                // The flag is passed first and then cleared, so the next showing starts
                // unrewarded.
                notifyAdClosed(isReceivedReward);
                isReceivedReward = false;
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                notifyAdLoadFailed(adError);
            }

            @Override
            public void onAdLoaded() {
                // A successful load goes through checkSkipAdAndNotifyResult instead of calling
                // notifyAdLoaded directly.
                checkSkipAdAndNotifyResult();
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onRewardFailed() {
                // The no-argument variant reports error code 0.
                notifyRewardFailed(0);
            }

            @Override
            public void onRewarded(final RewardedVideoAd.RewardItem item) {
                // Set before the eligibility check, so the close callback reports rewarded even
                // when the check then fails.
                isReceivedReward = true;
                // The reward reaches the inner listener only if AdVerifier reports eligible;
                // otherwise a reward failure is sent with the verifier's error code.
                AdVerifier.checkEligibility(mContext, mLineItem, getSecondaryLineItem(), new AdVerifier.ResultCallback() {
                    @Override
                    public void onResult(boolean isEligible, int errorCode) {
                        if (isEligible) {
                            notifyRewarded(item);
                        } else {
                            notifyRewardFailed(errorCode);
                        }
                    }
                });
            }

            @Override
            public void onVideoCompleted() {
                notifyVideoCompleted();
            }

            @Override
            public void onVideoStarted() {
                notifyVideoStart();
            }

            @Override
            public void onRewardFailed(int errorCode) {
                notifyRewardFailed(errorCode);
            }
        };
    }

    public abstract void show(@Nullable Activity activity);

    /**
     * Default empty data; subclasses may override it to describe the ad's content.
     */
    public RewardedVideoData getRewardedVideoData() {
        return new RewardedVideoData();
    }

    @Override
    public void generateLineItemRequestId() {
        // Reuses the fixed id from the constructor rather than making a new one per request.
        setLineItemRequestId(mRwvvId);
    }


    public String getRwvvId() {
        return mRwvvId;
    }

    /**
     * Maps a line item request id to the token delivered for it; notifyRewarded reads it with the
     * current request id.
     */
    private Map<String, String> mTIdMap = new HashMap<>();
    private String mCurrentTId;
    private RewardedVideoData mRewardedVideoData;
    private boolean mHasTrackShown; // 追踪过show
    private boolean mHasTrackClick; // 追踪过click
    private boolean mHasTrackClose; // 追踪过close
    /**
     * Time of the last resume of a marker-matching activity, subtracted at the next pause.
     */
    private long mLastResumeTime;
    /**
     * Total resumed time in milliseconds, reset each time listenerAdShowTime registers a new
     * listener.
     */
    private long mAdShowTime;
    private SimpleLifecycleListener mAdShowTimeListener;

    /**
     * Builds the data once and caches it; an exception, error or null from the subclass falls back
     * to an empty object, so the result is never null.
     */
    public RewardedVideoData innerGetRewardedVideoData() {
        if (mRewardedVideoData == null) {
            RewardedVideoData rewardedVideoData = null;
            try {
                rewardedVideoData = getRewardedVideoData();
                if (rewardedVideoData == null) {
                    rewardedVideoData = new RewardedVideoData();
                }
            } catch (Exception | Error e) {
                rewardedVideoData = new RewardedVideoData();
            } finally {
                if (rewardedVideoData == null) {
                    rewardedVideoData = new RewardedVideoData();
                }
            }
            try {
                // Failures while attaching the network ad are swallowed, so tracking still gets
                // the data without it.
                rewardedVideoData.setNetworkAd(getNetworkAd());
            } catch (Exception | Error e) {
            }

            mRewardedVideoData = rewardedVideoData;
        }
        return mRewardedVideoData;
    }

    public String getTId() {
        return mCurrentTId;
    }

    /**
     * Clears the previous token first so a reward in this showing cannot pick up a stale one; the
     * callback stores the new token under the request id it reports.
     */
    private void requestRewardToken() {
        mCurrentTId = null;
        mLineItem.setTid(null);
        AdContentInfo adContentInfo = getAdContentInfo();
        // The interaction type falls back to UNKNOWN when there is no content info.
        AdVerifier.reportInteraction(mContext, mLineItem, getSecondaryLineItem(), getLineItemRequestId(),
                adContentInfo != null ? adContentInfo.getInteractionType() : AdContentInfo.InteractionType.UNKNOWN, new AdVerifier.TokenCallback() {
                    @Override
                    public void onToken(String requestId, String tId) {
                        mTIdMap.put(requestId, tId);
                    }
                });
    }

    private void notifyVideoCompleted() {

        LogUtil.d(TAG, StringLookup.decode(""));

        if (mInnerAdListener != null) {
            ((RewardedVideoListener) mInnerAdListener).onVideoCompleted(mLineItem.getOwnerId());
        }

    }

    private void notifyVideoStart() {

        LogUtil.d(TAG, StringLookup.decode(""));

        if (mInnerAdListener != null) {
            ((RewardedVideoListener) mInnerAdListener).onVideoStarted(mLineItem.getOwnerId());
        }

    }

    private void notifyRewarded(RewardedVideoAd.RewardItem item) {
        // Null when no token has been stored yet for the current request id.
        mCurrentTId = mTIdMap.get(getLineItemRequestId());
        LogUtil.d(TAG, StringLookup.decode("") + item + StringLookup.decode("") + mCurrentTId);
        mLineItem.setTid(mCurrentTId);
        // Runs after setTid, so the line item passed to buildLineItemPayload already carries the
        // token.
        mLineItem.setExtraData(AdConfigManager.getInstance().buildLineItemPayload(mContext, mLineItem, this));
        if (mInnerAdListener != null) {
            ((RewardedVideoListener) mInnerAdListener).onRewarded(mLineItem, item);
        }
    }

    private void notifyRewardFailed(int errorCode) {
        LogUtil.d(TAG, StringLookup.decode(""));

        if (mInnerAdListener != null) {
            ((RewardedVideoListener) mInnerAdListener).onRewardFailed(mLineItem, errorCode);
        }
    }


    @Override
    public int getMaxLoadTime() {
        return 60;
    }

    /**
     * Subclasses may override; zero or less disables the timeout in innerShow.
     */
    public int getMaxShowTime() {
        return MAX_SHOW_TIME;
    }

    @Deprecated
    public void show() {
    }

    /**
     * Returns silently when not ready or already showing; the flag is set before posting, so two
     * quick calls cannot both post a show.
     */
    public void innerShow(@Nullable final Activity activity) {
        if (!innerIsReady()) {
            return;
        }
        if (mIsShowing) {
            return;
        }
        mIsShowing = true;
        // Posted to the main looper, so show runs on the main thread even when innerShow is called
        // from elsewhere.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Tracking has its own try, so a failure there does not stop the show.
                try {
                    WelsaLinAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                            .setLineItem(mLineItem)
                            .setSecondaryLineItem(getSecondaryLineItem())
                            .setLineItemRequestId(getLineItemRequestId())
                            .setSceneId(mSceneId)
                            .setAdContentInfo(innerGetRewardedVideoData()));
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                try {
                    final int maxShowTime = getMaxShowTime();
                    if (maxShowTime > 0) {
                        // If no close removes this message first, TimeoutHandler marks the ad
                        // consumed after the delay.
                        mUIHandler.sendEmptyMessageDelayed(MSG_SHOW_TIMEOUT, maxShowTime * 1000);
                    }
                    setCallShow();
                    RewardToastManager.getInstance().registerListener();
                    listenerAdShowTime();
                    // Without a given activity, the context is used when it is an Activity,
                    // otherwise null is passed.
                    if (activity != null) {
                        show(activity);
                    } else {
                        show(mContext instanceof Activity ? (Activity) mContext : null);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers the timing listener only when the global config exists and its minimum show
     * seconds is positive.
     */
    private void listenerAdShowTime() {

        final Global global = WelsaLinAds.getDefault().getGlobal();

        LogUtil.d(TAG, StringLookup.decode("") + global);

        if (global == null || global.getMinShowSeconds() <= 0) {

            LogUtil.e(TAG, StringLookup.decode(""));

        } else {

            // Reset so time from an earlier showing is not counted.
            mAdShowTime = 0L;

            mAdShowTimeListener = new SimpleLifecycleListener() {
                @Override
                public void onCreate(@NonNull Activity activity) {
                    super.onCreate(activity);
                    LogUtil.d(TAG, StringLookup.decode("") + activity.getClass().getName());
                }

                @Override
                public void onPause(@NonNull Activity activity) {
                    super.onPause(activity);
                    LogUtil.d(TAG, StringLookup.decode("") + activity.getClass().getName());
                    // Only activities whose class names contain a marker count as ad screens.
                    if (MarkerMatcher.containsMarker(activity.getClass().getName())) {
                        // The resume-to-pause interval is added to the total; a resume at 1000 ms
                        // and pause at 16000 ms adds 15000.
                        long adShowPauseTime = System.currentTimeMillis() - mLastResumeTime;
                        LogUtil.d(TAG, StringLookup.decode("") + adShowPauseTime + StringLookup.decode("") + mAdShowTime + StringLookup.decode(""));
                        mAdShowTime = mAdShowTime + adShowPauseTime;
                        LogUtil.d(TAG, StringLookup.decode("") + mAdShowTime + StringLookup.decode(""));
                    }
                }

                @Override
                public void onResume(@NonNull Activity activity) {
                    super.onResume(activity);
                    LogUtil.d(TAG, StringLookup.decode("") + activity.getClass().getName());
                    if (MarkerMatcher.containsMarker(activity.getClass().getName())) {
                        mLastResumeTime = System.currentTimeMillis();
                        LogUtil.d(TAG, StringLookup.decode("") + mLastResumeTime);
                    }
                }


                @Override
                public void onStop(@NonNull Activity activity) {
                    super.onStop(activity);

                    // 匹配到的广告Activity结束，视为一次展示
                    if (MarkerMatcher.containsMarker(activity.getClass().getName()) && activity.isFinishing()) {
                        //移除掉监听
                        ActivityLifecycleRegistry.getInstance().unregister(mAdShowTimeListener);
                        LogUtil.d(TAG, StringLookup.decode("") + mAdShowTime + StringLookup.decode("") + global.getMinShowSeconds());
                        // Network and unit id come from the secondary line item when one exists,
                        // otherwise from the main line item.
                        Network network = mLineItem.getNetwork();
                        String bidId = mLineItem.getNetworkAdUnitId();
                        SecondaryLineItem secondaryLineItem = getSecondaryLineItem();
                        if (secondaryLineItem != null) {
                            network = secondaryLineItem.getNetwork();
                            bidId = secondaryLineItem.getAdUnitId();
                        }
                        // Compares milliseconds with seconds times 1000: with a 30 s minimum,
                        // 20000 ms shown gives 20000 < 30000 and the event is sent; the SNEBULAM
                        // network is excluded.
                        if (mAdShowTime < (global.getMinShowSeconds() * 1000L) && network.getNetworkId() != Network.SNEBULAM.getNetworkId()) {
                            LogUtil.d(TAG, StringLookup.decode(""));
                            try {
                                // The event carries code 4003, the measured milliseconds as a
                                // string, the network id and the unit id; failures are printed,
                                // not thrown.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(StringLookup.decode(""), 4003);
                                jsonObject.put(StringLookup.decode(""), String.valueOf(mAdShowTime));
                                jsonObject.put(StringLookup.decode(""), network.getNetworkId());
                                jsonObject.put(StringLookup.decode(""), bidId);
                                ((SdkCore) WelsaLinAds.getDefault()).getReporter().sendEvent(jsonObject);
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            };
            // Stays registered until a finishing marker activity stops, which unregisters it.
            ActivityLifecycleRegistry.getInstance().register(mAdShowTimeListener);
        }
    }

    // region AdLifecycle

    @Override
    public void notifyAdClicked() {
        // Every click reaches the inner listener, but only the first per load is tracked.
        super.notifyAdClicked();
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG, StringLookup.decode(""));
            int duration = 0;
            if (getStatus().getStartTime() > 0) {
                // Milliseconds since the status start time, cast to int; stays 0 when no start
                // time is set.
                duration = (int) (System.currentTimeMillis() - getStatus().getStartTime());
                LogUtil.d(TAG, StringLookup.decode("") + duration + StringLookup.decode(""));
            }
            WelsaLinAdsTracker.getInstance().trackAdClicked(
                    InnerTrackItem.create()
                            .setLineItem(mLineItem)
                            .setSecondaryLineItem(getSecondaryLineItem())
                            .setLineItemRequestId(getLineItemRequestId())
                            .setSceneId(mSceneId)
                            .setAdContentInfo(innerGetRewardedVideoData())
                            .setDuration(duration)
            );
        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }

        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getOwnerId());

        }
    }

    @Override
    public void notifyAdClosed(boolean rewarded) {
        super.notifyAdClosed(rewarded);
        // region [redundance] 防止做了无用的close
        mUIHandler.removeMessages(MSG_SHOW_TIMEOUT);
        // endregion
        if (!mHasTrackClose) {
            // Only the first close per load clears mIsShowing, consumes the ad and notifies; later
            // closes only log.
            mHasTrackClose = true;
            LogUtil.d(TAG, StringLookup.decode(""));
            if (getStatus().getStartTime() > 0) {
                // This duration is only logged.
                int duration = (int) (System.currentTimeMillis() - getStatus().getStartTime());
                LogUtil.d(TAG, StringLookup.decode("") + duration + StringLookup.decode(""));
            }
            mIsShowing = false;
            setConsumed();
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdClosed(mLineItem.getOwnerId(), rewarded);
            }
        } else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }
    }

    @Override
    public void notifyAdLoadFailed(AdError adError) {
        super.notifyAdLoadFailed(adError);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getOwnerId(), adError);
        }
    }

    @Override
    public void notifyAdLoaded() {
        super.notifyAdLoaded();

        // region [rewardTip] reset show&click&close status
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;
        // endregion

        notifyAdLoadedImpl();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getOwnerId());
        }

        // region [rewardTip] unregisterListener
        RewardToastManager.getInstance().unregisterListener();
        // endregion

    }

    @Override
    public void notifyAdShown() {
        super.notifyAdShown();
        // Only the first shown callback per load marks the show, requests the reward token and
        // prepares the tip, so the token is keyed before the reward arrives.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, StringLookup.decode(""));
            setShow();
            requestRewardToken();
            if (mInnerAdListener != null) {
                mInnerAdListener.onAdShown(mLineItem.getOwnerId());

            }
            prepareShowRewardTip();
        }else {
            LogUtil.d(TAG, StringLookup.decode(""));
        }
    }

    @Override
    public RewardedVideoAdListener getListener() {
        return (RewardedVideoAdListener) mAdListener;
    }



    /**
     * Returns early when the line item's network is not in the reward tip config; otherwise
     * RewardToastManager decides whether to show the tip.
     */
    private void prepareShowRewardTip() {
        // [rewardTip] count not match network,not need to show tip
        if (!RewardToastManager.getInstance().isNetworkIdInData(mLineItem.getNetwork(), mLineItem.getAdUnitHolder().getRewardTipConfig(), this)) {
            LogUtil.d(TAG, StringLookup.decode(""));
            return;
        }
        RewardToastManager.getInstance().checkAndShow(mLineItem.getNetwork(), mLineItem.getAdUnitHolder().getRewardTipConfig(), this);
    }


    /**
     * Holds the adapter weakly, so a pending timeout message does not keep it alive.
     */
    public static class TimeoutHandler extends Handler {
        public WeakReference<RewardedVideoAdapter> adRef;

        public TimeoutHandler(RewardedVideoAdapter rewardedVideoAd) {
            super(Looper.getMainLooper());
            adRef = new WeakReference<RewardedVideoAdapter>(rewardedVideoAd);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RewardedVideoAdapter adapter = adRef.get();
            // The adapter has been collected, so the message is dropped.
            if (adapter == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_TIMEOUT:
                    LogUtil.d(adapter.TAG, StringLookup.decode("") + adapter.getMaxShowTime() + StringLookup.decode(""));
                    // A timeout only marks the ad consumed; no close is sent to listeners.
                    adapter.setConsumed();
                    break;
                default:
                    break;
            }
        }
    }
    // endregion
}
