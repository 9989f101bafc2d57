/*
 * Loads GDT express ads, which the SDK renders itself at full width and automatic height, and
 * hands each back as its own view. Rendering starts for every ad as soon as it arrives; in bidding
 * mode the first ad's eCPM becomes the bid, otherwise the feed listener is told the load
 * succeeded. Exposure, click and close events are mapped back to feeds through findFeed, and
 * destroy releases every view.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.mediation.helper.GDTHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * GDT express feeds: each feed is an express view the SDK renders; with header bidding the first
 * load is the bid.
 */
public class GDTExpressFeedList extends BaseFeedList<NativeExpressADView> {
    private final String posId;
    /**
     * Views from the latest load; cleared on each request and by destroy.
     */
    private final List<NativeExpressADView> ads = new ArrayList<>();

    public GDTExpressFeedList(Context context, ILineItem lineItem, FeedAdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));
        posId = GDTHelper.getPosId(lineItem.getServerExtras());
    }

    @Override
    public boolean isHeaderBiddingReady() {
        return !ads.isEmpty();
    }

    @Override
    protected void onBidLoaded() {
        getFeedAdListener().onAdLoaded();
    }

    @Override
    protected void requestAd() {
        // Emptied first so a reload does not keep old views.
        ads.clear();
        NativeExpressAD expressAD = new NativeExpressAD(mContext, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                // render is started before the views are stored or reported, so they are already
                // rendering when a caller gets them; render results are only logged.
                for (NativeExpressADView view : views) {
                    view.render();
                }
                ads.addAll(views);
                if (isBidding()) {
                    // Example: a first view with eCPM 800 passes "800" to GDTHelper, and the bid
                    // reports the built item's eCPM.
                    setSecondaryLineItem(GDTHelper.generateSecondaryLineItem(TAG, posId, String.valueOf(views.get(0).getECPM()), true));
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(getSecondaryLineItem().geteCPM()).build());
                } else {
                    getFeedAdListener().onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e(TAG, "onNoAD: " + error.getErrorCode() + ", " + error.getErrorMsg());
                if (isBidding()) {
                    getHeaderBiddingListener().onBidFailed(GDTHelper.getAdError(error));
                } else {
                    getFeedAdListener().onAdFailedToLoad(GDTHelper.getAdError(error));
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                LogUtil.d(TAG, "onRenderSuccess");
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                LogUtil.e(TAG, "onRenderFail");
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                getFeedAdListener().onAdShown(findFeed(view));
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                getFeedAdListener().onAdClicked(findFeed(view));
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                getFeedAdListener().onAdClosed(findFeed(view));
            }
        });
        // Video plays muted when there is no ad config or when the config asks for it; sound is on
        // only with a config that is not muted.
        expressAD.setVideoOption(GDTHelper.getDefaultVideoOption(getAdConfig() == null || getAdConfig().isMuted()));
        expressAD.loadAD(getCount());
    }

    @Override
    public List<NativeExpressADView> getFeedList() {
        return new ArrayList<>(ads);
    }

    /**
     * The express view is already rendered by the SDK, so the data itself is the view and the feed
     * type and layout are ignored.
     */
    @Override
    public View getView(@NonNull NativeExpressADView data, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return data;
    }

    @Override
    public boolean isReady() {
        return !ads.isEmpty();
    }

    /**
     * Each view is destroyed before the list is cleared, so isReady turns false.
     */
    @Override
    public void destroy() {
        for (NativeExpressADView view : ads) {
            view.destroy();
        }
        ads.clear();
    }
}
