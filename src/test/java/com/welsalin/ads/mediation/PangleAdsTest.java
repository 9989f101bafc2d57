package com.welsalin.ads.mediation;

import static com.welsalin.ads.mediation.AdUnits.idle;
import static com.welsalin.ads.mediation.AdUnits.serve;
import static com.welsalin.ads.mediation.AdUnits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.BannerAdView;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.ad.nativead.NativeAd;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.welsalin.ads.mediation.networkconfig.TikTokNormalBannerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.ads.lineitem.LineItem;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class PangleAdsTest {
    private static final String NATIVE = "com.welsalin.ads.mediation.nativead.ToutiaoNative";
    private static final String FEED = "com.welsalin.ads.mediation.feedlist.ToutiaoFeedList";
    private Application app;

    @Before
    public void setUp() {
        app = TestSdk.start();
        TTAdSdk.fillInteractionType = 3;
    }

    private static NativeAdLayout layout() {
        return NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build();
    }

    @Test
    public void bannerShowsInBannerAdViewAndReportsItsDownload() throws Exception {
        TTAdSdk.fillInteractionType = 4;
        LineItem li = serve("tt-banner", AdType.Banner, Network.TOUTIAO, "com.welsalin.ads.mediation.banner.ToutiaoBanner",
                "app_id", "a", "code_id", "bc");
        final List<String> downloads = new ArrayList<>();
        TikTokAppDownloadListener download = new TikTokAppDownloadListener() {
            public void onIdle(ILineItem l) { downloads.add("idle " + l.getId()); }
            public void onDownloadActive(ILineItem l, long t, long c, String f, String a) { downloads.add("active"); }
            public void onDownloadPaused(ILineItem l, long t, long c, String f, String a) { downloads.add("paused"); }
            public void onDownloadFailed(ILineItem l, long t, long c, String f, String a) { downloads.add("failed"); }
            public void onDownloadFinished(ILineItem l, long t, String f, String a) { downloads.add("finished " + f); }
            public void onInstalled(ILineItem l, String f, String a) { downloads.add("installed"); }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity);
        activity.setContentView(banner);
        banner.setNetworkConfigs(NetworkConfigs.Builder().addConfig(
                TikTokNormalBannerConfig.Builder().setAppDownloadListener(download).build()).build());
        AdUnits.Events events = new AdUnits.Events();
        banner.setADListener(events);
        banner.setAdUnitId("tt-banner");
        banner.loadAd();
        idle(() -> events.seen.contains("shown"));
        assertTrue(texts(banner).contains("Pangle banner bc"));
        AdUnits.click(banner);
        assertEquals(new HashSet<>(Arrays.asList("loaded", "shown", "clicked")), new HashSet<>(events.seen));
        assertEquals(Arrays.asList("idle " + li.getId(), "active", "finished bc #0.apk"), downloads);
    }

    @Test
    public void nativeBothModesGiveTheirView() throws Exception {
        for (int mode : new int[]{0, 2}) {
            serve("tt-native" + mode, AdType.Native, Network.TOUTIAO, NATIVE,
                    "app_id", "a", "code_id", "nc" + mode, "native_mode", "" + mode);
            NativeAd ad = new NativeAd(app);
            ad.setNativeAdLayout(layout());
            AdUnits.Events events = new AdUnits.Events();
            ad.setADListener(events);
            ad.setAdUnitId("tt-native" + mode);
            ad.loadAd();
            idle(() -> !events.seen.isEmpty());
            assertEquals("mode " + mode, Arrays.asList("loaded"), events.seen);
            String shown = texts(ad.getAdView());
            assertTrue(mode + ": " + shown, shown.contains("nc" + mode));
        }
    }

    @Test
    public void feedListEachModeGivesFeedsAndViews() throws Exception {
        for (int mode = 0; mode <= 6; mode++) {
            serve("tt-feed" + mode, AdType.FeedList, Network.TOUTIAO, FEED,
                    "app_id", "a", "code_id", "fc" + mode, "feedlist_mode", "" + mode);
            FeedList list = new FeedList(app);
            list.setNativeAdLayout(layout());
            AdUnits.FeedEvents events = new AdUnits.FeedEvents();
            list.setADListener(events);
            list.setAdUnitId("tt-feed" + mode);
            list.loadAd();
            idle(() -> !events.seen.isEmpty());
            assertEquals("mode " + mode, Arrays.asList("loaded"), events.seen);
            List<Feed> feeds = list.getFeedList();
            assertFalse(feeds.isEmpty());
            for (Feed feed : feeds) {
                String shown = texts(feed.getView());
                assertTrue(mode + ": " + shown, shown.contains("fc" + mode));
            }
        }
    }

    @Test
    public void unknownModeFailsTheLoad() throws Exception {
        serve("tt-native-x", AdType.Native, Network.TOUTIAO, NATIVE, "app_id", "a", "code_id", "c", "native_mode", "1");
        NativeAd ad = new NativeAd(app);
        AdUnits.Events events = new AdUnits.Events();
        ad.setADListener(events);
        ad.setAdUnitId("tt-native-x");
        ad.loadAd();
        serve("tt-feed-x", AdType.FeedList, Network.TOUTIAO, FEED, "app_id", "a", "code_id", "c", "feedlist_mode", "7");
        FeedList list = new FeedList(app);
        AdUnits.FeedEvents feedEvents = new AdUnits.FeedEvents();
        list.setADListener(feedEvents);
        list.setAdUnitId("tt-feed-x");
        list.loadAd();
        idle(() -> !events.seen.isEmpty() && !feedEvents.seen.isEmpty());
        assertEquals(Arrays.asList("failed"), events.seen);
        assertEquals(Arrays.asList("failed"), feedEvents.seen);
    }
}
