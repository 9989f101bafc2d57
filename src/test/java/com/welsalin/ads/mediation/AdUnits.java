/*
 * Helpers for the mediation tests: serve builds an ad unit with one line item for a given network
 * and adapter and makes AdConfigManager answer with it, loadNative and loadFeeds load that unit
 * through the native and feed-list APIs, and texts and click read and drive the views they
 * produce. SERVED is shared by serve and the replaced fetch, so serve must come before the load it
 * answers, and each served unit answers one fetch only. Events and FeedEvents record the listener
 * callbacks as short words in order.
 */
package com.welsalin.ads.mediation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.ad.nativead.NativeAd;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.listener.newapi.FeedAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ad.request.AdConfigManager;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import app.ads.pacing.CacheTimeout;
import app.ads.pacing.PaceRule;
import app.ads.pacing.PaceWindow;

/** Ad units built in code and served in place of the ad server, and what the tests read back. */
final class AdUnits {
    /**
     * Unit id to the unit awaiting its single fetch; entries are removed when fetched, and serving
     * an id again replaces a unit not yet fetched.
     */
    private static final Map<String, AdUnitInfo> SERVED = new HashMap<>();

    /**
     * Extras come in key, value pairs: "k1", "v1", "k2", "v2" gives the map k1 to v1 and k2 to v2;
     * an odd count reads past the array and throws ArrayIndexOutOfBoundsException.
     */
    static LineItem serve(String unitId, AdType type, Network network, String adapter, String... extras) {
        AdUnitInfo unit = AdUnitInfo.createWithType(unitId, type);
        LineItem li = LineItem.create();
        // Owner id and line item id are both the unit id plus -li, so unit u1 gives u1-li.
        li.ownerId = li.id = unitId + "-li";
        li.adType = type;
        li.network = network;
        li.networkData = adapter;
        li.weight = 1;
        li.requestTimeOut = 10_000;
        li.bannerAdSize = BannerAdSize.BANNER_320_50;
        li.serverExtras = new HashMap<>();
        for (int i = 0; i < extras.length; i += 2) li.serverExtras.put(extras[i], extras[i + 1]);
        li.extrasJson = li.up = li.ecpmString = li.ecpmText = "";
        // Pacing, pace window and cache timeout are each parsed from null, giving whatever those
        // parsers make of no setting.
        li.paceRule = PaceRule.parse(null);
        li.paceWindow = PaceWindow.parse(null);
        li.cacheTimeout = CacheTimeout.parse(null);
        // The line item points back at its unit and the unit lists it, so they are linked both
        // ways.
        li.adUnitHolder = unit;
        unit.lineItems.add(li);
        SERVED.put(unitId, unit);
        // Each serve installs a new manager, but all of them read the same SERVED map, so units
        // served earlier are still answered.
        AdConfigManager.instance = new AdConfigManager() {
            @Override
            public void fetchAdUnit(Context context, String adUnitId, AdUnitListener listener) {
                // Answered once: the core's later refresh (due at once, as no request time is kept) gets no answer.
                AdUnitInfo unit = SERVED.remove(adUnitId);
                // An unknown or already fetched id gets no callback at all, so that caller keeps
                // waiting instead of failing.
                if (unit != null) listener.onResult(unit, 1, "", "");
            }
        };
        return li;
    }

    /**
     * Idles the main looper until done holds, for at most 200 rounds of about 10 ms, then idles
     * once more so tasks posted by the last callback also run.
     */
    static void idle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Loads the served native unit: its events, then the texts its view shows. */
    static String loadNative(Context context, String unitId) throws InterruptedException {
        NativeAd ad = new NativeAd(context);
        ad.setNativeAdLayout(layout());
        Events events = new Events();
        ad.setADListener(events);
        ad.setAdUnitId(unitId);
        ad.loadAd();
        // The first listener event ends the wait; the result is the list of events seen, followed
        // by the ad view's texts when it loaded, such as [loaded]Title|Body|.
        idle(() -> !events.seen.isEmpty());
        return events.seen + (events.seen.contains("loaded") ? texts(ad.getAdView()) : "");
    }

    /** Loads the served feed-list unit: its events, then the texts of each feed's view, one line each. */
    static String loadFeeds(Context context, String unitId) throws InterruptedException {
        FeedList list = new FeedList(context);
        list.setNativeAdLayout(layout());
        FeedEvents events = new FeedEvents();
        list.setADListener(events);
        list.setAdUnitId(unitId);
        list.loadAd();
        idle(() -> !events.seen.isEmpty());
        StringBuilder out = new StringBuilder(events.seen.toString());
        if (events.seen.contains("loaded")) {
            // Each feed's texts go on a line of their own after the event list.
            for (Feed feed : list.getFeedList()) out.append('\n').append(texts(feed.getView()));
        }
        return out.toString();
    }

    private static NativeAdLayout layout() {
        // Both loaders use the same large native layout with its default view ids.
        return NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build();
    }

    /** All texts shown in a view tree. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Each text is followed by '|', and children are walked depth first in child order, so a
        // view showing Title then Body gives Title|Body|.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Clicks the first view in the tree that takes clicks. */
    static boolean click(View view) {
        // Depth first, the first view with a click listener is clicked and its performClick result
        // returned; false means no view in the tree had one.
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    static class Events extends AdListener {
        /**
         * Callbacks are recorded in order as loaded, failed, shown, clicked and closed.
         */
        final List<String> seen = new ArrayList<>();

        @Override public void onAdLoaded(ILineItem li) { seen.add("loaded"); }
        @Override public void onAdFailedToLoad(AdError e) { seen.add("failed"); }
        @Override public void onAdShown(ILineItem li) { seen.add("shown"); }
        @Override public void onAdClicked(ILineItem li) { seen.add("clicked"); }
        @Override public void onAdClosed(ILineItem li) { seen.add("closed"); }
    }

    /**
     * Records the same words as Events for the feed-list listener, ignoring the Feed argument.
     */
    static class FeedEvents extends FeedAdListener {
        final List<String> seen = new ArrayList<>();

        @Override public void onAdLoaded(ILineItem li) { seen.add("loaded"); }
        @Override public void onAdFailedToLoad(AdError e) { seen.add("failed"); }
        @Override public void onAdShown(ILineItem li, Feed feed) { seen.add("shown"); }
        @Override public void onAdClicked(ILineItem li, Feed feed) { seen.add("clicked"); }
        @Override public void onAdClosed(ILineItem li, Feed feed) { seen.add("closed"); }
    }
}
