/*
 * Loads a GDT feed list whose ad unit's waterfall config names an overlay file, then looks at what
 * happens when the feed is shown. When a feed view is attached, the view is expected to be wrapped
 * in a FrameLayout with a Lottie animation above it. When the network reports a show without a
 * feed, no exception must follow. Both tests share loadOverlayFeeds, which installs a fresh global
 * config and gives the feed list a prepared unit directly.
 */
package ads.adapter.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.welsalin.ads.R;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.mediation.GdtAdsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.ListConfig;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class FeedOverlayTest {

    /** The ad unit's waterfall config names an overlay: the shown feed view is wrapped with it on top. */
    @Test
    public void shownFeedViewGetsTheWaterfallOverlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedList ad = loadOverlayFeeds(activity);
        View view = ad.getFeedList().get(0).getView();
        FrameLayout list = new FrameLayout(activity);
        list.addView(view);
        // Attaching the list to the activity is what leads to the show, and the idle after it lets
        // the wrapping happen.
        activity.setContentView(list);
        GdtAdsTest.idle();
        // The feed view's old slot in the list now holds the wrapper. The view sits at index 0 and
        // the overlay above it at index 1.
        FrameLayout wrapper = (FrameLayout) list.getChildAt(0);
        assertSame(view, wrapper.getChildAt(0));
        assertTrue(wrapper.getChildAt(1) instanceof LottieAnimationView);
    }

    /** The network reports the ad shown without naming a feed: there is no view to overlay, and nothing breaks. */
    @Test
    public void shownWithoutAFeedLeavesTheOverlayOut() {
        FeedList ad = loadOverlayFeeds(Robolectric.buildActivity(Activity.class).setup().get());
        AbstractNativeFeedAd<?> adapter = (AbstractNativeFeedAd<?>) ad.delegate.mMediator.getAllAds().get(0);
        // A show reported straight through the adapter's listener, with no feed named. The test
        // passes if idle then finishes without an exception.
        adapter.getListener().onAdShown();
        GdtAdsTest.idle();
    }

    /** A GDT feed list whose ad unit's waterfall config names an overlay, loaded. */
    private static FeedList loadOverlayFeeds(Activity activity) {
        TestSdk.start();
        Global global = Global.empty();
        global.bidConfig = new ListConfig();
        ((SdkCore) WelsaLinAds.getDefault()).global = global;
        AdUnitInfo unit = AdUnitInfo.createWithType("ov", AdType.FeedList);
        // "overlay.json" is the overlay named in the unit's waterfall config, and the feed view is
        // wrapped with it.
        unit.waterfallConfig.strategy = "overlay.json";
        GdtAdsTest.gdt(unit, "ov", "feedlist.GDTFeedList", "feedlist_mode", "2");
        FeedList ad = new FeedList(activity);
        ad.setAdUnitId("ov");
        ad.delegate.mAdUnit = unit;
        // A layout for the native ad is set before loadAd.
        ad.setNativeAdLayout(NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build());
        ad.loadAd();
        GdtAdsTest.idle();
        return ad;
    }
}
