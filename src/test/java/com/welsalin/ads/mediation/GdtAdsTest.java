/*
 * Tests the GDT adapters for rewarded video, interstitial, banner, native, feed list and splash
 * through the public ad classes, and holds helpers that CreativeAdsTest reuses. Each test builds
 * an AdUnitInfo in memory, adds line items with gdt, sets the unit on the ad object's core, ad or
 * delegate, loads, and runs the main looper with idle. Full-screen ads start PlainAdActivity,
 * which startedAdActivity builds from the recorded intent and closeMark closes. Cap state and the
 * SDK fill are reset in setUp, so tests share neither.
 */
package com.welsalin.ads.mediation;

import standin.PlainAdActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.BannerAdView;
import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.SplashAd;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.ad.nativead.NativeAd;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.core.api.WelsaLinAds;
import android.widget.FrameLayout;
import java.time.Duration;
import java.util.Arrays;
import app.ads.lineitem.ListConfig;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.listener.newapi.FeedAdListener;
import com.welsalin.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.welsalin.ads.core.api.listener.newapi.SplashAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.mediation.rewardedvideo.GDTRewardedVideo;
import com.welsalin.ads.mediation.splash.GDTSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.frequency.CapManager;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import app.ads.pacing.CacheTimeout;
import app.ads.pacing.PaceRule;
import app.ads.pacing.PaceWindow;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class GdtAdsTest {
    /**
     * A plain activity by default; bannerShowsInItsViewAndRefreshes replaces it with a
     * ScreenOnActivity.
     */
    private Activity activity;
    /**
     * Shared by the listeners in this class; each entry carries the line item id, so the
     * assertions can tell which item fired.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestSdk.start();
        // Cleared so no cap state from an earlier test carries over into these loads.
        CapManager.instance = null;
        // Zero unless a test sets it; the header-bidding test raises it to 1234.
        GDTAdSdk.fillEcpm = 0;
        // An empty global config with an empty bid list is set directly on the SdkCore, so every
        // test starts from the same global settings.
        Global global = Global.empty();
        global.bidConfig = new ListConfig();
        ((SdkCore) WelsaLinAds.getDefault()).global = global;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** An ad unit with one GDT line item whose networkData names the dispatcher and extras carry the mode. */
    public static LineItem gdt(AdUnitInfo unit, String owner, String dispatcher, String modeKey, String mode) {
        LineItem li = LineItem.create();
        li.ownerId = owner;
        // Ids follow owner plus -id, e.g. owner rv1 gives rv1-id, the id the event strings assert
        // on.
        li.id = owner + "-id";
        li.name = owner;
        li.adType = unit.adType;
        li.network = Network.GDT;
        // The adapter class is named by its path under com.welsalin.ads.mediation, e.g.
        // rewardedvideo.GDTRewardedVideo.
        li.networkData = "com.welsalin.ads.mediation." + dispatcher;
        // Weight 1 and a 5000 ms request timeout for every line item built here.
        li.weight = 1;
        li.requestTimeOut = 5000;
        li.serverExtras = new HashMap<>();
        li.serverExtras.put("app_id", "gdt-app");
        li.serverExtras.put("pos_id", "pos-" + owner);
        // modeKey and mode pick the adapter variant; CreativeAdsTest passes its creative content
        // through this same pair.
        li.serverExtras.put(modeKey, mode);
        // Text fields are set to empty rather than left null, and the pacing and cache fields take
        // each parser's result for absent input.
        li.extrasJson = li.up = li.ecpmString = li.ecpmText = "";
        li.paceRule = PaceRule.parse(null);
        li.paceWindow = PaceWindow.parse(null);
        li.cacheTimeout = CacheTimeout.parse(null);
        // Links both ways: the item points at its unit, and the unit's list gains the item.
        // Calling gdt twice on one unit gives it two items, as the header-bidding test does.
        li.adUnitHolder = unit;
        unit.lineItems.add(li);
        return li;
    }

    public static void idle() {
        // Five rounds of running the main looper's pending tasks, so callbacks that post further
        // callbacks also run, up to that depth.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * On a device the hidden ("") power and keyguard service names give nothing, which the screen check reads as
     * "on"; TestSdk maps "" to the connectivity service for the network check, so the activity undoes it.
     */
    public static class ScreenOnActivity extends Activity {
        @Override
        public Object getSystemService(String name) {
            return "".equals(name) ? null : super.getSystemService(name);
        }
    }

    /** Records the new-API events, each with the id of its line item. */
    class Events extends AdListener {
        public void onAdLoaded(ILineItem li) { events.add("loaded:" + li.getId()); }
        public void onAdFailedToLoad(AdError e) { events.add("failed:" + e.getCode()); }
        public void onAdShown(ILineItem li) { events.add("shown:" + li.getId()); }
        public void onAdClosed(ILineItem li) { events.add("closed:" + li.getId()); }
        public void onAdClicked(ILineItem li) { events.add("clicked:" + li.getId()); }
        public void onVideoStarted(ILineItem li) { events.add("started:" + li.getId()); }
        public void onVideoCompleted(ILineItem li) { events.add("completed:" + li.getId()); }
    }

    /** Starts the stand-in's full-screen activity that the last show asked for. */
    private PlainAdActivity startedAdActivity() {
        // Idling first lets the show post its startActivity; the assertion then fails early if the
        // show started any other activity.
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlainAdActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume so its views exist; the
        // second idle lets its callbacks run.
        PlainAdActivity ad = Robolectric.buildActivity(PlainAdActivity.class, intent).setup().get();
        idle();
        return ad;
    }

    private static View closeMark(Activity a) {
        // Relies on the ad activity's layout: the content's first child is the root, and that
        // root's second child is the close control.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(1);
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndClosesWithItsLineItem() {
        AdUnitInfo unit = AdUnitInfo.createWithType("rv", AdType.RewardedVideo);
        gdt(unit, "rv1", "rewardedvideo.GDTRewardedVideo", "rewardedvideo_mode", "1");
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId("rv");
        ad.core.mAdUnit = unit;
        ad.setADListener(new RewardedVideoAdListener() {
            public void onAdLoaded(ILineItem li) { events.add("loaded:" + li.getId()); }
            public void onAdFailedToLoad(AdError e) { events.add("failed"); }
            public void onAdShown(ILineItem li) { events.add("shown:" + li.getId()); }
            public void onAdClosed(ILineItem li) { events.add("closed:" + li.getId()); }
            public void onAdClicked(ILineItem li) { events.add("clicked:" + li.getId()); }
            public void onVideoStarted(ILineItem li) { events.add("started:" + li.getId()); }
            public void onVideoCompleted(ILineItem li) { events.add("completed:" + li.getId()); }
            public void onRewarded(ILineItem li, RewardedVideoAd.RewardItem r) { events.add("rewarded:" + li.getId()); }
            public void onRewardFailed(ILineItem li) { events.add("rewardFailed:" + li.getId()); }
        });
        ad.loadAd();
        idle();
        assertTrue(events.toString(), events.contains("loaded:rv1-id"));
        // Readiness is checked with the scene name that show is then given.
        assertTrue(ad.isReady("scene"));
        ad.show(activity, "scene");
        PlainAdActivity shown = startedAdActivity();
        closeMark(shown).performClick();
        idle();
        // Clicking the close mark finishes the ad activity and reports the whole sequence from
        // shown to closed, including the reward.
        assertTrue(shown.isFinishing());
        assertTrue(events.toString(), events.containsAll(Arrays.asList(
                "shown:rv1-id", "started:rv1-id", "completed:rv1-id", "rewarded:rv1-id", "closed:rv1-id")));
        // After closing, the same ad object no longer reports ready.
        assertFalse(ad.isReady());
    }

    @Test
    public void interstitialHeaderBidWinsWithItsEcpmThenShowsAndCloses() {
        AdUnitInfo unit = AdUnitInfo.createWithType("it", AdType.Interstitial);
        unit.requestTimeoutMs = 1000;
        LineItem floor = gdt(unit, "floor", "interstitial.GDTInterstitial", "interstitial_mode", "1");
        // The floor item has a fixed eCPM of 5 and no header bidding.
        floor.ecpmFloat = 5;
        LineItem bid = gdt(unit, "bid", "interstitial.GDTInterstitial", "interstitial_mode", "1");
        bid.headerBidding = true;
        bid.headerBiddingTimeOut = 1000;
        // The bid's price comes from the SDK fill: 1234 is expected back as 12.34 on the winner's
        // secondary line item, i.e. divided by 100. That beats the floor's 5, so bid-id wins.
        GDTAdSdk.fillEcpm = 1234;
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("it");
        ad.core.mAdUnit = unit;
        ad.setADListener(new Events());
        ad.loadAd();
        idle();
        assertTrue(events.toString(), events.contains("loaded:bid-id"));
        assertEquals("bid-id", ad.getReadyLineItem().getId());
        assertEquals(12.34f, ad.getReadyLineItem().getSecondaryLineItem().geteCPM(), 0.001f);
        // Cleared so the final assertion sees only the events from show to close, in order.
        events.clear();
        ad.show(activity);
        PlainAdActivity shown = startedAdActivity();
        closeMark(shown).performClick();
        idle();
        assertEquals(Arrays.asList("shown:bid-id", "started:bid-id", "completed:bid-id", "closed:bid-id"), events);
    }

    @Test
    public void unknownModeCreatesNothingAndTheLoadFails() {
        AdUnitInfo unit = AdUnitInfo.createWithType("it", AdType.Interstitial);
        // Mode 9 must give exactly one failed event and no ready ad.
        gdt(unit, "odd", "interstitial.GDTInterstitial", "interstitial_mode", "9");
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("it");
        ad.core.mAdUnit = unit;
        ad.setADListener(new Events());
        ad.loadAd();
        idle();
        // Exactly one event: a failure, with no loaded before or after it.
        assertEquals(1, events.size());
        assertTrue(events.toString(), events.get(0).startsWith("failed:"));
        assertFalse(ad.isReady());
    }

    @Test
    public void adaptersAModeCreatesNothingForAreNotReadyAndDestroyCleanly() {
        // Built directly, without an ad object, so only the adapter's own isReady, show and
        // destroy run with no ad created; the test passes if none of them throws.
        GDTSplash splash = new GDTSplash(activity, gdt(AdUnitInfo.createWithType("sp", AdType.Splash), "sp9", "splash.GDTSplash", "splash_mode", "9"));
        assertFalse(splash.isReady());
        splash.destroy();
        GDTRewardedVideo video = new GDTRewardedVideo(activity, gdt(AdUnitInfo.createWithType("rv", AdType.RewardedVideo), "rv9", "rewardedvideo.GDTRewardedVideo", "rewardedvideo_mode", "9"));
        assertFalse(video.isReady());
        video.show(activity);
        video.destroy();
    }

    @Test
    public void bannerShowsInItsViewAndRefreshes() {
        AdUnitInfo unit = AdUnitInfo.createWithType("bn", AdType.Banner);
        // A 30 s refresh; the looper is later advanced 31 s, just past it.
        unit.bannerRefreshInterval = 30_000;
        gdt(unit, "bn1", "banner.GDTBanner", "banner_mode", "1").bannerAdSize = com.welsalin.ads.core.api.model.BannerAdSize.BANNER_320_50;
        // Swapped for ScreenOnActivity so the screen check reads on.
        activity = Robolectric.buildActivity(ScreenOnActivity.class).setup().get();
        BannerAdView view = new BannerAdView(activity);
        activity.setContentView(view);
        view.setAdUnitId("bn");
        view.core.mAdUnit = unit;
        view.setADListener(new Events());
        view.loadAd();
        idle();
        assertTrue(events.toString(), events.containsAll(Arrays.asList("loaded:bn1-id", "shown:bn1-id")));
        // The loaded banner is the view's only child.
        assertEquals(1, view.getChildCount());
        events.clear();
        // Moving the main looper's clock 31 s runs the refresh due at 30 s, which loads the same
        // line item again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        idle();
        assertTrue(events.toString(), events.contains("loaded:bn1-id"));
    }

    @Test
    public void nativeExpressAndCustomGiveTheirViews() {
        // Each mode gets its own unit, e.g. mode 2 serves na2 with line item na2-id, so events
        // left from the first pass, which are not cleared, cannot satisfy the second pass's
        // assertions.
        for (String mode : new String[]{"1", "2"}) {
            AdUnitInfo unit = AdUnitInfo.createWithType("na" + mode, AdType.Native);
            gdt(unit, "na" + mode, "nativead.GDTNative", "native_mode", mode);
            NativeAd ad = new NativeAd(activity);
            ad.setAdUnitId("na" + mode);
            ad.ad.mAdUnit = unit;
            ad.setADListener(new Events());
            ad.setNativeAdLayout(NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build());
            ad.loadAd();
            idle();
            assertTrue(events.toString(), events.contains("loaded:na" + mode + "-id"));
            View adView = ad.getAdView();
            assertNotNull(adView);
            activity.setContentView(adView);
            idle();
            // shown is expected only after the view is attached to the activity and the looper has
            // run.
            assertTrue(events.toString(), events.contains("shown:na" + mode + "-id"));
        }
    }

    /** Feeds from GDT come back with their events, each naming the feed it is for. */
    @Test
    public void feedListExpressAndCustomGiveFeedsWithTheirEvents() {
        for (String mode : new String[]{"1", "2"}) {
            // Cleared on each pass because the final assertEquals compares the whole list.
            events.clear();
            String id = "fl" + mode;
            AdUnitInfo unit = AdUnitInfo.createWithType(id, AdType.FeedList);
            gdt(unit, id, "feedlist.GDTFeedList", "feedlist_mode", mode);
            FeedList ad = new FeedList(activity);
            ad.setAdUnitId(id);
            ad.delegate.mAdUnit = unit;
            // Two feeds are requested; the test uses the second, whose feed index is 1 in every
            // event.
            ad.setCount(2);
            ad.setNativeAdLayout(NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build());
            ad.setADListener(new FeedAdListener() {
                public void onAdLoaded(ILineItem li) { events.add("loaded:" + li.getId()); }
                public void onAdShown(ILineItem li, Feed feed) { events.add("shown:" + li.getId() + ":" + feed.getFeedIndex()); }
                public void onAdClicked(ILineItem li, Feed feed) { events.add("clicked:" + li.getId() + ":" + feed.getFeedIndex()); }
                public void onAdClosed(ILineItem li, Feed feed) { events.add("closed:" + li.getId() + ":" + feed.getFeedIndex()); }
            });
            ad.loadAd();
            idle();
            List<Feed> feeds = ad.getFeedList();
            assertEquals(2, feeds.size());
            ViewGroup view = (ViewGroup) feeds.get(1).getView();
            activity.setContentView(view);
            idle();
            // Mode 1 gives a plain view: clicking its first child gives clicked, and clicking its
            // second gives closed. Mode 2 uses the native layout, where clicking the title gives
            // clicked only.
            if (mode.equals("1")) {
                ViewGroup plain = (ViewGroup) view.getChildAt(0);
                plain.getChildAt(0).performClick();
                plain.getChildAt(1).performClick();
            } else {
                view.findViewById(R.id.welsalin_ads_native_title_text).performClick();
            }
            idle();
            List<String> expected = new ArrayList<>(Arrays.asList("loaded:" + id + "-id", "shown:" + id + "-id:1", "clicked:" + id + "-id:1"));
            if (mode.equals("1")) expected.add("closed:" + id + "-id:1");
            assertEquals(expected, events);
        }
    }

    @Test
    public void splashLoadsAndShowsInItsContainer() {
        AdUnitInfo unit = AdUnitInfo.createWithType("sp", AdType.Splash);
        gdt(unit, "sp1", "splash.GDTSplash", "splash_mode", "1");
        // The splash is placed into this container, which must end up with exactly one child.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SplashAd ad = new SplashAd(activity);
        ad.setAdUnitId("sp");
        ad.delegate.mAdUnit = unit;
        ad.setContainer(container);
        ad.setADListener(new SplashAdListener() {
            public void onAdLoaded(ILineItem li) { events.add("loaded:" + li.getId()); }
            public void onAdFailedToLoad(AdError e) { events.add("failed"); }
            public void onAdShown(ILineItem li) { events.add("shown:" + li.getId()); }
            public void onAdClosed(ILineItem li) { events.add("closed:" + li.getId()); }
            public void onAdClicked(ILineItem li) { events.add("clicked:" + li.getId()); }
            public void onAdSkipped(ILineItem li) { events.add("skipped"); }
        });
        ad.loadAd();
        idle();
        assertEquals(1, container.getChildCount());
        assertTrue(events.toString(), events.containsAll(Arrays.asList("loaded:sp1-id", "shown:sp1-id")));
    }
}
