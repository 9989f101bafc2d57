/*
 * Runs the mix-view, mix-full-screen and banner overlay ads end to end, using line items from the
 * mediation test helpers. Callbacks are recorded as strings tagged with the line item id. setUp
 * starts the test SDK, gives each test a new CapManager, sets the network's fill eCPM to zero,
 * installs an empty Global with a new bid list, and opens a screen-on activity. Each test calls
 * idle after loading and showing, so posted work runs before it checks where the ad container
 * sits, its layout params and the callback order.
 */
package com.welsalin.ads.core.api.ad;

import static com.welsalin.ads.mediation.GdtAdsTest.gdt;
import static com.welsalin.ads.mediation.GdtAdsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.welsalin.ads.R;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.welsalin.ads.core.api.ad.mixfull.MixFullScreenAd;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.mediation.GdtAdsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.frequency.CapManager;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import app.ads.lineitem.ListConfig;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class MixAndOverlayTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback appends a tag with the line item id, so the lists can be compared in order.
     */
    private final AdListener listener = new AdListener() {
        public void onAdLoaded(ILineItem li) { events.add("loaded:" + li.getId()); }
        public void onAdFailedToLoad(AdError e) { events.add("failed"); }
        public void onAdShown(ILineItem li) { events.add("shown:" + li.getId()); }
        public void onAdClosed(ILineItem li) { events.add("closed:" + li.getId()); }
    };

    @Before
    public void setUp() {
        TestSdk.start();
        CapManager.instance = null;
        GDTAdSdk.fillEcpm = 0;
        Global global = Global.empty();
        global.bidConfig = new ListConfig();
        ((SdkCore) WelsaLinAds.getDefault()).global = global;
        activity = Robolectric.buildActivity(GdtAdsTest.ScreenOnActivity.class).setup().get();
    }

    private LineItem item(AdUnitInfo unit, String owner, String dispatcher, String mode, AdType type) {
        // gdt builds a line item under the given unit from an owner, a dispatcher class and a
        // mode. The item is then set to the requested ad type and a 320x50 banner size. Callbacks
        // report its id as the owner plus "-id", for example mv1-id.
        LineItem li = gdt(unit, owner, dispatcher, mode, "1");
        li.adType = type;
        li.bannerAdSize = BannerAdSize.BANNER_320_50;
        return li;
    }

    private int px(float dp) {
        // Converts dp to pixels for the activity's display, so expected layout values use the same
        // density as the code under test.
        return ScreenUtil.dp2px(activity, dp);
    }

    @Test
    public void mixViewSitsOverTheActivityAtItsPlaceAndSizeAndIsHiddenAndShownAgain() {
        AdUnitInfo unit = AdUnitInfo.createWithType("mv", AdType.MixView);
        item(unit, "mv1", "banner.GDTBanner", "banner_mode", AdType.Banner);
        MixViewAd ad = new MixViewAd(activity);
        ad.setAdUnitId("mv");
        // The unit is assigned directly, so loadAd works from this unit and its single line item.
        ad.core.mAdUnit = unit;
        ad.setADListener(listener);
        ad.loadAd();
        idle();
        ad.setUnityWidthDp(200);
        ad.setUnityHeightDp(60);
        // Top-left with offsets of 10 and 20 dp should become gravity TOP|LEFT with those offsets
        // as left and top margins, checked below in pixels.
        ad.setPositionUnityRelative(UnityAdPosition.POSITION_TOP_LEFT, 10, 20);
        ad.showUnity(activity);
        idle();
        FrameLayout box = ad.core.getContainer();
        View content = activity.findViewById(android.R.id.content);
        assertSame(content, box.getParent());
        assertEquals(1, box.getChildCount());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(Arrays.asList(px(200), px(60), Gravity.TOP | Gravity.LEFT, px(10), px(20)),
                Arrays.asList(lp.width, lp.height, lp.gravity, lp.leftMargin, lp.topMargin));
        assertEquals(Arrays.asList("loaded:mv1-id", "shown:mv1-id"), events);
        // hideUnity detaches the container from the content view. Showing again reattaches the
        // same container object, and it is visible.
        ad.hideUnity();
        idle();
        assertNull(box.getParent());
        ad.showUnity(activity);
        idle();
        assertSame(content, box.getParent());
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    @Test
    public void mixViewShownInAnotherActivityFollowsThatActivitysLayout() {
        MixViewAd ad = new MixViewAd(activity);
        Activity other = Robolectric.buildActivity(GdtAdsTest.ScreenOnActivity.class).setup().get();
        // This ad is never loaded. showUnity attaches its container to the second activity, and
        // the later width change is applied once that activity's decor view is laid out again.
        ad.showUnity(other);
        idle();
        ad.setUnityWidthDp(120);
        View root = other.getWindow().getDecorView();
        // Laying the decor view out 10 px wider forces a layout pass, after which the container
        // width equals 120 dp in pixels.
        root.layout(0, 0, root.getWidth() + 10, root.getHeight());
        idle();
        assertEquals(px(120), ad.core.getContainer().getLayoutParams().width);
    }

    @Test
    public void mixFullScreenShowsItsNativeAdInMixFullAdActivityUntilClosed() {
        AdUnitInfo unit = AdUnitInfo.createWithType("mf", AdType.MixFullScreen);
        item(unit, "mf1", "nativead.GDTNative", "native_mode", AdType.Native);
        MixFullScreenAd ad = new MixFullScreenAd(activity);
        ad.setAdUnitId("mf");
        ad.delegate.mAdUnit = unit;
        ad.setADListener(listener);
        ad.setNativeAdLayout(NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build());
        ad.loadAd();
        idle();
        ad.show(activity);
        idle();
        // show starts MixFullAdActivity by intent, so the test builds that activity from the
        // captured intent.
        MixFullAdActivity full = Robolectric.buildActivity(MixFullAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        // Clicking the close image finishes the activity and appends the closed event after loaded
        // and shown.
        full.findViewById(R.id.imageview_close).performClick();
        idle();
        assertTrue(full.isFinishing());
        assertEquals(Arrays.asList("loaded:mf1-id", "shown:mf1-id", "closed:mf1-id"), events);
    }

    @Test
    public void bannerOverlayShowsAtItsPositionAndRefreshesOnlyWhileShown() {
        AdUnitInfo unit = AdUnitInfo.createWithType("bn", AdType.Banner);
        // The refresh interval is 30 000 ms. The test idles 31 s while the banner is hidden and
        // expects no reload, then idles 5 s after showing it again and expects a load.
        unit.bannerRefreshInterval = 30_000;
        item(unit, "bn1", "banner.GDTBanner", "banner_mode", AdType.Banner);
        BannerAdView view = new BannerAdView(activity);
        view.setAdUnitId("bn");
        view.core.mAdUnit = unit;
        view.setADListener(listener);
        // The bottom position should give gravity BOTTOM|CENTER inside the content view.
        view.setPositionUnity(UnityAdPosition.POSITION_BOTTOM);
        view.loadAdUnity();
        idle();
        View content = activity.findViewById(android.R.id.content);
        assertSame(content, view.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        assertTrue(events.toString(), events.contains("shown:bn1-id"));
        view.hideUnity();
        idle();
        assertNull(view.getParent());
        // Events are cleared so that only loads occurring after the banner was hidden are counted.
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        idle();
        assertFalse(events.toString(), events.contains("loaded:bn1-id"));
        // Within 5 s of showUnity, the banner is back in the content view and has loaded again.
        view.showUnity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idle();
        assertSame(content, view.getParent());
        assertTrue(events.toString(), events.contains("loaded:bn1-id"));
    }
}
