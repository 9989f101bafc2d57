/*
 * Tests GroMore (GMMediationAdSdk) mediation in three ways: a Cocos bridge call that loads and
 * shows an interstitial, a global privacy config reaching the SDK, and the WelsaLinMFeedList
 * adapter. That adapter loads another unit's feed list and passes its results on. setUp clears the
 * SDK's static config and fixes the fill network and eCPM it reports.
 */
package com.welsalin.ads.mediation;

import standin.PlainAdActivity;
import static com.welsalin.ads.mediation.AdUnits.idle;
import static com.welsalin.ads.mediation.AdUnits.serve;
import static com.welsalin.ads.mediation.AdUnits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdSettings;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.welsalin.ads.R;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.mediation.networkconfig.MobrainGlobalConfig;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.FenviTroSDK;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class GroMoreAdsTest {
    private static final String INTERSTITIAL = "com.welsalin.ads.mediation.interstitial.MobrainInterstitial";
    private Application app;

    @Before
    public void setUp() {
        app = TestSdk.start();
        // GroMore starts once per process: start it afresh, its config not yet loaded.
        ReflectionHelpers.setStaticField(GMMediationAdSdk.class, "sConfig", null);
        ReflectionHelpers.setStaticField(GMMediationAdSdk.class, "sConfigLoaded", false);
        // The fill the SDK answers with; the 250 eCPM is expected back as 2.5 in the closed
        // callback, i.e. divided by 100.
        GMMediationAdSdk.fillAdn = "gdt";
        GMMediationAdSdk.fillEcpm = "250";
    }

    @Test
    public void interstitialThroughShowInsertAdWaitsLoadsShowsAndClosesWithSecondaryEcpm() throws Exception {
        serve("gm-inter", AdType.Interstitial, Network.MOBRAIN, INTERSTITIAL, "app_id", "a", "code_id", "gc");
        // Built without setup, so the activity is never resumed; it is used to record the started
        // activity.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).get();
        FenviTroSDK.m_pkActivity = activity;
        FenviTroSDK.mInterstitialAd = new InterstitialAd(activity);
        FenviTroSDK.mInterstitialAd.setAdUnitId("gm-inter");
        // Cleared so the asserted list holds only this test's bridge calls.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        FenviTroSDK.ShowInsertAD("scene");
        // ShowInsertAD returns before the config has loaded, so the config load, the ad load and
        // the show all happen later on the looper.
        assertFalse(GMMediationAdSdk.configLoadSuccess());
        // Waits until the show has asked for an activity, then builds PlainAdActivity from that
        // intent.
        idle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlainAdActivity shown = Robolectric.buildActivity(PlainAdActivity.class, intent).setup().get();
        idle(() -> Cocos2dxJavascriptJavaBridge.evaluated.size() >= 2);
        ViewGroup ad = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // The ad's first child is clicked, then its second, which closes the ad and finishes the
        // activity; the fourth bridge call is the close.
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        idle(() -> Cocos2dxJavascriptJavaBridge.evaluated.size() >= 4);
        assertTrue(shown.isFinishing());
        // Each state goes to the script as ShowInsertADCallBack with a second argument; only
        // Closed carries the eCPM, 2.5 from the 250 fill.
        assertEquals(Arrays.asList("ADNativeBridage.ShowInsertADCallBack('Loaded','0')",
                "ADNativeBridage.ShowInsertADCallBack('Shown','0')",
                "ADNativeBridage.ShowInsertADCallBack('Clicked','0')",
                "ADNativeBridage.ShowInsertADCallBack('Closed','2.5')"), Cocos2dxJavascriptJavaBridge.evaluated);
    }

    @Test
    public void globalGroMoreConfigReachesTheSdk() throws Exception {
        // A one-element array, so the anonymous subclass can record that the SDK asked for the
        // device id.
        final boolean[] asked = {false};
        GMPrivacyConfig privacy = new GMPrivacyConfig() {
            @Override
            public String getDevImei() {
                asked[0] = true;
                return "imei";
            }
        };
        WelsaLinAds.getDefault().setGlobalNetworkConfigs(NetworkConfigs.Builder()
                .addConfig(MobrainGlobalConfig.Builder().setPrivacyConfig(privacy).build()).build());
        serve("gm-config", AdType.Interstitial, Network.MOBRAIN, INTERSTITIAL, "app_id", "a", "code_id", "gc");
        InterstitialAd ad = new InterstitialAd(Robolectric.buildActivity(Activity.class).setup().get());
        AdUnits.Events events = new AdUnits.Events();
        ad.setADListener(events);
        ad.setAdUnitId("gm-config");
        ad.loadAd();
        idle(() -> !events.seen.isEmpty());
        // Reset before asserting, so a failing assertion does not leave this config on the shared
        // default instance for later tests.
        WelsaLinAds.getDefault().setGlobalNetworkConfigs(null);
        assertEquals(Arrays.asList("loaded"), events.seen);
        // Shows the privacy config given to setGlobalNetworkConfigs was passed on and queried
        // during the load.
        assertTrue(asked[0]);
    }

    @Test
    public void nestedWelsaLinFeedListLoadsTheInnerUnitAndPassesOnItsEvents() throws Exception {
        // The inner Baidu unit loads with this fill; BaiduAdsTest's setUp sets this static field
        // again for its own tests.
        AdSettings.fillEcpm = 100;
        serve("inner", AdType.FeedList, Network.BAIDU, "com.welsalin.ads.mediation.feedlist.BaiduFeedList",
                "app_id", "a", "ad_place_id", "ip", "feedlist_mode", "0");
        // The outer line item's single extra holds the inner unit's id, inner.
        serve("outer", AdType.FeedList, Network.SNEBULAM, "com.welsalin.ads.mediation.feedlist.WelsaLinMFeedList", "", "inner");
        FeedList list = new FeedList(app);
        list.setNativeAdLayout(NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build());
        AdUnits.FeedEvents events = new AdUnits.FeedEvents();
        list.setADListener(events);
        list.setAdUnitId("outer");
        list.loadAd();
        idle(() -> !events.seen.isEmpty());
        List<Feed> feeds = list.getFeedList();
        View view = feeds.get(0).getView();
        // The outer feed's view is the inner Baidu view, carrying the inner place id ip.
        assertTrue(texts(view).contains("ip"));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        idle(() -> events.seen.contains("shown"));
        AdUnits.click(view);
        // The outer listener receives the inner ad's loaded, shown and clicked, in order and each
        // once.
        assertEquals(Arrays.asList("loaded", "shown", "clicked"), events.seen);
    }

    @Test
    public void nestedWelsaLinFeedListPassesOnAnInnerFailureReportedAtOnce() throws Exception {
        // No inner unit id: the inner load fails before its loadAd returns.
        serve("outer-empty", AdType.FeedList, Network.SNEBULAM, "com.welsalin.ads.mediation.feedlist.WelsaLinMFeedList", "", "");
        // The whole result is exactly [failed]: no feed and no other event.
        assertEquals("[failed]", AdUnits.loadFeeds(app, "outer-empty"));
    }
}
