/*
 * Drives the Toutiao adapters through the public ad API under Robolectric, checking the text the
 * TTAdSdk test class renders and the listener calls it triggers. Each test first registers a line
 * item with AdUnits.serve, giving a unit id, network, adapter class and key/value settings. It
 * then loads that unit and either pumps the looper with idle or reads the one-string result of
 * loadNative or loadFeeds. TTAdSdk.fillInteractionType is static, so setUp sets it back to 3
 * before each test.
 */
package com.welsalin.ads.mediation;

import static com.welsalin.ads.mediation.AdUnits.idle;
import static com.welsalin.ads.mediation.AdUnits.loadFeeds;
import static com.welsalin.ads.mediation.AdUnits.loadNative;
import static com.welsalin.ads.mediation.AdUnits.serve;
import static com.welsalin.ads.mediation.AdUnits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.welsalin.ads.core.api.ad.BannerAdView;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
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
        // TestSdk.start marks the SDK core inited and online without running init. The Application
        // it returns is what loadNative and loadFeeds use.
        app = TestSdk.start();
        // Reset on every run because the banner test changes it to 4, and a static value would
        // otherwise carry into the tests after it.
        TTAdSdk.fillInteractionType = 3;
    }

    @Test
    public void bannerShowsInBannerAdViewAndReportsItsDownload() throws Exception {
        // Must be set before loadAd; the download callbacks asserted at the end depend on this
        // value rather than the default of 3.
        TTAdSdk.fillInteractionType = 4;
        // Registers unit tt-banner with code_id bc. The returned line item's id is what onIdle is
        // expected to report.
        LineItem li = serve("tt-banner", AdType.Banner, Network.TOUTIAO, "com.welsalin.ads.mediation.banner.ToutiaoBanner",
                "app_id", "a", "code_id", "bc");
        // The calls are recorded in order, so the last assertion checks both which callbacks ran
        // and their sequence.
        final List<String> downloads = new ArrayList<>();
        TikTokAppDownloadListener download = new TikTokAppDownloadListener() {
            public void onIdle(ILineItem l) { downloads.add("idle " + l.getId()); }
            public void onDownloadActive(ILineItem l, long t, long c, String f, String a) { downloads.add("active"); }
            public void onDownloadPaused(ILineItem l, long t, long c, String f, String a) { downloads.add("paused"); }
            public void onDownloadFailed(ILineItem l, long t, long c, String f, String a) { downloads.add("failed"); }
            public void onDownloadFinished(ILineItem l, long t, String f, String a) { downloads.add("finished " + f); }
            public void onInstalled(ILineItem l, String f, String a) { downloads.add("installed"); }
        };
        // The banner is made the activity's content, so it has a window to be shown in before
        // loadAd is called.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity);
        activity.setContentView(banner);
        // The download listener reaches the adapter only through this banner config, and it has to
        // be in place before loadAd.
        banner.setNetworkConfigs(NetworkConfigs.Builder().addConfig(
                TikTokNormalBannerConfig.Builder().setAppDownloadListener(download).build()).build());
        AdUnits.Events events = new AdUnits.Events();
        banner.setADListener(events);
        banner.setAdUnitId("tt-banner");
        banner.loadAd();
        // Loading finishes asynchronously, so the looper is pumped until shown has been seen
        // before the rendered text is read.
        idle(() -> events.seen.contains("shown"));
        assertTrue(texts(banner).contains("Pangle banner bc"));
        AdUnits.click(banner);
        // Compared as sets, so neither the order nor any repeat of loaded, shown and clicked is
        // checked here.
        assertEquals(new HashSet<>(Arrays.asList("loaded", "shown", "clicked")), new HashSet<>(events.seen));
        // Only idle, active and finished may fire, in that order; a paused, failed or installed
        // call would break the list.
        assertEquals(Arrays.asList("idle " + li.getId(), "active", "finished bc #0.apk"), downloads);
    }

    @Test
    public void nativeBothModesGiveTheirView() throws Exception {
        // Only modes 0 and 2 are expected to load; unknownModeFailsTheLoad shows that mode 1
        // fails.
        for (int mode : new int[]{0, 2}) {
            // Each mode gets its own unit id and code_id, for example tt-native2 with nc2, so a
            // view left from another mode cannot pass the contains check.
            serve("tt-native" + mode, AdType.Native, Network.TOUTIAO, NATIVE,
                    "app_id", "a", "code_id", "nc" + mode, "native_mode", "" + mode);
            String shown = loadNative(app, "tt-native" + mode);
            // The whole shown string doubles as the assertion message, so a failure prints what
            // was actually rendered.
            assertTrue(shown, shown.startsWith("[loaded]") && shown.contains("nc" + mode));
        }
    }

    @Test
    public void feedListEachModeGivesFeedsAndViews() throws Exception {
        // All seven modes from 0 through 6 must load; mode 7 fails in the test below.
        for (int mode = 0; mode <= 6; mode++) {
            serve("tt-feed" + mode, AdType.FeedList, Network.TOUTIAO, FEED,
                    "app_id", "a", "code_id", "fc" + mode, "feedlist_mode", "" + mode);
            // The first line holds the load result and each further line holds one feed view's
            // text.
            String[] shown = loadFeeds(app, "tt-feed" + mode).split("\n");
            assertEquals("mode " + mode, "[loaded]", shown[0]);
            assertTrue(shown.length > 1);
            // Every view must carry this mode's code_id, for example fc3 when the mode is 3.
            for (int i = 1; i < shown.length; i++) assertTrue(mode + ": " + shown[i], shown[i].contains("fc" + mode));
        }
    }

    @Test
    public void unknownModeFailsTheLoad() throws Exception {
        // native_mode 1 sits between the accepted 0 and 2, and it must fail the load rather than
        // fall back to one of them.
        serve("tt-native-x", AdType.Native, Network.TOUTIAO, NATIVE, "app_id", "a", "code_id", "c", "native_mode", "1");
        assertEquals("[failed]", loadNative(app, "tt-native-x"));
        // 7 is one past the highest accepted feedlist_mode, which is 6.
        serve("tt-feed-x", AdType.FeedList, Network.TOUTIAO, FEED, "app_id", "a", "code_id", "c", "feedlist_mode", "7");
        assertEquals("[failed]", loadFeeds(app, "tt-feed-x"));
    }
}
