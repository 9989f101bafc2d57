/*
 * Runs a rewarded-video ad unit. createAdapter turns a rewarded-video LineItem into a configured
 * CustomRewardedVideo adapter, and showAd plays the base class's ready adapter. The
 * RewardedVideoListener callbacks pass playback and reward events on to the app. Each callback is
 * posted to the UI thread and goes to the legacy mAdListener when it is set, otherwise to the
 * new-API mNewAdListener along with a line item, so only one of the two gets any event. Listener
 * exceptions are caught and printed so they do not escape the posted Runnable.
 */
package ads.mediation.mixfull;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomRewardedVideo;

import app.StringLookup;
import ads.adapter.base.AdWrapper;
import ads.adapter.base.RewardedVideoAdapter;
import app.ad.manager.AdapterLoader;
import ads.frequency.CapManager;
import ads.listener.RewardedVideoListener;
import ads.unit.loader.AdLoader;
import ads.unit.loader.MediatorListener;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;

/**
 * 只有1个 Modality{@link AdType#RewardedVideo}
 */
public class RewardedVideoAdWrapper extends AbstractAdCore<RewardedVideoAdapter> implements RewardedVideoListener {
    public RewardedVideoAdWrapper(Context context) {
        super(context);
    }

    @Nullable
    public RewardedVideoAd.RewardItem getRewardItem() {
        // Null when no ad unit is set; otherwise the unit's configured reward, whether or not
        // isRewardEnabled is true.
        AdUnitInfo adUnit = this.mAdUnit;
        return adUnit != null ? adUnit.getRewardItem() : null;
    }

    public void showAd(Activity activity, String sceneId) {
        RewardedVideoAdapter adapter = getReadyAdapter();

        // With no ready adapter nothing plays, and the call is only reported.
        if (adapter != null) {
            LogUtil.d(TAG, StringLookup.get("") + sceneId);
            adapter.setSceneId(sceneId);
            adapter.innerShow(activity);
        }

        // Reported after the show attempt and also with a null adapter, so show calls that found
        // nothing ready are counted too.
        reportAdUnitCallShow(adapter, sceneId);
    }

    @NonNull
    @Override
    public AdLoader.LoadResult createAdapter(LineItem lineItem) {
        // Single-pass loop: each failed check sets result.error and breaks; result.value is set
        // only after the adapter passes the type check.
        AdLoader.LoadResult result = new AdLoader.LoadResult();

        do {
            if (lineItem.getAdType() == AdType.RewardedVideo) {
                //good
            } else {
                result.error = AdError.INVALID_REQUEST()
                        .appendError(StringLookup.get("") + lineItem.getAdType().getName() + StringLookup.get(""));
                break;
            }

            // Cap is checked before cooldown, so a line item both over its cap and cooling down
            // reports OVER_IMP_CAP.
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
            // A null adapter also fails instanceof and takes the error branch.
            if (adapter instanceof CustomRewardedVideo) {
                result.value = adapter;
            } else {
                result.error = AdError.INVALID_REQUEST()
                        .appendError(StringLookup.get("") + lineItem.getNetworkData()
                                + StringLookup.get("")
                                + StringLookup.get(adapter != null ? "" : ""));
                break;
            }

            CustomRewardedVideo customRewardedVideo = (CustomRewardedVideo) adapter;

            customRewardedVideo.setNetworkConfigs(mNetworkConfigs);
            customRewardedVideo.setAdConfig(mAdConfig);
            // Network ids are compared rather than Network objects; a match with Network.SNEBULAM
            // sets the adapter's extra flag to true, and other networks leave it unset.
            if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
                customRewardedVideo.setIsWelsaLinM(true);
            }

        } while (false);

        return result;
    }


    @Override
    public void onRewardFailed(final LineItem lineItem, int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The legacy listener takes priority and gets no line item; the new-API
                    // listener is used only when there is no legacy one. A listener of the wrong
                    // interface throws ClassCastException, which the catch below swallows.
                    AdListener adListener = mAdListener;
                    if (adListener != null) {
                        ((RewardedVideoAdListener) adListener).onRewardFailed();
                    } else {
                        BaseAdListener newAdListener = mNewAdListener;
                        if (newAdListener != null) {
                            ((BaseRewardedVideoAdListener) newAdListener).onRewardFailed(lineItem);
                        }
                    }
                } catch (Exception | Error ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRewarded(final LineItem lineItem, final RewardedVideoAd.RewardItem rewardItem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the ad unit enables its own reward, its configured item replaces the
                    // one reported by the network; otherwise the network's item passes through. A
                    // null reward is still delivered to the listener.
                    RewardedVideoAd.RewardItem reward
                            = mAdUnit.isRewardEnabled() ? mAdUnit.getRewardItem() : rewardItem;

                    LogUtil.d(TAG, StringLookup.get("") + (reward != null ? reward.toString() : ""));

                    AdListener adListener = mAdListener;
                    if (adListener != null) {
                        ((RewardedVideoAdListener) adListener).onRewarded(reward);
                    } else {
                        BaseAdListener newAdListener = mNewAdListener;
                        if (newAdListener != null) {
                            ((BaseRewardedVideoAdListener) newAdListener).onRewarded(lineItem, reward);
                        }
                    }
                } catch (Exception | Error ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public AdType getAdType() {
        return AdType.RewardedVideo;
    }

    @Override
    public void setMediatorListener(MediatorListener<RewardedVideoAdapter> mediatorListener) {
        // Registers this object to receive the mediator's callbacks, including the reward and
        // video events below.
        mediatorListener.setListener(this);
    }

    @Override
    public void onVideoStarted(final String ownerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdListener adListener = mAdListener;
                    if (adListener != null) {
                        ((RewardedVideoAdListener) adListener).onVideoStarted();
                    } else if (mNewAdListener != null) {
                        // The event carries only ownerId, so the line item is looked up in the ad
                        // unit and passed through generateCallbackLineItem before it reaches the
                        // new-API listener.
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        ((BaseRewardedVideoAdListener) mNewAdListener).onVideoStarted(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onVideoCompleted(final String ownerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdListener adListener = mAdListener;
                    if (adListener != null) {
                        ((RewardedVideoAdListener) adListener).onVideoCompleted();
                    } else if (mNewAdListener != null) {
                        // Same ownerId lookup as onVideoStarted, so both video events give the
                        // new-API listener a line item built the same way.
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        ((BaseRewardedVideoAdListener) mNewAdListener).onVideoCompleted(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
