/*
 * Loads Pangle express ads, which the SDK renders, and returns each ad's own view. loadAd works
 * out the accepted size from the ad config, builds the slot and hands it to request, which
 * subclasses override to choose the load call. On success every ad gets an interaction listener
 * and starts rendering before being stored and reported; show, click and dismiss events map back
 * to feeds through findFeed.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pangle express feeds: each feed is a view the SDK renders, sized by the express ad size (screen
 * width, auto height by default); its close mark closes the feed.
 */
public class ToutiaoExpressFeedList extends BaseFeedList<TTNativeExpressAd> {
    /**
     * Created after SDK initialisation and protected so subclasses can call their own express load
     * method.
     */
    protected final TTAdNative adNative;
    private final List<TTNativeExpressAd> ads = new ArrayList<>();

    public ToutiaoExpressFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    public void loadAd() {
        // Dropped first so a reload does not mix old and new ads.
        ads.clear();
        AdSize size = getAdConfig() != null ? getAdConfig().getExpressAdSize() : null;
        // Each side falls back when unset or not positive: width to the screen width in dp, height
        // to 0. Example: a config size of 0 by 250 gives screen width by 250, and no config gives
        // screen width by 0.
        float width = size != null && size.getWidth() > 0 ? size.getWidth() : ScreenUtil.getScreenWidthDp(mContext);
        float height = size != null && size.getHeight() > 0 ? size.getHeight() : 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(mLineItem.getServerExtras()))
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(getCount())
                .build();
        // Load errors are logged and reported as a load failure; subclasses pass this same
        // listener to their own request.
        request(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + message);
                getFeedAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                for (TTNativeExpressAd ad : list) {
                    // The listener is set before render so render results and later show, click
                    // and dismiss events all reach it; render outcomes are only logged.
                    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            getFeedAdListener().onAdClosed(findFeed(ad));
                        }

                        @Override
                        public void onAdClicked(View view, int type) {
                            getFeedAdListener().onAdClicked(findFeed(ad));
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            getFeedAdListener().onAdShown(findFeed(ad));
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            LogUtil.e(TAG, "onRenderFail: " + code + ", " + message);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            LogUtil.d(TAG, "onRenderSuccess");
                        }
                    });
                    ad.render();
                }
                // Ads are stored only after each has its listener and has started rendering, and
                // only then is onAdLoaded sent.
                ads.addAll(list);
                getFeedAdListener().onAdLoaded();
            }
        });
    }

    /**
     * Default load call for plain express feeds; subclasses replace it.
     */
    protected void request(AdSlot adSlot, TTAdNative.NativeExpressAdListener listener) {
        adNative.loadNativeExpressAd(adSlot, listener);
    }

    @Override
    public List<TTNativeExpressAd> getFeedList() {
        return new ArrayList<>(ads);
    }

    /**
     * The SDK-built express view is the feed view; the feed type and layout are not used.
     */
    @Override
    public View getView(@NonNull TTNativeExpressAd data, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return data.getExpressAdView();
    }

    @Override
    public boolean isReady() {
        return !ads.isEmpty();
    }

    /**
     * Destroys each ad, then clears the list so isReady reports false.
     */
    @Override
    public void destroy() {
        for (TTNativeExpressAd ad : ads) {
            ad.destroy();
        }
        ads.clear();
    }
}
