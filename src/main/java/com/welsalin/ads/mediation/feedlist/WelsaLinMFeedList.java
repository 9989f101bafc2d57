/*
 * Runs a nested mediation FeedList for one line item and presents its results as this adapter's
 * own. The constructor creates the inner list and tags it. loadAd copies this adapter's layout,
 * network configs, mute flag, count and express size onto the inner list before starting it.
 * getFeedList and destroy hand their work to that same inner instance.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.CustomFeedList;
import com.welsalin.ads.mediation.helper.WelsaLinMHelper;

import java.util.List;

/**
 * Wraps an inner FeedList that is flagged as WelsaLinM with the line item's ad unit. Its events are
 * passed on to this adapter's FeedAdListener.
 */
public class WelsaLinMFeedList extends CustomFeedList {

    /**
     * Set once in the constructor; loadAd, getFeedList and destroy all act on this one instance.
     */
    private FeedList feedList;

    public WelsaLinMFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);

        feedList = new FeedList(context);
        // The inner list loads under the line item's network ad unit id, while its own ad unit is
        // passed along with the WelsaLinM flag.
        feedList.setAdUnitId(lineItem.getNetworkAdUnitId());
        feedList.setIsWelsaLinM(true, lineItem.getAdUnit());
    }


    @Override
    public void destroy() {
        if (null != feedList) {
            feedList.destroy();
        }
    }

    @Override
    public List<Feed> getFeedList() {
        // Nothing is copied here; the list comes straight from the inner FeedList.
        return feedList.getFeedList();
    }

    @Override
    public View getView(@NonNull Object data, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return null;
    }


    @Override
    public String getMediationVersion() {
        return WelsaLinMHelper.getMediationVersion();
    }

    @Override
    public String getNetworkSdkVersion() {
        return WelsaLinMHelper.getSdkVersion();
    }

    @Override
    public void loadAd() {
        if (null != feedList) {
            // The settings are copied at load time rather than in the constructor, so any change
            // made to this adapter before a loadAd reaches the inner list.
            feedList.setNativeAdLayout(getNativeAdLayout());
            feedList.setNetworkConfigs(getNetworkConfigs());
            feedList.setMuted(getAdConfig().isMuted());
            feedList.setCount(getCount());
            feedList.setExpressAdSize(getAdConfig().getExpressAdSize());
            // Each load sets a new listener in place of the old one. Every callback first runs the
            // base FeedAdListener method, then forwards to this adapter's listener without the
            // line item; onAdLoaded forwards with no arguments.
            feedList.setADListener(new com.welsalin.ads.core.api.listener.newapi.FeedAdListener() {
                @Override
                public void onAdLoaded(ILineItem lineItem) {
                    super.onAdLoaded(lineItem);
                    getFeedAdListener().onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    getFeedAdListener().onAdFailedToLoad(adError);
                }

                @Override
                public void onAdShown(ILineItem lineItem, @Nullable Feed feed) {
                    super.onAdShown(lineItem, feed);
                    getFeedAdListener().onAdShown(feed);
                }

                @Override
                public void onAdClicked(ILineItem lineItem, @Nullable Feed feed) {
                    super.onAdClicked(lineItem, feed);
                    getFeedAdListener().onAdClicked(feed);
                }

                @Override
                public void onAdClosed(ILineItem lineItem, @Nullable Feed feed) {
                    super.onAdClosed(lineItem, feed);
                    getFeedAdListener().onAdClosed(feed);
                }
            });
            // Started after the listener is set, since the inner load may report at once.
            feedList.loadAd();
        }
    }

}
