/*
 * Adapts feed-list ads to the shared mediation core. For each line item, createAdapter builds one
 * feed adapter and hands it the requested count, the chosen layout and the network and ad configs.
 * Load, show, click, close and failure callbacks from adapters are relayed on the UI thread to
 * whichever of the two listener styles is set. The older style is checked first, and the newer
 * style also receives the line item that owns the event, looked up by owner id. Count and layout
 * are copied into each adapter when it is built, so they must be set before loading starts.
 */
package ads.mediation.mixfull;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.manager.AdapterLoader;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import ads.adapter.base.AbstractNativeFeedAd;
import ads.adapter.base.AdWrapper;
import ads.frequency.CapManager;
import ads.listener.FeedAdListener2;
import ads.unit.loader.AdLoader;
import ads.unit.loader.MediatorListener;

import app.StringDecoder;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.welsalin.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomFeedList;

import java.util.List;

public class FeedAdAdapter extends AbstractAdCore<AbstractNativeFeedAd> implements FeedAdListener2 {

    /**
     * Older-style listener. setListener and setNewListener each clear the other field, and every
     * callback below checks this one before newListener.
     */
    public FeedAdListener listener;
    public com.welsalin.ads.core.api.listener.newapi.FeedAdListener newListener;
    /**
     * Number of feeds requested. It is copied into each adapter in createAdapter and is also
     * stored as the ad unit info's priority in requestAdUnitFinish.
     */
    public int count;
    /**
     * The three layout fields are alternatives. Each setter nulls the other two, logging each one
     * it drops, before storing its own value.
     */
    public NativeAdLayout nativeAdLayout;
    /**
     * Layout policy.
     */
    public INativeAdLayoutPolicy layoutPolicy;

    /**
     * 多样式邻面广告布局
     */
    public MultiStyleNativeAdLayout multiStyleLayout;

    public FeedAdAdapter(Context context) {
        super(context);
    }

    @Override
    public AdType getAdType() {
        return AdType.FeedList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLayoutPolicy(INativeAdLayoutPolicy layoutPolicy) {
        if (this.nativeAdLayout != null) {
            this.nativeAdLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (this.multiStyleLayout != null) {
            this.multiStyleLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.layoutPolicy = layoutPolicy;
    }

    /**
     * 为邻面广告设置布局
     */
    public void setMultiStyleLayout(MultiStyleNativeAdLayout multiStyleLayout) {
        if (this.nativeAdLayout != null) {
            this.nativeAdLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (this.layoutPolicy != null) {
            this.layoutPolicy = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        this.multiStyleLayout = multiStyleLayout;
    }

    /**
     * 为邻面广告设置布局
     */
    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        if (this.layoutPolicy != null) {
            this.layoutPolicy = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        if (this.multiStyleLayout != null) {
            this.multiStyleLayout = null;
            LogUtil.e(TAG, StringDecoder.decode(""));
        }

        this.nativeAdLayout = nativeAdLayout;
    }

    /**
     * 设置监听器
     */
    public void setListener(FeedAdListener listener) {
        this.listener = listener;
        this.newListener = null;
    }

    /**
     * 设置新监听器，同时清除旧监听器
     */
    public void setNewListener(com.welsalin.ads.core.api.listener.newapi.FeedAdListener listener) {
        this.newListener = listener;
        this.listener = null;
    }

    public FeedAdListener getListener() {
        return listener;
    }

    public com.welsalin.ads.core.api.listener.newapi.FeedAdListener getNewListener() {
        return newListener;
    }

    @Override
    public void onAdFailedToLoad(String ownerId, final AdError adError) {
        // The failure is logged and then forwarded. Unlike the other callbacks, the newer listener
        // gets no line item here.
        LogUtil.e(TAG, StringDecoder.decode("") + adError);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Exceptions and Errors thrown by app listener code are caught and printed, so
                // they never escape the UI-thread runnable.
                try {
                    if (null != listener) {
                        listener.onAdFailedToLoad(adError);
                    } else if (newListener != null) {
                        newListener.onAdFailedToLoad(adError);
                    }
                } catch (Exception | Error ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFeedAdShown(String ownerId, @Nullable final Feed ad) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != listener) {
                        listener.onAdShown(ad);
                    } else if (newListener != null) {
                        // The owner id identifies the line item whose adapter raised the event.
                        // The lookup result goes through generateCallbackLineItem before it
                        // reaches the listener.
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        newListener.onAdShown(generateCallbackLineItem(lineItem), ad);
                    }
                } catch (Exception | Error ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFeedAdClosed(String ownerId, @Nullable final Feed ad) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != listener) {
                        listener.onAdClosed(ad);
                    } else if (newListener != null) {
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        newListener.onAdClosed(generateCallbackLineItem(lineItem), ad);
                    }
                } catch (Exception | Error ee) {
                    ee.printStackTrace();
                }
            }
        });
        // This call sits outside the runnable, so the close is tracked on the calling thread
        // whether or not any listener is set.
        WelsaLinAdsTracker.getInstance().trackAdUnitClosed(mAdUnit);
    }

    @Override
    public void onFeedAdClicked(String ownerId, @Nullable final Feed ad) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != listener) {
                        listener.onAdClicked(ad);
                    } else if (newListener != null) {
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        newListener.onAdClicked(generateCallbackLineItem(lineItem), ad);
                    }
                } catch (Exception | Error ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAdLoaded(String ownerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != listener) {
                        listener.onAdLoaded();
                    } else if (newListener != null) {
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        newListener.onAdLoaded(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    /**
     * 返回准备好的广告
     */
    public List<Feed> getFeeds() {
        // Uses whichever adapter the core reports as ready. The call-show report is made even when
        // none is ready, with a null adapter and no scene id.
        AbstractNativeFeedAd readyAdapter = getReadyAdapter();
        reportAdUnitCallShow(readyAdapter, null);

        // Returns null, not an empty list, when no adapter is ready.
        return (null != readyAdapter) ? readyAdapter.innerGetFeedList() : null;
    }

    @NonNull
    @Override
    public AdLoader.LoadResult createAdapter(LineItem lineItem) {
        AdLoader.LoadResult result = new AdLoader.LoadResult<>();
        // Checks run in order: ad type, then impression cap, then cooldown. A capped item
        // therefore reports the cap error even if it is also cooling down. A network adapter is
        // built only after all three checks pass.
        if (lineItem.getAdType() == AdType.FeedList) {
            // The error text carries the line item's pace rule in its text form, and the cooldown
            // branch below appends the pace window the same way.
            if (CapManager.getInstance().isLimitReached(lineItem)) {
                result.error = AdError.OVER_IMP_CAP()
                        .appendError(lineItem.getPaceRule().toString());
            } else if (CapManager.getInstance().isInCooldown(lineItem)) {
                result.error = AdError.IN_IMP_PACE()
                        .appendError(lineItem.getPaceWindow().toString());
            } else {
                AdWrapper adWrapper = AdapterLoader.createAdapter(mContext, lineItem);
                // Only a CustomFeedList is accepted. Any other wrapper, or a null one, yields an
                // invalid-request error and leaves result.value unset.
                if (adWrapper instanceof CustomFeedList) {
                    result.value = adWrapper;
                    CustomFeedList feedAd = (CustomFeedList) adWrapper;
                    feedAd.setCount(count);
                    // Each layout field is passed to its matching overload. The setters above
                    // normally leave at most one of the three non-null.
                    feedAd.setNativeAdLayout(nativeAdLayout);
                    feedAd.setNativeAdLayout(layoutPolicy);
                    feedAd.setNativeAdLayout(multiStyleLayout);
                    feedAd.setNetworkConfigs(mNetworkConfigs);
                    feedAd.setAdConfig(mAdConfig);
                    // The flag is set only when the network id matches that one network constant;
                    // otherwise it is left as the adapter's default.
                    if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
                        feedAd.setIsWelsaLinM(true);
                    }
                } else {
                    result.error = AdError.INVALID_REQUEST().appendError(
                            StringDecoder.decode("") +
                                    lineItem.getNetworkData() + StringDecoder.decode("") +
                                    StringDecoder.decode(adWrapper != null ? "" : ""));
                }
            }
        } else {
            result.error = AdError.INVALID_REQUEST().appendError(
                    StringDecoder.decode("") + lineItem.getAdType().getName() + StringDecoder.decode(""));
        }

        return result;
    }

    @Override
    public void requestAdUnitFinish(AdUnitInfo adUnitInfo) {
        // super runs first. When info is present, its priority is then set to the requested feed
        // count.
        super.requestAdUnitFinish(adUnitInfo);
        if (null != adUnitInfo) {
            adUnitInfo.setPriority(count);
        }
    }

    @Override
    public void setMediatorListener(MediatorListener<AbstractNativeFeedAd> mediatorListener) {
        // Registers this adapter through setFallbackListener, while the interstitial adapter uses
        // setListener. No other registration is made here.
        mediatorListener.setFallbackListener(this);
    }
}
