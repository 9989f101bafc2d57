/*
 * Drives the Baidu banner, native and feed-list adapters end to end under Robolectric. Each test
 * registers a line item for a unit id with AdUnits.serve, loads it through BannerAdView or the
 * AdUnits helpers, and checks what was shown and reported. The banner test checks the view's size,
 * its rendered text and the set of events. The native and feed tests walk every accepted mode
 * number, and mode 2 must fail for both.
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
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdSettings;
import com.welsalin.ads.core.api.ad.BannerAdView;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.mediation.banner.BaiduBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import app.ads.lineitem.LineItem;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class BaiduAdsTest {
    /**
     * Adapter class names passed to serve; sharing them leaves the mode extra as the only thing
     * that differs between loop passes.
     */
    private static final String NATIVE = "com.welsalin.ads.mediation.nativead.BaiduNative";
    private static final String FEED = "com.welsalin.ads.mediation.feedlist.BaiduFeedList";
    private Application app;

    @Before
    public void setUp() {
        app = TestSdk.start();
        // A static field on the Baidu SDK class, so it is set again before every test rather than
        // inherited from another test.
        AdSettings.fillEcpm = 150;
    }

    @Test
    public void bannerShowsInBannerAdViewAtItsSize() throws Exception {
        LineItem li = serve("bd-banner", AdType.Banner, Network.BAIDU, "com.welsalin.ads.mediation.banner.BaiduBanner",
                "app_id", "a", "ad_place_id", "bp");
        // Set after serve returns, on the line item the load then uses. The expected view below is
        // 233.33333 by 100 dp: the height matches the size, and the width is 7/3 of it rather than
        // 320.
        li.bannerAdSize = BannerAdSize.BANNER_320_100;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity);
        activity.setContentView(banner);
        AdUnits.Events events = new AdUnits.Events();
        banner.setADListener(events);
        banner.setAdUnitId("bd-banner");
        banner.loadAd();
        // Loading is asynchronous, so the looper runs until the listener has seen shown; only then
        // are the views inspected.
        idle(() -> events.seen.contains("shown"));
        // The ad view sits one level down: BannerAdView's first child is a container, and the
        // adapter's view is that container's first child.
        View adView = ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals(ScreenUtil.dp2px(activity, 233.33333f), adView.getLayoutParams().width);
        assertEquals(ScreenUtil.dp2px(activity, 100), adView.getLayoutParams().height);
        // The rendered text carries the ad_place_id extra bp, tying the view to this line item.
        assertTrue(texts(banner).contains("Baidu banner bp"));
        AdUnits.click(banner);
        // Compared as sets, so neither the order of the callbacks nor a repeated one changes the
        // result.
        assertEquals(new HashSet<>(Arrays.asList("loaded", "shown", "clicked")), new HashSet<>(events.seen));
    }

    @Test
    public void bannerDestroyedWithoutAnAdView() {
        LineItem li = serve("bd-banner-x", AdType.Banner, Network.BAIDU, "com.welsalin.ads.mediation.banner.BaiduBanner",
                "app_id", "a", "ad_place_id", "bp");
        new BaiduBanner(app, li).destroy(); // before a load, or after one without an Activity, there is no view
    }

    @Test
    public void nativeEachModeGivesItsView() throws Exception {
        // Mode 2 is left out because unknownModeFailsTheLoad expects it to fail. Each mode gets
        // its own unit and place id, e.g. mode 3 serves bd-native3 with np3, so a view from the
        // wrong line item would miss the text.
        for (int mode : new int[]{0, 1, 3, 4, 5}) {
            serve("bd-native" + mode, AdType.Native, Network.BAIDU, NATIVE,
                    "app_id", "a", "ad_place_id", "np" + mode, "native_mode", "" + mode);
            String shown = loadNative(app, "bd-native" + mode);
            assertTrue(shown, shown.startsWith("[loaded]") && shown.contains("np" + mode));
        }
    }

    @Test
    public void feedListEachModeGivesFeedsAndViews() throws Exception {
        for (int mode : new int[]{0, 1, 3, 4, 5, 6, 7}) {
            serve("bd-feed" + mode, AdType.FeedList, Network.BAIDU, FEED,
                    "app_id", "a", "ad_place_id", "fp" + mode, "feedlist_mode", "" + mode);
            // The first line must be [loaded], and every further line, one per feed, must carry
            // that mode's place id.
            String[] shown = loadFeeds(app, "bd-feed" + mode).split("\n");
            assertEquals("mode " + mode, "[loaded]", shown[0]);
            assertTrue(shown.length > 1);
            for (int i = 1; i < shown.length; i++) assertTrue(mode + ": " + shown[i], shown[i].contains("fp" + mode));
        }
    }

    @Test
    public void unknownModeFailsTheLoad() throws Exception {
        serve("bd-native-x", AdType.Native, Network.BAIDU, NATIVE, "app_id", "a", "ad_place_id", "p", "native_mode", "2");
        assertEquals("[failed]", loadNative(app, "bd-native-x"));
        serve("bd-feed-x", AdType.FeedList, Network.BAIDU, FEED, "app_id", "a", "ad_place_id", "p", "feedlist_mode", "2");
        assertEquals("[failed]", loadFeeds(app, "bd-feed-x"));
    }
}
