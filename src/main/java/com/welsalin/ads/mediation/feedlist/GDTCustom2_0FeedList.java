/*
 * Loads GDT unified native ads into one list and later binds each to the caller's native layout.
 * requestAd serves both plain loads and header bidding: in bidding mode a successful load becomes
 * a bid priced from the first ad's eCPM, otherwise the feed listener is told at once. The stored
 * ads back isReady, isHeaderBiddingReady and getFeedList until destroy releases them.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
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
 * GDT 2.0 self-render feeds: each feed fills the native layout; with header bidding the first
 * load is the bid.
 */
public class GDTCustom2_0FeedList extends BaseFeedList<NativeUnifiedADData> {
    /**
     * Placement id read once from the line item's server extras, after the SDK has been
     * initialised with the app id.
     */
    private final String posId;
    /**
     * Ads from the latest load; emptied before each request and by destroy.
     */
    private final List<NativeUnifiedADData> ads = new ArrayList<>();

    public GDTCustom2_0FeedList(Context context, ILineItem lineItem, FeedAdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));
        posId = GDTHelper.getPosId(lineItem.getServerExtras());
    }

    @Override
    public boolean isHeaderBiddingReady() {
        return !ads.isEmpty();
    }

    /**
     * Bidding mode held back onAdLoaded; here it is sent, the ads being already in the list.
     */
    @Override
    protected void onBidLoaded() {
        getFeedAdListener().onAdLoaded();
    }

    @Override
    protected void requestAd() {
        // Clearing first keeps a reload from mixing old and new ads.
        ads.clear();
        new NativeUnifiedAD(mContext, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                ads.addAll(list);
                if (isBidding()) {
                    // Example: a first ad with eCPM 1500 passes the string "1500" to GDTHelper,
                    // which builds the secondary line item; the bid response then reports that
                    // item's eCPM, not the raw value.
                    setSecondaryLineItem(GDTHelper.generateSecondaryLineItem(TAG, posId, String.valueOf(list.get(0).getECPM()), true));
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(getSecondaryLineItem().geteCPM()).build());
                } else {
                    getFeedAdListener().onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e(TAG, "onNoAD: " + error.getErrorCode() + ", " + error.getErrorMsg());
                // A failed load is reported as a failed bid in bidding mode and as a load failure
                // otherwise, never both.
                if (isBidding()) {
                    getHeaderBiddingListener().onBidFailed(GDTHelper.getAdError(error));
                } else {
                    getFeedAdListener().onAdFailedToLoad(GDTHelper.getAdError(error));
                }
            }
        }).loadData(getCount());
    }

    @Override
    public List<NativeUnifiedADData> getFeedList() {
        // Returns a copy so callers cannot change the stored list.
        return new ArrayList<>(ads);
    }

    /**
     * Binds the ad through GDTCustom2_0Native.bind and maps its exposure and click events back to
     * their feed with findFeed.
     */
    @Override
    public View getView(@NonNull NativeUnifiedADData data, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return com.welsalin.ads.mediation.nativead.GDTCustom2_0Native.bind(mContext, data, nativeAdLayout, new NativeADEventListener() {
            @Override
            public void onADExposed() {
                getFeedAdListener().onAdShown(findFeed(data));
            }

            @Override
            public void onADClicked() {
                getFeedAdListener().onAdClicked(findFeed(data));
            }
        });
    }

    @Override
    public boolean isReady() {
        return !ads.isEmpty();
    }

    /**
     * Each ad is destroyed before the list is cleared, so the SDK objects are released and isReady
     * turns false.
     */
    @Override
    public void destroy() {
        for (NativeUnifiedADData ad : ads) {
            ad.destroy();
        }
        ads.clear();
    }
}
