/*
 * Loads and shows one full-screen ad that may come from any of six formats: banner, native, feed
 * list, interstitial, rewarded video or splash. createAdapter checks the impression cap and the
 * cooldown, builds the network adapter and hands it the network config, the ad config and the
 * native layouts held in this object. Layouts therefore have to be set before a load for them to
 * reach the adapters. showReadyAd then either lets interstitial and rewarded adapters show
 * themselves, or wraps native, feed, banner and splash content in a holder for MixFullAdActivity.
 * Close, reward and video callbacks are posted to the UI thread and sent to the legacy listener or
 * the newer one.
 */
package ads.mediation.mixfull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.StringDecoder;
import ads.adapter.base.AbstractAdController;
import ads.adapter.base.AbstractNativeFeedAd;
import ads.adapter.base.AdWrapper;
import ads.adapter.base.BannerAd;
import ads.adapter.base.InterstitialAdBase;
import ads.adapter.base.NativeAdBase;
import ads.adapter.base.RewardedVideoAdapter;
import ads.adapter.base.SplashAdapter;
import ads.frequency.CapManager;
import ads.listener.BannerListener;
import ads.listener.InterstitialListener;
import ads.listener.RewardedVideoListener;
import ads.unit.loader.AdLoader;
import ads.unit.loader.MediatorListener;
import app.ad.manager.AdapterLoader;
import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.InterstitialAdListener;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseInterstitialAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.core.custom.CustomInterstitial;
import com.welsalin.ads.core.custom.CustomNative;
import com.welsalin.ads.core.custom.CustomRewardedVideo;
import com.welsalin.ads.core.custom.CustomSplash;

import java.util.List;

/**
 * Acts as the mediator's listener for interstitial, rewarded and banner events, so every
 * per-format callback passes through the overrides below before reaching the app.
 */
public class MixFullAdAdapter extends AbstractAdCore<AdWrapper>
        implements InterstitialListener, RewardedVideoListener, BannerListener {

    /**
     * Copied into each native, feed or banner holder at show time; splash holders ignore it.
     */
    public boolean enableBack;
    /**
     * The three layout fields are passed to native and feed-list adapters when they are created,
     * not when they are shown.
     */
    public NativeAdLayout adLayout;
    public INativeAdLayoutPolicy layoutPolicy;
    public MultiStyleNativeAdLayout multiStyleLayout;
    /**
     * Holder of the splash most recently shown; onAdClosed reads its splashCloseListener when a
     * splash line item closes.
     */
    public MixFullAdActivity.MixFullAdHolder pendingHolder;

    public MixFullAdAdapter(Context context) {
        super(context);
    }

    public void reload() {
        // Logs, then starts a fresh load through the base class's loadAd.
        LogUtil.d(TAG, StringDecoder.decode(""));
        loadAd();
    }

    @NonNull
    @Override
    public AdLoader.LoadResult<AdWrapper> createAdapter(final LineItem lineItem) {
        // On each path exactly one of value or error is set, so callers can tell a usable adapter
        // from a rejected line item.
        AdLoader.LoadResult<AdWrapper> result = new AdLoader.LoadResult<>();
        // Any other type is rejected with INVALID_REQUEST below, including MixFullScreen itself.
        if (lineItem.getAdType() == AdType.Banner ||
                lineItem.getAdType() == AdType.Native ||
                lineItem.getAdType() == AdType.FeedList ||
                lineItem.getAdType() == AdType.Interstitial ||
                lineItem.getAdType() == AdType.RewardedVideo ||
                lineItem.getAdType() == AdType.Splash) {
            // The impression cap is checked before the cooldown, so a line item that is both
            // capped and cooling down reports OVER_IMP_CAP with its pace rule.
            if (CapManager.getInstance().isLimitReached(lineItem)) {
                result.error = AdError.OVER_IMP_CAP()
                        .appendError(lineItem.getPaceRule().toString());
            } else if (CapManager.getInstance().isInCooldown(lineItem)) {
                result.error = AdError.IN_IMP_PACE()
                        .appendError(lineItem.getPaceWindow().toString());
            } else {
                // The result may be null or a type none of the branches handle; both cases end in
                // the INVALID_REQUEST branch.
                AdWrapper adapter = AdapterLoader.createAdapter(mContext, lineItem);
                if (adapter instanceof CustomBanner) {
                    result.value = adapter;
                    CustomBanner bannerAdapter = (CustomBanner) adapter;
                    bannerAdapter.setNetworkConfigs(mNetworkConfigs);
                    bannerAdapter.setAdConfig(mAdConfig);
                } else if (adapter instanceof CustomNative) {
                    result.value = adapter;
                    CustomNative nativeAdapter = (CustomNative) adapter;
                    // All three layouts go through overloads of the same setter. The setters of
                    // this class clear the other two, so normally only one of them is non-null.
                    nativeAdapter.setNativeAdLayout(adLayout);
                    nativeAdapter.setNativeAdLayout(layoutPolicy);
                    nativeAdapter.setNativeAdLayout(multiStyleLayout);
                    nativeAdapter.setNetworkConfigs(mNetworkConfigs);
                    nativeAdapter.setAdConfig(mAdConfig);
                } else if (adapter instanceof CustomFeedList) {
                    result.value = adapter;
                    CustomFeedList nativeFeedAdapter = (CustomFeedList) adapter;
                    // Asks for a single feed, because showReadyAd only ever displays the first
                    // feed in the list.
                    nativeFeedAdapter.setCount(1);
                    nativeFeedAdapter.setNativeAdLayout(adLayout);
                    nativeFeedAdapter.setNativeAdLayout(layoutPolicy);
                    nativeFeedAdapter.setNativeAdLayout(multiStyleLayout);
                    nativeFeedAdapter.setNetworkConfigs(mNetworkConfigs);
                    nativeFeedAdapter.setAdConfig(mAdConfig);
                } else if(adapter instanceof CustomInterstitial) {
                    result.value = adapter;
                    CustomInterstitial interstitialAdapter = (CustomInterstitial) adapter;
                    interstitialAdapter.setNetworkConfigs(mNetworkConfigs);
                    interstitialAdapter.setAdConfig(mAdConfig);
                } else if(adapter instanceof CustomRewardedVideo) {
                    result.value = adapter;
                    CustomRewardedVideo rewardAdapter = (CustomRewardedVideo) adapter;
                    rewardAdapter.setNetworkConfigs(mNetworkConfigs);
                    rewardAdapter.setAdConfig(mAdConfig);
                } else if(adapter instanceof CustomSplash) {
                    result.value = adapter;
                    CustomSplash splashAdapter = (CustomSplash) adapter;
                    splashAdapter.setNetworkConfigs(mNetworkConfigs);
                    splashAdapter.setAdConfig(mAdConfig);
                    // The container is built from the application context, so it holds no
                    // reference to mContext when mContext is an Activity.
                    splashAdapter.setContainer(new FrameLayout(mContext.getApplicationContext()));
                } else {
                    result.error = AdError.INVALID_REQUEST()
                            .appendError(StringDecoder.decode("")
                                    + lineItem.getNetworkData()
                                    + StringDecoder.decode("")
                                    + StringDecoder.decode(adapter != null ? "" : ""));
                }
            }
        } else {
            result.error = AdError.INVALID_REQUEST()
                    .appendError(StringDecoder.decode("") + lineItem.getAdType().getName()
                            + StringDecoder.decode(""));
        }
        return result;
    }

    @Override
    public void onRewardFailed(final LineItem lineItem, final int errorCode) {
        // Dispatch runs on the UI thread. The legacy listener wins, and the new listener is used
        // only when the legacy one is not a rewarded listener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdListener instanceof RewardedVideoAdListener) {
                        ((RewardedVideoAdListener) mAdListener).onRewardFailed();
                    }else if(mNewAdListener instanceof BaseRewardedVideoAdListener) {
                        ((BaseRewardedVideoAdListener) mNewAdListener).onRewardFailed(lineItem);
                    }
                } catch (Exception | Error e) {
                    // Exceptions and Errors thrown by app callbacks are printed and swallowed, so
                    // a faulty listener does not abort the UI-thread runnable.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRewarded(final LineItem lineItem, final RewardedVideoAd.RewardItem reward) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //组合后，由自己决定
                    RewardedVideoAd.RewardItem rewardItem = mAdUnit.isRewardEnabled()
                            ? mAdUnit.getRewardItem() : reward;
                    LogUtil.d(TAG, StringDecoder.decode("") + (rewardItem != null ? "" + rewardItem.toString() : ""));
                    if (mAdListener instanceof RewardedVideoAdListener) {
                        ((RewardedVideoAdListener) mAdListener).onRewarded(rewardItem);
                    }else if(mNewAdListener instanceof BaseRewardedVideoAdListener) {
                        ((BaseRewardedVideoAdListener) mNewAdListener).onRewarded(lineItem, rewardItem);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AdType getAdType() {
        // The unit reports its own combined type rather than the format of whichever ad actually
        // fills it.
        return AdType.MixFullScreen;
    }

    public void showReadyAd(final Activity from,
                            final String sceneId,
                            final NativeAdLayout layout) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // May be null when nothing has loaded; nothing is shown then, but the call-show
                // report below still runs.
                AdWrapper adapter = getReadyAdapter();
                if (adapter != null) {
                    LogUtil.d(TAG, StringDecoder.decode("") + sceneId);
                    ((AbstractAdController) adapter).setSceneId(sceneId);
                    // Interstitial and rewarded adapters present themselves from the given
                    // Activity; the other formats are handed to MixFullAdActivity.
                    if (adapter instanceof InterstitialAdBase) {
                        ((InterstitialAdBase) adapter).innerShow(from);
                    } else if (adapter instanceof RewardedVideoAdapter) {
                        ((RewardedVideoAdapter) adapter).innerShow(from);
                    } else if (adapter instanceof NativeAdBase
                            || adapter instanceof AbstractNativeFeedAd) {
                        MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
                        View adView = null;
                        // One of four innerGetAdView overloads is chosen, depending on whether an
                        // Activity and a custom layout were supplied.
                        if (adapter instanceof NativeAdBase){
                            holder.adType = AdType.Native;
                            if (from != null) {
                                if (layout != null) {
                                    adView = ((NativeAdBase)adapter).innerGetAdView(from, layout);
                                }else {
                                    adView = ((NativeAdBase)adapter).innerGetAdView(from);
                                }
                            } else {
                                if (layout != null) {
                                    adView = ((NativeAdBase)adapter).innerGetAdView(layout);
                                }else {
                                    adView = ((NativeAdBase)adapter).innerGetAdView();
                                }
                            }
                        } else {
                            holder.adType = AdType.FeedList;
                            List<Feed> feedList = ((AbstractNativeFeedAd)adapter).innerGetFeedList();
                            // An empty or null list, or a null first feed, leaves adView null, and
                            // the holder is still shown.
                            if(feedList != null && !feedList.isEmpty()) {
                                //展示第一条
                                Feed feed = feedList.get(0);
                                if(feed != null) {
                                    if(layout != null) {
                                        adView = feed.getView(sceneId, layout);
                                    } else {
                                        adView = feed.getView(sceneId);
                                    }
                                }
                            }
                        }
                        // The view is detached from any current parent so the activity can attach
                        // it, since a View can have only one parent.
                        ViewUtil.removeFromParent(adView);
                        final ILineItem lineItem = adapter.getLineItem();
                        holder.view = adView;
                        holder.lineItem = lineItem;
                        holder.enableBack = enableBack;
                        // Calls the base onAdClosed directly. This class's override drops closes
                        // for native, banner and feed items, so only this activity close reaches
                        // the base for them.
                        holder.listener = new MixFullAdActivity.MixFullAdCloseListener() {
                            @Override
                            public void onClose() {
                                LogUtil.d(TAG, StringDecoder.decode("") + ((LineItem)lineItem).getDescription());
                                MixFullAdAdapter.super.onAdClosed(((LineItem)lineItem).getOwnerId(), false);
                            }
                        };
                        // The activity is started from mContext, which is not the from Activity
                        // passed in.
                        MixFullAdActivity.showAd(mContext, holder);
                    } else if (adapter instanceof BannerAd) {
                        // Banners ignore the layout and from arguments; only the adapter's own
                        // view is used.
                        View bannerView = ((BannerAd)adapter).innerGetAdView();
                        ViewUtil.removeFromParent(bannerView);
                        final ILineItem lineItem = adapter.getLineItem();
                        MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
                        holder.view = bannerView;
                        holder.adType = AdType.Banner;
                        holder.lineItem = lineItem;
                        holder.enableBack = enableBack;
                        holder.listener = new MixFullAdActivity.MixFullAdCloseListener() {
                            @Override
                            public void onClose() {
                                LogUtil.d(TAG, StringDecoder.decode("") + ((LineItem)lineItem).getDescription());
                                MixFullAdAdapter.super.onAdClosed(((LineItem)lineItem).getOwnerId(), false);
                            }
                        };
                        MixFullAdActivity.showAd(mContext, holder);
                    } else if(adapter instanceof SplashAdapter) {
                        MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
                        holder.adType = AdType.Splash;
                        holder.lineItem = adapter.getLineItem();
                        // Back is always off for splash, whatever enableBack says.
                        holder.enableBack = false;
                        holder.splashAdapter = (SplashAdapter) adapter;
                        // Kept so that a later onAdClosed for the splash line item can reach this
                        // holder.
                        pendingHolder = holder;
                        MixFullAdActivity.showAd(mContext, holder);
                    }
                }
                // Reported for every call, with a null adapter when none was ready.
                reportAdUnitCallShow(adapter, sceneId);
            }
        });
    }

    /**
     * This setter and the two after it exclude each other: each clears the other two layout fields
     * and logs an error for any it discards, so the last one called decides the layout.
     */
    public void setLayoutPolicy(INativeAdLayoutPolicy policy) {
        if (adLayout != null) {
            adLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (multiStyleLayout != null) {
            multiStyleLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.layoutPolicy = policy;
    }

    public void setMultiStyleLayout(MultiStyleNativeAdLayout multiAdLayout) {
        if (adLayout != null) {
            adLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (layoutPolicy != null) {
            layoutPolicy = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.multiStyleLayout = multiAdLayout;
    }

    public void setAdLayout(NativeAdLayout layout) {
        if (layoutPolicy != null) {
            layoutPolicy = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (multiStyleLayout != null) {
            multiStyleLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.adLayout = layout;
    }

    /**
     * Converts the Unity layout into a NativeAdLayout using mContext. Unlike setAdLayout, it
     * leaves layoutPolicy and multiStyleLayout as they are. A null argument changes nothing.
     */
    public void setUnityLayout(UnityNativeAdLayout unityLayout) {
        if(unityLayout != null) {
            LogUtil.d(TAG, StringDecoder.decode("") + unityLayout);
            this.adLayout = unityLayout.toNativeAdLayout(mContext);
        }
    }

    public void setEnableBack(boolean back) {
        this.enableBack = back;
    }

    @Override
    public void onAdClosed(String ownerId, boolean rewarded) {
        // An unknown ownerId gives null, and the close then goes straight to the base class.
        LineItem lineItem = mAdUnit.findLineItem(ownerId);
        if (lineItem != null) {
            // Closes reported by native, banner or feed adapters are swallowed here; their real
            // close comes from the MixFullAdActivity holder listener in showReadyAd.
            if (lineItem.getAdType() == AdType.Banner
                    || lineItem.getAdType() == AdType.Native
                    || lineItem.getAdType() == AdType.FeedList) {
                return;
            } else if(lineItem.getAdType() == AdType.Splash) {
                // For splash, the holder's close listener is notified first, if one is attached,
                // and then the base handles the close as usual.
                if(pendingHolder != null && pendingHolder.splashCloseListener != null) {
                    pendingHolder.splashCloseListener.onClose();
                }
            }
        }
        super.onAdClosed(ownerId, rewarded);
    }

    @Override
    public void setMediatorListener(MediatorListener<AdWrapper> mediatorListener) {
        // Registers this adapter as the listener instead of keeping the passed mediator listener,
        // so format callbacks arrive at the overrides in this class.
        mediatorListener.setListener(this);
    }

    /**
     * Skip events are not forwarded to any listener.
     */
    @Override
    public void onAdSkipped(String ownerId) {
    }

    @Override
    public void onVideoStarted(final String ownerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A legacy interstitial or rewarded listener is served first. Only when the
                    // legacy listener is neither does the code look up the line item and pass
                    // generateCallbackLineItem's result to the new-style listener.
                    if (mAdListener instanceof InterstitialAdListener) {
                        ((InterstitialAdListener) mAdListener).onVideoStarted();
                    } else if (mAdListener instanceof RewardedVideoAdListener) {
                        ((RewardedVideoAdListener) mAdListener).onVideoStarted();
                    }else {
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        if(mNewAdListener instanceof BaseInterstitialAdListener) {
                            ((BaseInterstitialAdListener)mNewAdListener).onVideoStarted(generateCallbackLineItem(lineItem));
                        } else if (mNewAdListener instanceof BaseRewardedVideoAdListener) {
                            ((BaseRewardedVideoAdListener)mNewAdListener).onVideoStarted(generateCallbackLineItem(lineItem));
                        }
                    }
                } catch (Exception | Error e) {
                    // Failures from app callbacks are printed and do not propagate out of the
                    // posted runnable.
                    e.printStackTrace();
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
                    if (mAdListener instanceof InterstitialAdListener) {
                        ((InterstitialAdListener) mAdListener).onVideoCompleted();
                    } else if (mAdListener instanceof RewardedVideoAdListener) {
                        ((RewardedVideoAdListener) mAdListener).onVideoCompleted();
                    }else {
                        // Same order as onVideoStarted: the legacy listener first, then the new
                        // listener with the converted line item.
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        if(mNewAdListener instanceof BaseInterstitialAdListener) {
                            ((BaseInterstitialAdListener)mNewAdListener).onVideoCompleted(generateCallbackLineItem(lineItem));
                        } else if (mNewAdListener instanceof BaseRewardedVideoAdListener) {
                            ((BaseRewardedVideoAdListener)mNewAdListener).onVideoCompleted(generateCallbackLineItem(lineItem));
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
