/*
 * Loads Baidu express feeds, which the Baidu SDK draws itself. On load, each response gets
 * interaction and dislike listeners that report exposure, click and close for its feed and is then
 * rendered; only after that is the batch stored and onAdLoaded sent. getView returns the SDK's
 * view for a response and ignores the layout. It takes no bidding listener and overrides loadAd
 * directly, so there is no bid path here.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.mediation.helper.BaiduHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu express feeds: each feed is a view the SDK renders.
 */
public class BaiduExpressFeedList extends BaseFeedList<ExpressResponse> {
    private final BaiduNativeManager nativeManager;
    private final List<ExpressResponse> ads = new ArrayList<>();

    public BaiduExpressFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        nativeManager = new BaiduNativeManager(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()));
    }

    @Override
    public void loadAd() {
        // Drops the previous batch so isReady is false until this load returns.
        ads.clear();
        nativeManager.loadExpressAd(new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                for (ExpressResponse ad : list) {
                    // Listeners are set before render is called, so render callbacks have a
                    // listener to reach.
                    ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                        @Override
                        public void onAdRenderSuccess(View view, float width, float height) {
                            // Render success is only logged; the load is reported whether or not
                            // rendering finishes.
                            LogUtil.d(TAG, "onAdRenderSuccess");
                        }

                        @Override
                        public void onAdExposed() {
                            getFeedAdListener().onAdShown(findFeed(ad));
                        }

                        @Override
                        public void onAdClick() {
                            getFeedAdListener().onAdClicked(findFeed(ad));
                        }
                    });
                    // A dislike closes the feed through onAdClosed; the reason is not passed on.
                    ad.setAdDislikeListener(reason -> getFeedAdListener().onAdClosed(findFeed(ad)));
                    ad.render();
                }
                // Stored after render has been started for every ad, so callers of getFeedList see
                // ads already rendering.
                ads.addAll(list);
                getFeedAdListener().onAdLoaded();
            }

            @Override
            public void onNativeFail(int code, String message) {
                LogUtil.e(TAG, "onNativeFail: " + code + ", " + message);
                getFeedAdListener().onAdFailedToLoad(BaiduHelper.getAdError(code, message));
            }
        });
    }

    @Override
    public List<ExpressResponse> getFeedList() {
        return new ArrayList<>(ads);
    }

    @Override
    public View getView(@NonNull ExpressResponse data, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // The layout and feed type are unused; the SDK's view is returned as it is.
        return data.getExpressAdView();
    }

    @Override
    public boolean isReady() {
        return !ads.isEmpty();
    }

    @Override
    public void destroy() {
        ads.clear();
    }
}
