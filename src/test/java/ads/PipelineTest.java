/*
 * Exercises the ad pipeline below the public API: AdUnitLoader ordering and failures,
 * RewardedVideoAdWrapper fetch retries and pacing, tracker and event reporting, AdViewManager and
 * LineItem equality. Line items name an adapter class that does not exist, and the loaders here
 * return INVALID_REQUEST without making an adapter. Every load therefore fails in a known way, and
 * the tests look at what happens around that. SdkCore is marked initialised with the test
 * application, and CapManager is reset before each test so caps from one test do not leak into the
 * next.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.tracker.InnerTrackItem;
import com.welsalin.ads.core.api.tracker.SimpleTrackerListener;
import com.welsalin.ads.core.api.tracker.TrackerInfo;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.tracker.custom.EventData;
import com.welsalin.ads.core.internal.adcore.SdkCore;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.request.AdConfigManager;
import ads.adapter.base.AbstractAdController;
import ads.frequency.CapManager;
import ads.mediation.mixfull.RewardedVideoAdWrapper;
import ads.unit.loader.AdLoader;
import ads.unit.loader.AdUnitLoader;
import app.ad.manager.AdViewManager;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import app.ads.pacing.CacheTimeout;
import app.ads.pacing.PaceRule;
import app.ads.pacing.PaceWindow;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    private Application app;
    private AdUnitInfo unit;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkCore core = (SdkCore) WelsaLinAds.getDefault();
        core.appContext = app;
        core.appId = "app";
        // Marks the core initialised by hand, with the test application and app id "app".
        core.inited = true;
        unit = AdUnitInfo.createWithType("unit", AdType.RewardedVideo);
        CapManager.instance = null;
    }

    /**
     * Builds a rewarded-video GDT line item with every field the code reads filled in: empty
     * texts, and pace rule, pace window and cache timeout parsed from null. It links the item to
     * the unit both ways; the id is owner + "-id".
     */
    private LineItem item(String ownerId, int weight) {
        LineItem li = LineItem.create();
        li.ownerId = ownerId;
        li.id = ownerId + "-id";
        li.adType = AdType.RewardedVideo;
        li.network = Network.GDT;
        li.networkData = "no.such.Adapter";
        li.weight = weight;
        li.serverExtras = new HashMap<>();
        li.extrasJson = li.up = li.ecpmString = li.ecpmText = "";
        li.paceRule = PaceRule.parse(null);
        li.paceWindow = PaceWindow.parse(null);
        li.cacheTimeout = CacheTimeout.parse(null);
        li.adUnitHolder = unit;
        unit.lineItems.add(li);
        return li;
    }

    /**
     * A loader whose every item fails with INVALID_REQUEST, so a unit built from it can only end
     * in failure.
     */
    private AdUnitLoader<RewardedVideoAdapterStub> loader() {
        return new AdUnitLoader<>(unit, null, new AdLoader<RewardedVideoAdapterStub>() {
            @Override
            public LoadResult<RewardedVideoAdapterStub> load(LineItem li) {
                LoadResult<RewardedVideoAdapterStub> r = new LoadResult<>();
                r.error = AdError.INVALID_REQUEST();
                return r;
            }
        });
    }

    /** Stands for "no adapter": the loaders here never create one. */
    private abstract static class RewardedVideoAdapterStub extends ads.adapter.base.AdWrapper {
    }

    /** A unit listener that keeps the unit's failure in failed[0]. */
    private static ads.listener.AdListener2 failureInto(final AdError[] failed) {
        // Writes the error into the array's first element, since the anonymous class cannot assign
        // a local variable.
        return new ads.listener.AdListener2() {
            public void onAdLoaded(String id) { }
            public void onAdFailedToLoad(String id, AdError error) { failed[0] = error; }
            public void onAdShown(String id) { }
            public void onAdClicked(String id) { }
            public void onAdClosed(String id, boolean fromUser) { }
        };
    }

    /**
     * Runs the main looper up to 200 times with 25 ms sleeps, about 5 s, and stops as soon as
     * done[0] turns true.
     */
    private static void idle(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 200 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    @Test
    public void loadAdAloneEndsInFailedToLoad() throws Exception {
        assertTrue(loadAloneFails());
    }

    /** Online, the ad-unit fetch fails on a worker thread; the retry it schedules must not drop the report. */
    @Test
    public void failedAdUnitFetchReachesTheListener() throws Exception {
        // Online and with a fresh AdConfigManager, the unit fetch really runs, instead of failing
        // at once as it does offline.
        TestSdk.online(app);
        AdConfigManager.instance = null;
        assertTrue(loadAloneFails());
    }

    private boolean loadAloneFails() throws Exception {
        final boolean[] failed = {false};
        // No unit is prepared here, so the ad must get "unit" through the fetch and report its
        // failure to the listener.
        RewardedVideoAd ad = new RewardedVideoAd(app);
        ad.setAdUnitId("unit");
        ad.core.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(AdError error) {
                failed[0] = true;
            }
        });
        ad.loadAd();
        idle(failed);
        return failed[0];
    }

    @Test
    public void destroyedCoreStopsRetryingItsFailedAdUnitFetch() {
        // Both cases: the fetch answers null before destroy, or the first answer comes only after
        // destroy.
        assertEquals(0, fetchesAfterDestroy(null, false));
        assertEquals(0, fetchesAfterDestroy(null, true));
    }

    @Test
    public void destroyedCoreStopsRefreshingItsAdUnit() {
        assertEquals(0, fetchesAfterDestroy(unit, false));
        assertEquals(0, fetchesAfterDestroy(unit, true));
    }

    /**
     * Loads a core whose ad-unit fetch answers {@code answer} (null: retried after 5 s; a unit: refreshed after a
     * minute), before or after the core is destroyed, then waits two minutes: the fetches made after the first.
     */
    private int fetchesAfterDestroy(final AdUnitInfo answer, final boolean answerAfterDestroy) {
        // The stub records each fetch and answers at once, except for the first fetch when
        // answerAfterDestroy is set; that one is answered later, after destroy. Last request time
        // is always now and the retry interval is 60_000.
        TestSdk.online(app);
        final List<AdConfigManager.AdUnitListener> fetches = new ArrayList<>();
        AdConfigManager.instance = new AdConfigManager() {
            @Override
            public void fetchAdUnit(Context context, String adUnitId, AdUnitListener listener) {
                fetches.add(listener);
                if (!answerAfterDestroy || fetches.size() > 1) listener.onResult(answer, 1, "", "");
            }

            @Override
            public long getLastRequestTime(Context context, String adUnitId) {
                return System.currentTimeMillis();
            }

            @Override
            public long getRetryInterval(Context context, String adUnitId) {
                return 60_000;
            }
        };
        RewardedVideoAdWrapper core = new RewardedVideoAdWrapper(app);
        core.setAdUnitId("unit");
        core.loadAd();
        ShadowLooper.idleMainLooper();
        // destroy comes after the first fetch is made but before any retry or refresh can run.
        core.destroy();
        if (answerAfterDestroy) fetches.get(0).onResult(answer, 1, "", "");
        // Two minutes of looper time would give many retries 5 s apart, or a refresh after a
        // minute, if destroy did not stop them. The count leaves out the first fetch.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        // The stub is cleared so later tests build a real manager.
        AdConfigManager.instance = null;
        return fetches.size() - 1;
    }

    @Test
    public void shownAdStartsTheMinimumGapThatStopsAdapterCreation() {
        LineItem li = item("a", 1);
        // The pace window is turned on with a count of 1.
        li.paceWindow.enabled = true;
        li.paceWindow.count = 1;
        RewardedVideoAdWrapper core = new RewardedVideoAdWrapper(app);
        // Before any show, createAdapter fails only because the adapter class is missing.
        assertEquals(AdError.INVALID_REQUEST().getCode(), core.createAdapter(li).error.getCode());
        // A separate loader reports the show. The pace state therefore lives outside the loader
        // and the core, and CapManager is where the test later changes it.
        loader().onAdShown("a");
        AdLoader.LoadResult result = core.createAdapter(li);
        assertNull(result.value);
        assertEquals(AdError.IN_IMP_PACE().getCode(), result.error.getCode());
        // Moving the fallback unit's stored show time 61_000 ms into the past lifts the pace, and
        // creation again fails only for the missing class.
        CapManager.getInstance().getTimePrefs().edit().putLong(li.getFallbackAdUnitId(), System.currentTimeMillis() - 61_000).apply();
        assertEquals(AdError.INVALID_REQUEST().getCode(), core.createAdapter(li).error.getCode());
    }

    @Test
    public void weightedShuffleNeverPutsZeroWeightFirst() {
        // With weights 0 and 5, a weighted shuffle may put the zero-weight item only after the
        // other.
        item("zero", 0);
        item("heavy", 5);
        unit.loadMode.mode = LoadMode.Mode.SHUFFLE;
        AdUnitLoader<RewardedVideoAdapterStub> loader = loader();
        // 20 rounds, so a random ordering that sometimes put "zero" first would almost surely fail
        // the test.
        for (int i = 0; i < 20; i++) {
            loader.shuffleLineItems();
            assertEquals("heavy", loader.lineItems.get(0).getOwnerId());
        }
    }

    @Test
    public void waterfallWithoutAdaptersFailsAndShownIsTracked() {
        item("a", 1);
        item("b", 1);
        final List<String> events = new ArrayList<>();
        // The tracker listener and the event callback catch what the show below reports.
        WelsaLinAdsTracker.getInstance().registerListener(new SimpleTrackerListener() {
            @Override
            public void onAdShown(TrackerInfo info) {
                events.add("shown:" + info.lineItem.getId());
            }
        });
        final List<EventData> reported = new ArrayList<>();
        ((SdkCore) WelsaLinAds.getDefault()).registerEventCallback(reported::add);
        final AdError[] unitError = {null};
        AdUnitLoader<RewardedVideoAdapterStub> loader = loader();
        loader.setListener(failureInto(unitError));
        loader.startLoading();
        // Both items fail at once, so one idle round is enough for the unit failure to reach the
        // listener.
        ShadowLooper.idleMainLooper();
        assertNotNull(unitError[0]);
        // A show is reported for an item that never had an adapter; the tracker must still receive
        // the item's id.
        loader.onAdShown("a");
        assertTrue(events.contains("shown:a-id"));
        assertTrue(reported.size() > 0);
        EventData last = reported.get(reported.size() - 1);
        // The last event reported through the callback has id 3005 and a non-null payload.
        assertEquals(3005, last.getEventId());
        assertNotNull(last.getEvent());
    }

    /** A header bid that never answers: the unit's bid wait ends, the floor loads, and the bid's own timeout ends the unit. */
    @Test
    public void unansweredHeaderBidHoldsTheWaterfallOnlyForTheUnitWait() {
        TestSdk.online(app);
        // The unit waits at most 1000 ms for header bids. Then "answers" fails its bid at once,
        // "silent" never answers, and "floor" fails with no fill.
        unit.requestTimeoutMs = 1000;
        for (String owner : new String[]{"answers", "silent"}) {
            item(owner, 1).headerBidding = true;
        }
        item("floor", 1);
        final List<String> asked = new ArrayList<>();
        AdUnitLoader<AbstractAdController> loader = new AdUnitLoader<>(unit, null, li -> {
            asked.add(li.getOwnerId());
            AdLoader.LoadResult<AbstractAdController> r = new AdLoader.LoadResult<>();
            if (li.isHeaderBidding()) {
                r.value = new AbstractAdController(app, li) {
                    public void headerBidding() {
                        if (li.getOwnerId().equals("answers")) getHeaderBiddingListener().onBidFailed(AdError.NO_FILL());
                    }
                    public void loadAd() { }
                    public void destroy() { }
                };
            } else {
                r.error = AdError.NO_FILL();
            }
            return r;
        });
        final AdError[] unitError = {null};
        loader.setListener(failureInto(unitError));
        loader.startLoading();
        // 1100 ms passes the unit's 1000 ms bid wait, so the floor must have been asked by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(asked.toString(), asked.contains("floor"));
        // Ten more seconds are enough for the silent bid's own timeout, which ends the unit with
        // an error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(unitError[0]);
    }

    /** A line item's new eCPM reported from a worker thread while the main loop walks the items re-sorts them safely. */
    @Test
    public void loadReportedOnAWorkerThreadDuringTheLoopLetsTheUnitFinish() {
        TestSdk.online(app);
        item("a", 1);
        // Item "b" has an updated eCPM of 9, so reporting it loaded can reorder the items.
        item("b", 1).updatedEcpm = 9;
        item("c", 1);
        final List<AdUnitLoader<RewardedVideoAdapterStub>> holder = new ArrayList<>();
        // Each load starts a worker that reports "b" loaded and waits for it. The report therefore
        // lands while the main thread is still walking the items.
        holder.add(new AdUnitLoader<>(unit, null, li -> {
            Thread worker = new Thread(() -> holder.get(0).onAdLoaded("b"));
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            AdLoader.LoadResult<RewardedVideoAdapterStub> r = new AdLoader.LoadResult<>();
            r.error = AdError.INVALID_REQUEST();
            return r;
        }));
        final AdError[] unitError = {null};
        holder.get(0).setListener(failureInto(unitError));
        holder.get(0).startLoading();
        ShadowLooper.idleMainLooper();
        // Every item still ends in INVALID_REQUEST, so the unit must reach its failure even with
        // the re-sort in between.
        assertNotNull(unitError[0]);
    }

    @Test
    public void trackerInfoOfAnItemWithoutLineItemPrints() {
        // A track item with only a scene id, and no line item.
        TrackerInfo info = TrackerInfo.fromTrackItem(InnerTrackItem.create().setSceneId("scene"));
        assertTrue(info.toString().endsWith("scene"));
    }

    @Test
    public void adViewManagerHandsOutOneAdPerUnitAndReleaseDestroysIt() {
        AdViewManager manager = AdViewManager.getInstance();
        RewardedVideoAd ad = manager.obtainRewardedVideoAd(app, "u1");
        // A second request for "u1" returns the same ad, and find returns it too.
        assertSame(ad, manager.obtainRewardedVideoAd(app, "u1"));
        assertSame(ad, manager.findRewardedVideoAd("u1"));
        // ImageLoader is set up before release is called.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        WelsaLinAds.getDefault().release();
        assertNull(AdViewManager.getInstance().findRewardedVideoAd("u1"));
        // After release the manager no longer knows "u1", and the ad's core is marked destroyed;
        // the flag is read by reflection because the field is private.
        assertTrue((Boolean) ReflectionHelpers.getField(ad.core, "mIsDestroyed"));
    }

    /** Line items whose network sends no extras, and items made by create(), compare without failing. */
    @Test
    public void lineItemsWithoutExtrasCompare() {
        LineItem a = item("a", 1);
        LineItem b = item("a", 1);
        // Two items with the same fields and both extrasJson null must be equal.
        a.extrasJson = b.extrasJson = null;
        assertEquals(a, b);
        assertEquals(LineItem.create(), LineItem.create());
        // A bare create() item differs from a filled-in one.
        assertNotEquals(LineItem.create(), a);
    }
}
