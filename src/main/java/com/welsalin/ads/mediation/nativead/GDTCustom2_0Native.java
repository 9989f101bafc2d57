/*
 * Loads one GDT NativeUnifiedAD item and binds it to the app's layout. loadAd asks for a single
 * item and keeps it. getAdView fills the layout through the static bind and wires exposure and
 * click to the ad listener. Readiness means only that an item is held, and destroy releases that
 * item through GDT.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.GDTHelper;

import java.util.List;

/**
 * GDT 2.0 self-render native (NativeUnifiedAD): the ad's texts and images go into the layout.
 */
public class GDTCustom2_0Native extends BaseNative {
    private final String posId;
    private NativeUnifiedADData adData;

    public GDTCustom2_0Native(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));
        posId = GDTHelper.getPosId(lineItem.getServerExtras());
    }

    @Override
    public void loadAd() {
        // The NativeUnifiedAD loader is not kept; it requests one item with loadData(1), and only
        // the loaded item is stored.
        new NativeUnifiedAD(mContext, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                adData = ads.get(0);
                getAdListener().onAdLoaded();
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e(TAG, "onNoAD: " + error.getErrorCode() + ", " + error.getErrorMsg());
                getAdListener().onAdFailedToLoad(GDTHelper.getAdError(error));
            }
        }).loadData(1);
    }

    @Override
    public View getAdView(NativeAdLayout layout) {
        // Call after a successful load, because adData is passed on without a null check.
        return bind(mContext, adData, layout, new NativeADEventListener() {
            @Override
            public void onADExposed() {
                getAdListener().onAdShown();
            }

            @Override
            public void onADClicked() {
                getAdListener().onAdClicked();
            }
        });
    }

    /** Fills the inflated layout from the ad and binds the ad to it. */
    public static View bind(Context context, NativeUnifiedADData ad, NativeAdLayout layout, NativeADEventListener listener) {
        layout.setTitle(ad.getTitle());
        layout.setBody(ad.getDesc());
        layout.setCallToAction(ad.getCTAText());
        layout.setIcon(ad.getIconUrl());
        layout.setMedia(ad.getImgUrl());
        // The event listener is set on the ad separately, before bindAdToView, instead of being
        // passed to the bind call.
        ad.setNativeAdEventListener(listener);
        // The root and the layout's interactive views become the ad's clickable area.
        ad.bindAdToView(context, layout.getRootLayout(), layout.getInteractiveViewList());
        return layout.getRootLayout();
    }

    @Override
    public boolean isReady() {
        return adData != null;
    }

    @Override
    public Object getNetworkAd() {
        return adData;
    }

    @Override
    public void destroy() {
        // Guarded because adData stays null when no item has loaded.
        if (adData != null) {
            adData.destroy();
        }
    }
}
