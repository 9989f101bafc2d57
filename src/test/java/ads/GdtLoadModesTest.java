/*
 * Drives interstitial and rewarded-video loads through GDT line items under the different load
 * modes: waterfall, worth first, header bidding, eCPM drop rules, per-item timeouts, parallel
 * loads, cache order and auto load. It steers the GDT SDK by the static knobs fillEcpm and
 * answerDelayMs. It gives each ad a prepared AdUnitInfo directly and runs the main looper by hand,
 * with advance and idle, to move time forward.
 */
package ads;

import standin.PlainAdActivity;
import static com.welsalin.ads.mediation.GdtAdsTest.gdt;
import static com.welsalin.ads.mediation.GdtAdsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.AutoLoadConfig;
import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.adapter.base.AbstractAdController;
import ads.adapter.base.AdWrapper;
import ads.frequency.CapManager;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import app.ads.lineitem.ListConfig;
import app.ads.pacing.EcpmDropRule;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class GdtLoadModesTest {
    private Activity activity;
    private AdUnitInfo unit;

    /**
     * Each test starts from reset frequency caps, GDT filling at eCPM 0, and a global config with
     * an empty bid ListConfig. The interstitial unit "it" has a 1000 ms request timeout.
     */
    @Before
    public void setUp() {
        TestSdk.start();
        CapManager.instance = null;
        GDTAdSdk.fillEcpm = 0;
        Global global = Global.empty();
        global.bidConfig = new ListConfig();
        ((SdkCore) WelsaLinAds.getDefault()).global = global;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        unit = AdUnitInfo.createWithType("it", AdType.Interstitial);
        unit.requestTimeoutMs = 1000;
    }

    /**
     * answerDelayMs is static and some tests raise it, so it is reset to keep later tests from
     * waiting.
     */
    @After
    public void tearDown() {
        GDTAdSdk.answerDelayMs = 0;
    }

    /**
     * Sleeps up to 30 ms of real time so worker threads can run, then moves the main looper clock
     * by the full amount. For example, advance(61_000) sleeps 30 ms and idles 61 s of looper time.
     */
    private static void advance(long millis) throws InterruptedException {
        Thread.sleep(Math.min(millis, 30));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /**
     * Adds a GDT interstitial line item for owner to the unit with the given eCPM; the tests
     * expect its id to be the owner followed by "-id".
     */
    private LineItem item(String owner, float ecpm) {
        LineItem li = gdt(unit, owner, "interstitial.GDTInterstitial", "interstitial_mode", "1");
        li.ecpmFloat = ecpm;
        return li;
    }

    /**
     * Setting core.mAdUnit hands the ad the prepared unit. The idle after loadAd lets the load
     * finish before the caller checks the result.
     */
    private InterstitialAd load() {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("it");
        ad.core.mAdUnit = unit;
        ad.loadAd();
        idle();
        return ad;
    }

    @Test
    public void waterfallFallsThroughAFailedItemToTheNext() {
        // The eCPM 9 item is ordered first and is expected to fail.
        item("broken", 9).serverExtras.put("pos_id", "");
        item("next", 1);
        InterstitialAd ad = load();
        // Two adapters show that the loader moved on after the first item failed, and the eCPM 1
        // item is the one ready.
        assertEquals(2, ad.core.getAdapterList().size());
        assertEquals("next-id", ad.getReadyLineItem().getId());
    }

    @Test
    public void worthFirstHandsOutTheHighestEcpm() {
        item("first", 1);
        // priority 1 and eCPM 9 go to the item added second, so a ready ad named "worth" comes
        // from the eCPM ranking and not from the order the items were added.
        item("worth", 9).priority = 1;
        unit.loadMode.mode = LoadMode.Mode.WORTH_FIRST;
        // With parallelCount 2 both items load at once, and the one handed out must still be
        // "worth".
        unit.loadMode.parallelCount = 2;
        assertEquals("worth-id", load().getReadyLineItem().getId());
    }

    @Test
    public void headerBidBelowTheFloorLosesToIt() {
        item("floor", 5);
        LineItem bid = item("bid", 0);
        // The bid item has eCPM 0 as a line item and waits up to 1000 for its bid, while the floor
        // item has eCPM 5.
        bid.headerBidding = true;
        bid.headerBiddingTimeOut = 1000;
        GDTAdSdk.fillEcpm = 100;
        InterstitialAd ad = load();
        assertEquals("floor-id", ad.getReadyLineItem().getId());
        // Only the floor item is ready, and it is the only ad in the ready list.
        assertEquals(1, ad.getRaList().size());
    }

    /** A load the eCPM drop rule discards leaves the next ad the same adapter loads to be judged on its own. */
    @Test
    public void droppedLoadDoesNotDropTheAdapterNextAd() {
        LineItem li = item("a", 1);
        EcpmDropRule dropAll = new EcpmDropRule();
        // A rule with maxEcpm 100 and dropPercent 100 is expected to discard the load of this eCPM
        // 1 item, as the first isReady check shows.
        dropAll.maxEcpm = 100;
        dropAll.dropPercent = 100;
        li.dropRules.add(dropAll);
        InterstitialAd ad = load();
        assertFalse(ad.isReady());
        li.dropRules.clear();
        ((AbstractAdController) ad.core.getAdapterList().get(0)).getListener().onAdLoaded();
        assertTrue(ad.isReady());
    }

    @Test
    public void rewardFailsWhenTheServerCheckTheGlobalConfigAsksForCannotPass() throws Exception {
        ListConfig check = new ListConfig();
        // A server-check config with mode 1 and a one-entry network list, installed as the global
        // bidConfig.
        check.mode = 1;
        check.items = Collections.singletonList("39");
        List<String> events = rewardEvents(check);
        assertTrue(events.toString(), events.contains("rewardFailed"));
        assertFalse(events.contains("rewarded"));
    }

    /** A check config with no list of networks fails the reward instead of leaving it unanswered. */
    @Test
    public void rewardFailsWhenTheCheckConfigHasNoNetworkList() throws Exception {
        ListConfig check = new ListConfig();
        // The same mode 1 config without any items list.
        check.mode = 1;
        List<String> events = rewardEvents(check);
        assertTrue(events.toString(), events.contains("rewardFailed"));
        assertFalse(events.contains("rewarded"));
    }

    /** Shows a GDT rewarded video under the given server-check config and closes it: its events. */
    private List<String> rewardEvents(ListConfig check) throws Exception {
        ((SdkCore) WelsaLinAds.getDefault()).global.bidConfig = check;
        // The rewarded-video unit "rv" gets one GDT item and is handed to the ad directly, like
        // the interstitial unit in load.
        AdUnitInfo rv = AdUnitInfo.createWithType("rv", AdType.RewardedVideo);
        gdt(rv, "rv1", "rewardedvideo.GDTRewardedVideo", "rewardedvideo_mode", "1");
        final List<String> events = new ArrayList<>();
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId("rv");
        ad.core.mAdUnit = rv;
        // Only close, reward and reward-failed events are recorded; the test looks at the last
        // two.
        ad.setADListener(new RewardedVideoAdListener() {
            public void onAdLoaded(ILineItem li) { }
            public void onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError e) { }
            public void onAdShown(ILineItem li) { }
            public void onAdClosed(ILineItem li) { events.add("closed"); }
            public void onAdClicked(ILineItem li) { }
            public void onVideoStarted(ILineItem li) { }
            public void onVideoCompleted(ILineItem li) { }
            public void onRewarded(ILineItem li, RewardedVideoAd.RewardItem item) { events.add("rewarded"); }
            public void onRewardFailed(ILineItem li) { events.add("rewardFailed"); }
        });
        ad.loadAd();
        idle();
        ad.show(activity);
        idle();
        // show starts an activity through the host activity; the test builds that intent as
        // PlainAdActivity so the ad can really appear.
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(standin.PlainAdActivity.class, intent).setup().get();
        idle();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the second child of the content root is what closes the shown ad here.
        root.getChildAt(1).performClick();
        // Waits up to 100 rounds of 20 ms, about 2 s, for the reward result, and stops early once
        // rewardFailed arrives.
        for (int i = 0; i < 100 && !events.contains("rewardFailed"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return events;
    }

    @Test
    public void anItemPastItsTimeoutLetsTheNextOneLoad() throws Exception {
        // The slow item gives up after 20. GDT is told to wait 60_000 before answering, so only
        // the timeout can move the waterfall on.
        item("slow", 9).requestTimeOut = 20;
        item("next", 1);
        GDTAdSdk.answerDelayMs = 60_000;
        InterstitialAd ad = load();
        // Right after load only the slow item has an adapter, because it is still waiting.
        assertEquals(1, ad.core.getAdapterList().size());
        GDTAdSdk.answerDelayMs = 0;
        // With the delay back to 0, 30 ms of looper time passes the 20 ms timeout, and the next
        // item loads and becomes ready.
        advance(30);
        assertEquals("next-id", ad.getReadyLineItem().getId());
    }

    @Test
    public void parallelLoadsRequestTwoItemsAtOnce() {
        item("a", 9);
        item("b", 1);
        unit.loadMode.parallelCount = 2;
        // Both items load at once, so two ads end up ready.
        assertEquals(2, load().getRaList().size());
    }

    /** The item's ad that answers after its own 60 s load timeout is cached; without cache first the fresh one goes first. */
    @Test
    public void withoutCacheFirstTheFreshAdGoesBeforeTheCachedOne() throws Exception {
        item("a", 1);
        unit.loadMode.setUseWaterfallCacheAdFirst(false);
        // The first request answers after 90 s. advance(61_000) passes the 60 s load timeout
        // without an answer, and the second loadAd then gets an immediate answer.
        GDTAdSdk.answerDelayMs = 90_000;
        InterstitialAd ad = load();
        advance(61_000);
        GDTAdSdk.answerDelayMs = 0;
        ad.loadAd();
        // 91 s more puts the clock about 152 s after the first request, well past its 90 s answer,
        // so both ads are ready.
        advance(91_000);
        List<AdWrapper> ready = ad.getRaList();
        assertEquals(2, ready.size());
        // The ad that getRa hands out is the second entry of the ready list.
        assertSame(ready.get(1), ad.getRa());
    }

    @Test
    public void autoLoadRetriesAfterAFailureAndReloadsAfterClose() throws Exception {
        item("a", 1);
        unit.loadMode.mode = LoadMode.Mode.AUTO_LOAD;
        unit.loadMode.autoLoadConfig = new AutoLoadConfig();
        // fillEcpm -1 makes the first load fail, which the next assert checks.
        GDTAdSdk.fillEcpm = -1;
        InterstitialAd ad = load();
        assertFalse(ad.isReady());
        GDTAdSdk.fillEcpm = 0;
        // Once fills work again, 10 s of looper time lets the auto-load retry succeed; 10 s is the
        // default first wait.
        advance(10_000);
        assertTrue(ad.isReady());
        ad.show(activity);
        idle();
        Activity shown = Robolectric.buildActivity(standin.PlainAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((android.view.ViewGroup) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        // Ready again right after close, because auto load reloaded it.
        assertTrue(ad.isReady());
    }

    /** A served auto-load config that leaves its keys out keeps the defaults: one cached ad, 10 s to 240 s waits, factor 1.5. */
    @Test
    public void autoLoadConfigWithoutItsKeysKeepsTheDefaults() {
        // The check depends on AutoLoadConfig.equals comparing the fields.
        assertEquals(new AutoLoadConfig(), AutoLoadConfig.fromJson(new JSONObject()));
    }
}
