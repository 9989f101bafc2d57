package com.welsalin.ads.mediation;

import static com.welsalin.ads.mediation.AdUnits.idle;
import static com.welsalin.ads.mediation.AdUnits.serve;
import static com.welsalin.ads.mediation.AdUnits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdSettings;
import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.BannerAdView;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.ad.nativead.NativeAd;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.ScreenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.ads.lineitem.LineItem;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class BaiduAdsTest {
    private static final String NATIVE = "com.welsalin.ads.mediation.nativead.BaiduNative";
    private static final String FEED = "com.welsalin.ads.mediation.feedlist.BaiduFeedList";
    private Application app;

    @Before
    public void setUp() {
        app = TestSdk.start();
        AdSettings.fillEcpm = 150;
    }

    private static NativeAdLayout layout() {
        return NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build();
    }

    @Test
    public void bannerShowsInBannerAdViewAtItsSize() throws Exception {
        LineItem li = serve("bd-banner", AdType.Banner, Network.BAIDU, "com.welsalin.ads.mediation.banner.BaiduBanner",
                "app_id", "a", "ad_place_id", "bp");
        li.bannerAdSize = BannerAdSize.BANNER_320_100;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity);
        activity.setContentView(banner);
        AdUnits.Events events = new AdUnits.Events();
        banner.setADListener(events);
        banner.setAdUnitId("bd-banner");
        banner.loadAd();
        idle(() -> events.seen.contains("shown"));
        View adView = ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals(ScreenUtil.dp2px(activity, 233.33333f), adView.getLayoutParams().width);
        assertEquals(ScreenUtil.dp2px(activity, 100), adView.getLayoutParams().height);
        assertTrue(texts(banner).contains("Baidu banner bp"));
        AdUnits.click(banner);
        assertEquals(new HashSet<>(Arrays.asList("loaded", "shown", "clicked")), new HashSet<>(events.seen));
    }

    @Test
    public void nativeEachModeGivesItsView() throws Exception {
        for (int mode : new int[]{0, 1, 3, 4, 5}) {
            serve("bd-native" + mode, AdType.Native, Network.BAIDU, NATIVE,
                    "app_id", "a", "ad_place_id", "np" + mode, "native_mode", "" + mode);
            NativeAd ad = new NativeAd(app);
            ad.setNativeAdLayout(layout());
            AdUnits.Events events = new AdUnits.Events();
            ad.setADListener(events);
            ad.setAdUnitId("bd-native" + mode);
            ad.loadAd();
            idle(() -> !events.seen.isEmpty());
            assertEquals("mode " + mode, Arrays.asList("loaded"), events.seen);
            String shown = texts(ad.getAdView());
            assertTrue(mode + ": " + shown, shown.contains("np" + mode));
        }
    }

    @Test
    public void feedListEachModeGivesFeedsAndViews() throws Exception {
        for (int mode : new int[]{0, 1, 3, 4, 5, 6, 7}) {
            serve("bd-feed" + mode, AdType.FeedList, Network.BAIDU, FEED,
                    "app_id", "a", "ad_place_id", "fp" + mode, "feedlist_mode", "" + mode);
            FeedList list = new FeedList(app);
            list.setNativeAdLayout(layout());
            AdUnits.FeedEvents events = new AdUnits.FeedEvents();
            list.setADListener(events);
            list.setAdUnitId("bd-feed" + mode);
            list.loadAd();
            idle(() -> !events.seen.isEmpty());
            assertEquals("mode " + mode, Arrays.asList("loaded"), events.seen);
            List<Feed> feeds = list.getFeedList();
            assertFalse(feeds.isEmpty());
            for (Feed feed : feeds) {
                String shown = texts(feed.getView());
                assertTrue(mode + ": " + shown, shown.contains("fp" + mode));
            }
        }
    }

    @Test
    public void unknownModeFailsTheLoad() throws Exception {
        serve("bd-native-x", AdType.Native, Network.BAIDU, NATIVE, "app_id", "a", "ad_place_id", "p", "native_mode", "2");
        NativeAd ad = new NativeAd(app);
        AdUnits.Events events = new AdUnits.Events();
        ad.setADListener(events);
        ad.setAdUnitId("bd-native-x");
        ad.loadAd();
        serve("bd-feed-x", AdType.FeedList, Network.BAIDU, FEED, "app_id", "a", "ad_place_id", "p", "feedlist_mode", "2");
        FeedList list = new FeedList(app);
        AdUnits.FeedEvents feedEvents = new AdUnits.FeedEvents();
        list.setADListener(feedEvents);
        list.setAdUnitId("bd-feed-x");
        list.loadAd();
        idle(() -> !events.seen.isEmpty() && !feedEvents.seen.isEmpty());
        assertEquals(Arrays.asList("failed"), events.seen);
        assertEquals(Arrays.asList("failed"), feedEvents.seen);
    }
}
