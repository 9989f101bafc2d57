/*
 * Shows a splash ad in a dedicated screen and closes that screen when the ad finishes, fails, or
 * does not load in time. The static start method picks the activity class by orientation and
 * passes the ad unit id, scene id and AdConfig as intent extras. onCreate arms a 5000 ms close
 * timer, reads the extras back and builds the SplashAd in loadSplashAd. The ad listener cancels
 * the timer once the ad loads or fails to load. onDestroy tears the ad down.
 */
package com.welsalin.ads.core.api.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.StringLookup;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.SplashAd;
import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.SplashAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;

public class UnitySplashActivity extends FragmentActivity {

    public static final String EXTRA_AD_UNIT_ID = StringLookup.lookup("");
    public static final String EXTRA_SCENE_ID = StringLookup.lookup("");
    public static final String EXTRA_AD_CONFIG = StringLookup.lookup("");

    public String adUnitId;
    public String sceneId;
    public AdConfig adConfig;

    public final String tag = StringLookup.lookup("");

    public SplashAd splashAd;
    public Handler handler;


    /**
     * Orientation picks the screen: ORIENTATION_PORTRAIT opens the portrait subclass and
     * ORIENTATION_LANDSCAPE the landscape one. Any other value, such as ORIENTATION_UNDEFINED,
     * opens this class itself.
     */
    public static void start(Context context, String adUnitId, String sceneId, int orientation, AdConfig adConfig) {
        Intent intent;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            intent = new Intent(context, UnitySplashPortraitActivity.class);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            intent = new Intent(context, UnitySplashLandscapeActivity.class);
        } else {
            intent = new Intent(context, UnitySplashActivity.class);
        }
        intent.putExtra(EXTRA_AD_UNIT_ID, adUnitId);
        intent.putExtra(EXTRA_SCENE_ID, sceneId);
        // onCreate reads this extra back with getSerializableExtra, so the config must travel in
        // the intent as a Serializable.
        intent.putExtra(EXTRA_AD_CONFIG, adConfig);

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as an Application or Service; an Activity context starts it in its own task without
        // the flags.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welsalin_ads_activity_unity_splash);
        // With no Looper argument, the Handler binds to the looper of the thread running onCreate,
        // which is the main thread.
        handler = new Handler();

        // Close the splash if no ad arrives in time
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },5000);
        // The timer is posted before the extras are read, so the screen still closes after 5000 ms
        // if reading the extras or building the ad throws into the catch below.
        try {
            adUnitId = getIntent().getStringExtra(EXTRA_AD_UNIT_ID);
            sceneId = getIntent().getStringExtra(EXTRA_SCENE_ID);
            adConfig = (AdConfig) getIntent().getSerializableExtra(EXTRA_AD_CONFIG);

            loadSplashAd();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs adConfig to be non-null, because it is dereferenced straight away. Every setter runs
     * before loadAd, so the container, scene and listener are in place when loading starts.
     */
    public final void loadSplashAd() {
        splashAd = new SplashAd(this);
        splashAd.setAdUnitId(adUnitId);
        splashAd.setExpressAdSize(adConfig.getExpressAdSize());
        splashAd.setMuted(adConfig.isMuted());

        splashAd.setBottomView(ViewUtil.createViewFromXmlOrClass(this, adConfig.getUnitySplashBottomView()));
        splashAd.setBottomText(adConfig.getSplashTitle(), adConfig.getSplashDesc());

        // Of these callbacks, only onAdClosed and onAdFailedToLoad finish the activity; skip,
        // click and show events are only logged.
        splashAd.setADListener(new SplashAdListener() {
            // 广告展示
            @Override
            public void onAdShown(ILineItem ad) {
                LogUtil.d(StringLookup.lookup(""), StringLookup.lookup(""));
            }

            // 广告关闭
            @Override
            public void onAdClosed(ILineItem ad) {
                LogUtil.d(StringLookup.lookup(""), StringLookup.lookup(""));
                finish();
            }

            // 广告跳过
            @Override
            public void onAdSkipped(ILineItem ad) {
                LogUtil.d(StringLookup.lookup(""), StringLookup.lookup(""));
            }

            // 广告点击
            @Override
            public void onAdClicked(ILineItem ad) {
                LogUtil.d(StringLookup.lookup(""), StringLookup.lookup(""));
            }

            // 广告加载失败
            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtil.d(StringLookup.lookup(""), StringLookup.lookup("") + adError.toString());
                // The timeout is cancelled before finishing, so it does not fire again later.
                handler.removeCallbacksAndMessages(null);
                finish();
            }

            // 广告加载成功
            @Override
            public void onAdLoaded(ILineItem ad) {
                LogUtil.d(StringLookup.lookup(""), StringLookup.lookup(""));
                // Once the ad has loaded, the 5000 ms limit no longer applies, and the screen
                // stays up until onAdClosed.
                handler.removeCallbacksAndMessages(null);
            }
        });

        splashAd.setContainer((ViewGroup) findViewById(R.id.layout_container));
        splashAd.setSceneId(sceneId);
        splashAd.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands teardown to the SplashAd instance that loadSplashAd created.
        splashAd.destroy();
    }
}
