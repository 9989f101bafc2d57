/*
 * Runs the self-served Creative banner, native and interstitial adapters through BannerAdView,
 * NativeAd and InterstitialAd, each unit holding one line item built by creative. After a load,
 * each test puts the window on screen. It then waits for the tracking sender to put the impression
 * in the disk queue and checks the single entry against filled. Finally it clicks and compares the
 * recorded listener events in order. The EventSender and DiskCache singletons are cleared before
 * each test, so every queue starts empty.
 */
package com.welsalin.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.BannerAdView;
import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.api.ad.nativead.NativeAd;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.internal.creative.interstitial.InterstitialActivity;
import com.welsalin.ads.mediation.banner.CreativeBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.event.DiskCache;
import ads.event.EventSender;
import app.ad.view.AdShownAwareView;
import app.ad.view.AdViewRegistry;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import app.device.DeviceInfo;
import app.util.AdIdHolder;
import app.web.AdContentWebView;
import server.AdServerStandIn;
import testsupport.TestSdk;

/**
 * The self-served Creative adapters through the public ad classes. Every creative key and macro is hidden (""), so
 * one server extra under "" is at once the page, the impression URL (and, for native, every field), and
 * replaceMacro puts the package name around every character of it: no tracking URL stays a URL.
 */
@RunWith(RobolectricTestRunner.class)
public class CreativeAdsTest {
    /**
     * Appended to by listener in callback order; the tests compare its toString, so both order and
     * count matter.
     */
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        public void onAdLoaded(ILineItem li) { events.add("loaded"); }
        public void onAdFailedToLoad(AdError e) { events.add("failed:" + e.getCode()); }
        public void onAdShown(ILineItem li) { events.add("shown"); }
        public void onAdClicked(ILineItem li) { events.add("clicked"); }
        public void onAdClosed(ILineItem li) { events.add("closed"); }
    };
    private Activity activity;
    private String pkg;

    @Before
    public void setUp() {
        // Kept because filled puts the package name into the expected tracked text.
        pkg = TestSdk.start().getPackageName();
        // Dropping both singletons gives each test a fresh sender and an empty disk queue, which
        // queued relies on to spot the first entry.
        EventSender.instance = null;
        DiskCache.instance = null;
        // The screen-on activity makes the screen check read on; see GdtAdsTest.ScreenOnActivity.
        activity = Robolectric.setupActivity(GdtAdsTest.ScreenOnActivity.class);
    }

    /**
     * Reuses GdtAdsTest.gdt with the unit id as owner, the adapter path relative to
     * com.welsalin.ads.mediation, and creative as the single extra's value, then switches the
     * network from GDT to SNEBULAM.
     */
    private static LineItem creative(AdUnitInfo unit, String adapter, String creative) {
        LineItem li = GdtAdsTest.gdt(unit, unit.getId(), adapter, "", creative);
        li.network = Network.SNEBULAM;
        return li;
    }

    /** Waits for the tracking sender's thread: a URL it could not send lands in the disk queue. */
    private static List<DiskCache.CacheEntry> queued() throws InterruptedException {
        // Polls at most 250 times 20 ms, about 5 s, for the first entry; if none arrives, the
        // empty list is returned and the size assertions fail.
        for (int i = 0; i < 250 && DiskCache.getInstance().listEntries().isEmpty(); i++) Thread.sleep(20);
        Thread.sleep(300); // room for any further (wrong) send
        return DiskCache.getInstance().listEntries();
    }

    /** The window comes on screen (Robolectric's window never reports it), twice. */
    private void onScreen() {
        for (int i = 0; i < 2; i++) {
            activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Applies three substitutions in turn: package name, advertising id, then the URL-encoded user
     * agent. The tests compare the adapters' output against this.
     */
    private String filled(String value) {
        String ua = URLEncoder.encode(DeviceInfo.getUserAgent(activity));
        return value.replace("", pkg).replace("", AdIdHolder.getAdId()).replace("", ua);
    }

    @Test
    public void bannerShowsHtmlTracksOneImpressionOnScreenAndOpensClickedLink() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            AdUnitInfo unit = AdUnitInfo.createWithType("bn", AdType.Banner);
            String page = server.url() + "/imp";
            creative(unit, "banner.CreativeBanner", page).bannerAdSize = BannerAdSize.BANNER_320_50;
            BannerAdView banner = new BannerAdView(activity);
            activity.setContentView(banner);
            banner.setAdUnitId("bn");
            // Hands the view the unit built above, whose only line item is the creative one.
            banner.core.mAdUnit = unit;
            banner.setADListener(listener);
            banner.loadAd();
            GdtAdsTest.idle();

            CreativeBanner ad = (CreativeBanner) banner.core.mMediator.getAllAds().get(0);
            AdContentWebView web = (AdContentWebView) ((ViewGroup) ad.getAdView()).getChildAt(0);
            // The data loaded into the web view must equal filled(page), so the substitution
            // happens before loading.
            String filled = shadowOf(web).getLastLoadData().data;
            assertEquals(filled(page), filled);
            web.onAdLoaded(); // what the page's script reports
            GdtAdsTest.idle();
            onScreen();
            assertEquals(ad.getAdView(), banner.getChildAt(0));
            // The one queued entry is the filled page and the server saw no request, so the
            // impression went to the disk queue. A single entry means it was tracked once, despite
            // two visibility changes.
            List<DiskCache.CacheEntry> sent = queued();
            assertEquals(1, sent.size());
            assertEquals(filled, sent.get(0).content);
            assertTrue(server.received.isEmpty());

            // A link the page navigates to starts an activity whose data is that URL, and it adds
            // clicked to the events.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://land/page");
            assertEquals("http://land/page", shadowOf(activity).getNextStartedActivity().getDataString());
            assertEquals("[loaded, shown, clicked]", events.toString());
        }
    }

    @Test
    public void bannerDestroyedBeforeItsLoad() {
        LineItem li = creative(AdUnitInfo.createWithType("bn", AdType.Banner), "banner.CreativeBanner", "");
        li.bannerAdSize = BannerAdSize.BANNER_320_50;
        new CreativeBanner(activity, li).destroy();
    }

    @Test
    public void nativeJsonFillsTheLayoutAndTracksImpressionAndClick() throws Exception {
        AdUnitInfo unit = AdUnitInfo.createWithType("na", AdType.Native);
        creative(unit, "nativead.CreativeNative", "{'': '4.5'}"); // every field is read under ""
        NativeAd ad = new NativeAd(activity);
        ad.setAdUnitId("na");
        ad.ad.mAdUnit = unit;
        ad.setADListener(listener);
        // A layout with the default view ids, which the assertions below look up.
        ad.setNativeAdLayout(NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build());
        ad.loadAd();
        GdtAdsTest.idle();
        View view = ad.getAdView();
        activity.setContentView(view);
        onScreen();

        for (int id : new int[]{R.id.welsalin_ads_native_title_text, R.id.welsalin_ads_native_body_text, R.id.welsalin_ads_native_calltoaction_text}) {
            // Every text field gets the same value the rating bar parses, since each field is read
            // from the same extra.
            assertEquals("4.5", ((TextView) view.findViewById(id)).getText().toString());
        }
        assertEquals(4.5f, ((RatingBar) view.findViewById(R.id.welsalin_ads_native_rating_bar)).getRating(), 0f);
        for (int id : new int[]{R.id.welsalin_ads_native_icon_layout, R.id.welsalin_ads_native_mediaview_layout}) {
            // The icon and media containers each receive an ImageView as their first child.
            assertTrue(((ViewGroup) view.findViewById(id)).getChildAt(0) instanceof ImageView);
        }
        List<DiskCache.CacheEntry> sent = queued();
        assertEquals(1, sent.size());
        assertEquals(filled("4.5"), sent.get(0).content);

        view.findViewById(R.id.welsalin_ads_native_title_text).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity()); // the filled click URL opens nothing
        assertEquals("[loaded, shown, clicked]", events.toString());
    }

    /**
     * The HTML and VAST keys are both "", so the HTML is always taken and the VAST path is never reached; show() reads
     * the orientation under "" too (Integer.valueOf of the page), and DeviceUtil.lockOrientation asks for the window
     * service under "". Only a page whose whole text is a number other than 1 or 2 gets through: "0".
     */
    @Test
    public void htmlInterstitialShowsFullScreenAndReportsShownAndClosed() throws Exception {
        AdUnitInfo unit = AdUnitInfo.createWithType("it", AdType.Interstitial);
        creative(unit, "interstitial.CreativeInterstitial", "0");
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("it");
        ad.core.mAdUnit = unit;
        ad.setADListener(listener);
        // Cleared so the registry holds only this load's page, which the next statement takes as
        // its single entry.
        AdViewRegistry.instance = null;
        ad.loadAd();
        GdtAdsTest.idle();
        AdShownAwareView page = AdViewRegistry.getInstance().ads.values().iterator().next();
        page.onAdLoaded(); // what the page's script reports
        GdtAdsTest.idle();
        ad.show(activity);
        GdtAdsTest.idle();

        // The show only recorded an intent; building InterstitialActivity from it runs the screen
        // the user would see.
        ActivityController<InterstitialActivity> shown = Robolectric.buildActivity(InterstitialActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The page view has been moved into that activity's creative container.
        assertEquals(shown.get().findViewById(R.id.welsalin_ads_creative_container), page.getParent());
        assertEquals(filled("0"), queued().get(0).content);
        // Close is pressed and the activity torn down before the idle; after that, closed must be
        // the only event following shown.
        shown.get().findViewById(R.id.welsalin_ads_creative_close).performClick();
        shown.destroy();
        GdtAdsTest.idle();
        assertEquals("[loaded, shown, closed]", events.toString());
    }
}
