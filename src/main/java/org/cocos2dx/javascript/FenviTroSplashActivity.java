/*
 * Builds a SplashAd for the splash ad unit, attaches a listener that turns each ad event into a
 * named call to FenviTroSDK.SplashAdCallBack, places the ad in the layout's container and loads
 * it. The ad object is shared through the static FenviTroSDK.mSplashAd, and this activity destroys
 * it when it goes away.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.SplashAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.SplashAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Opened by FenviTroSDK.ShowSplashAd: shows a splash ad in its container, reports each event to
 * script through FenviTroSDK.SplashAdCallBack and closes when the ad closes or fails to load.
 */
public class FenviTroSplashActivity extends Activity {

    /**
     * Holds the same ad that FenviTroSDK.mSplashAd points to at creation. onDestroy releases this
     * activity's ad even if the static field is later reassigned.
     */
    private SplashAd mSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenvitro_splash);
        // The chained assignment sets the static field and this activity's field to one new
        // instance.
        FenviTroSDK.mSplashAd = mSplashAd = new SplashAd(this);
        FenviTroSDK.mSplashAd.setAdUnitId(getString(R.string.fenvitro_splash_ad_unit_id));
        // The listener is attached before loadAd, so no event of this load is missed. Each event
        // is reported with its name, and a load failure is reported with a null line item.
        FenviTroSDK.mSplashAd.setADListener(new SplashAdListener() {
            @Override
            public void onAdLoaded(ILineItem ad) {
                FenviTroSDK.SplashAdCallBack(ad, "Loaded");
            }

            @Override
            public void onAdShown(ILineItem ad) {
                FenviTroSDK.SplashAdCallBack(ad, "Shown");
            }

            @Override
            public void onAdClicked(ILineItem ad) {
                FenviTroSDK.SplashAdCallBack(ad, "Clicked");
            }

            @Override
            public void onAdSkipped(ILineItem ad) {
                FenviTroSDK.SplashAdCallBack(ad, "Skipped");
            }

            @Override
            public void onAdClosed(ILineItem ad) {
                FenviTroSDK.SplashAdCallBack(ad, "Closed");
                // Closing ends the activity, and onDestroy then destroys the ad.
                finish();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                FenviTroSDK.SplashAdCallBack(null, "FailedToLoad");
                // A failed load also ends the activity, so the user never waits on an empty splash
                // screen.
                finish();
            }
        });
        FenviTroSDK.mSplashAd.setContainer(findViewById(R.id.fenvitro_splash_container));
        // Loading starts only after the container is set, so the ad already has a view to appear
        // in.
        FenviTroSDK.mSplashAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSplashAd.destroy();
    }
}
