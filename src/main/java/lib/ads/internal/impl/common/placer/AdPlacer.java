/*
 * The host calls setAdapterCount and onVisibleRange as the list changes. Both run fill, which
 * either places a ready ad from the MixViewAd2 core or starts a load, and each placed ad starts
 * the next load until no free slot remains below the lookahead limit. The position methods convert
 * between list and content positions by counting filled slots below a point, and they ignore ads
 * in slots at or past adapterCount.
 */
package lib.ads.internal.impl.common.placer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.adapter.base.AdWrapper;
import ads.mediation.mixfull.MixViewAd2;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.stream.AdapterAdLoadedListener;
import com.welsalin.ads.core.api.stream.AdapterAdParams;
import com.welsalin.ads.core.api.stream.ClientPosition;
import com.welsalin.ads.core.api.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Places ads between the items of a content adapter and maps positions both ways.
 * <p>
 * Client positions are positions in the final list (counting ads); each becomes a slot in content
 * coordinates: the content position the ad is shown before. Ads are loaded one after another
 * (banner, native or feed, through a mix-view core) and put into the free slots up to a little
 * past the visible range. An ad in a slot at or past the content count is not shown.
 */
public class AdPlacer {

    /**
     * View types returned by getAdViewType.
     */
    public static final int CONTENT_VIEW_TYPE = 0;
    public static final int AD_VIEW_TYPE = 1;
    /**
     * How many content positions past visibleEnd may still be filled ahead of scrolling.
     */
    public static final int LOOKAHEAD = 10;
    /**
     * Cap on the number of generated slots when a repeat interval applies; it keeps the repeat
     * loop finite.
     */
    public static final int MAX_SLOTS = 1000;

    /**
     * One filled slot: the adapter that owns the ad, which destroy goes through, and the wrapped
     * view returned on every bind.
     */
    public static class PlacedAd {
        public AdWrapper adWrapper;
        public View view;
    }

    public final Context context;
    public ClientPosition clientPosition;
    /**
     * Cached once built; shift replaces it, and null means it has not been computed yet.
     */
    public TreeSet<Integer> slots;
    /**
     * Keyed by slot, the content position the ad precedes. The sorted keys let headMap count the
     * ads below any point.
     */
    public final TreeMap<Integer, PlacedAd> placedAds = new TreeMap<>();
    /**
     * Content item count. It caps both loading and which placed ads are counted.
     */
    public int adapterCount;
    public int visibleEnd;
    public AdapterAdLoadedListener adLoadedListener;
    public AdapterAdParams params;
    public MixViewAd2 core;
    /**
     * Set by a failed load and cleared only by loadAds; while it is set, fill starts no new load.
     */
    public boolean loadFailed;

    public AdPlacer(Context context, AdPlacerConfig config) {
        this.context = context;
        this.clientPosition = config.clientPosition;
    }

    public AdPlacer(Activity activity, ClientPosition clientPosition) {
        this.context = activity;
        this.clientPosition = clientPosition;
    }

    /**
     * A larger count can expose free slots, so fill runs straight away.
     */
    public void setAdapterCount(int count) {
        adapterCount = count;
        fill();
    }

    public void setAdLoadedListener(AdapterAdLoadedListener listener) {
        adLoadedListener = listener;
    }

    /**
     * Only the end is kept; start has no effect on which slots are filled.
     */
    public void onVisibleRange(int start, int end) {
        visibleEnd = end;
        fill();
    }

    public void loadAds(AdapterAdParams params) {
        // Invalid params leave the current core and placed ads untouched.
        if (!params.isValid()) {
            return;
        }
        this.params = params;
        loadFailed = false;
        // The old core is destroyed, but ads already placed from it stay in placedAds.
        if (core != null) {
            core.destroy();
        }
        core = new MixViewAd2(context) {
            @Override
            public void onAdLoaded() {
                placeReadyAd();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                loadFailed = true;
            }
        };
        core.setAdUnitId(params.getAdUnitId());
        core.setMuted(params.isMuted());
        core.setExpressAdSize(params.getExpressAdSizeOrDefault());
        if (params.getBannerAdSize() != null) {
            core.setBannerAdSize(params.getBannerAdSize());
        }
        core.setLineItemFilter(params.getLineItemFilter());
        core.setNetworkConfigs(params.getNetworkConfigs());
        core.updateLayouts(params.getNativeAdLayout(), params.getNativeAdLayoutPolicy(), params.getMultiStyleNativeAdLayout());
        // The result may arrive before any slot is free; placeReadyAd then returns and the ad
        // waits in the core for a later fill.
        core.loadAd();
    }

    /** Slots from the client positions, or from the ad unit's server positions once known. */
    public final TreeSet<Integer> getSlots() {
        if (slots == null) {
            ClientPosition cp = clientPosition;
            if (cp == null && core != null && core.mAdUnit != null) {
                cp = core.mAdUnit.getClientPosition();
            }
            // Without positions yet, an empty set is returned but not cached, so a later call can
            // still use the ad unit's positions.
            if (cp == null) {
                return new TreeSet<>();
            }
            slots = new TreeSet<>();
            int last = -1;
            // Each earlier slot is one ad ahead in the list, so subtracting the count so far turns
            // a list position into a content position; fixed positions 2 and 5 give slots 2 and 4.
            for (int position : cp.getFixedPositions()) {
                slots.add(position - slots.size());
                last = position;
            }
            int interval = cp.getRepeatInterval();
            if (interval > 1 && interval != ClientPosition.NO_REPEAT) {
                // Repeats continue from the last fixed position or start at interval - 1; interval
                // 5 alone gives list positions 4, 9 and 14, which are slots 4, 8 and 12.
                for (int p = last >= 0 ? last + interval : interval - 1; slots.size() < MAX_SLOTS; p += interval) {
                    slots.add(p - slots.size());
                }
            }
        }
        return slots;
    }

    public final Integer nextEmptySlot() {
        // A slot is a candidate only if it lies below both the content count and visibleEnd +
        // LOOKAHEAD; with 50 items and visibleEnd 8, the limit is 18.
        int limit = Math.min(adapterCount, visibleEnd + LOOKAHEAD);
        for (int slot : getSlots()) {
            if (slot >= limit) {
                break;
            }
            if (!placedAds.containsKey(slot)) {
                return slot;
            }
        }
        return null;
    }

    public final void fill() {
        // No core means loadAds hasn't run; no free slot means there is nothing to fill.
        if (core == null || nextEmptySlot() == null) {
            return;
        }
        // A ready ad is used before another load starts, and isLoading prevents a second request
        // while one is running.
        if (core.isReady()) {
            placeReadyAd();
        } else if (!core.isLoading() && !loadFailed) {
            core.loadAd();
        }
    }

    public final void placeReadyAd() {
        Integer slot = nextEmptySlot();
        if (slot == null || core == null || !core.isReady()) {
            return;
        }
        PlacedAd ad = new PlacedAd();
        ad.adWrapper = core.getReadyAdapter();
        View adView = core.getAdView(context, null, null);
        // If the core gives no view, nothing is placed and no further load starts from here.
        if (adView == null) {
            return;
        }
        ad.view = wrapAdView(adView);
        placedAds.put(slot, ad);
        if (adLoadedListener != null) {
            // Reports the list position, which is the slot plus the ads in lower slots; slot 12
            // with ads at 4 and 8 gives 14.
            adLoadedListener.onAdLoaded(slot + placedAds.headMap(slot).size());
        }
        // Loads run one at a time: each placed ad starts the next load while a free slot remains.
        if (nextEmptySlot() != null) {
            core.loadAd();
        }
    }

    /** Puts the ad view into the view-holder item layout (its ad container), or a plain frame. */
    public final View wrapAdView(View adView) {
        ViewGroup item;
        ViewGroup container;
        if (params != null && params.getViewHolderItemLayoutId() != 0) {
            item = (ViewGroup) LayoutInflater.from(context).inflate(params.getViewHolderItemLayoutId(), null, false);
            int containerId = params.getViewHolderAdContainerLayoutId();
            // A container id of 0 puts the ad straight into the inflated item.
            container = containerId != 0 ? (ViewGroup) item.findViewById(containerId) : item;
        } else {
            item = container = new FrameLayout(context);
        }
        // A view can have only one parent, so it is detached from any earlier wrapper first.
        ViewUtil.removeFromParent(adView);
        container.addView(adView);
        return item;
    }

    /** The shown ad at a list position, or null for content. */
    public final PlacedAd getAd(int position) {
        int before = 0;
        // An ad's list position is its slot plus the ads before it, so slots 4 and 8 sit at list
        // positions 4 and 9.
        for (Map.Entry<Integer, PlacedAd> entry : placedAds.headMap(adapterCount).entrySet()) {
            int adPosition = entry.getKey() + before;
            if (adPosition == position) {
                return entry.getValue();
            }
            // Keys ascend, so list positions ascend too; once past the target, no later ad can
            // match.
            if (adPosition > position) {
                break;
            }
            before++;
        }
        return null;
    }

    /** The number of shown ads at list positions below the given one. */
    public final int adsBefore(int position) {
        int before = 0;
        for (int slot : placedAds.headMap(adapterCount).keySet()) {
            // Counts ads whose list position is below position; with ads at 4 and 9, position 9
            // gives 1 and position 10 gives 2.
            if (slot + before >= position) {
                break;
            }
            before++;
        }
        return before;
    }

    public boolean isAdPosition(int position) {
        return getAd(position) != null;
    }

    /** Content position to list position. */
    public int adjustPosition(int position) {
        // An ad precedes the content at its slot, so ads in slots up to and including position
        // shift it; slots 4 and 8 move content 8 to list position 10.
        return position + placedAds.headMap(Math.min(position, adapterCount - 1), true).size();
    }

    /** List position to content position; -1 for an ad. */
    public int getOriginalPosition(int position) {
        // With slots 4 and 8, list position 10 gives 10 - 2 = 8.
        return isAdPosition(position) ? -1 : position - adsBefore(position);
    }

    /** Content count to list count. */
    public int adjustCount(int count) {
        // Only ads in slots below count are shown; 10 items with slots 4 and 8 give 12 list rows.
        return count + placedAds.headMap(Math.min(count, adapterCount)).size();
    }

    /** The number of content items among the list positions below the given one. */
    public int toAdPosition(int position) {
        // Skips the ad check that getOriginalPosition makes, so list position 9 in that example
        // gives 8, the content item the ad precedes.
        return position - adsBefore(position);
    }

    public AdWrapper getAdWrapper(int position) {
        PlacedAd ad = getAd(position);
        return ad != null ? ad.adWrapper : null;
    }

    public int getAdViewType(int position) {
        return isAdPosition(position) ? AD_VIEW_TYPE : CONTENT_VIEW_TYPE;
    }

    public int getAdViewTypeCount() {
        return 1;
    }

    public View getAdView(int position, View convertView, ViewGroup parent) {
        // Returns the same wrapped view for a slot every time; convertView and parent are not
        // used.
        PlacedAd ad = getAd(position);
        return ad != null ? ad.view : null;
    }

    /** A content item was inserted at the content position: the slots after it move down. */
    public void insertAd(int position) {
        shift(position, 1);
    }

    /** A content item was removed at the content position: the slots after it move up. */
    public void removeAd(int position) {
        shift(position + 1, -1);
    }

    /**
     * Moves every slot and placed ad at or past from by the given amount and leaves the rest where
     * they are. The listener is not told about the moves.
     */
    public final void shift(int from, int by) {
        TreeSet<Integer> newSlots = new TreeSet<>();
        for (int slot : getSlots()) {
            // Duplicates collapse in the TreeSet, so a removal can merge two slots into one.
            newSlots.add(slot >= from ? slot + by : slot);
        }
        slots = newSlots;
        TreeMap<Integer, PlacedAd> moved = new TreeMap<>();
        for (Map.Entry<Integer, PlacedAd> entry : placedAds.entrySet()) {
            int slot = entry.getKey() >= from ? entry.getKey() + by : entry.getKey();
            // When two ads land on one slot, the one from the higher slot is destroyed; with ads
            // at 5 and 6, removeAd(5) moves 6 onto 5 and drops that ad.
            if (moved.containsKey(slot)) {
                destroy(entry.getValue());
            } else {
                moved.put(slot, entry.getValue());
            }
        }
        placedAds.clear();
        placedAds.putAll(moved);
    }

    /** Removes the ads whose slots are in [start, end) (content positions); returns how many. */
    public int applyAdRange(int start, int end) {
        int removed = 0;
        // Goes from the highest slot down, over a copy of the keys. Removing an ad then never
        // changes the list position of an ad still to be visited, and each reported position holds
        // for the list after the earlier removals.
        for (int slot : new ArrayList<>(placedAds.descendingKeySet())) {
            if (slot >= start && slot < end) {
                // Counted before the removal; ads in slots 4 and 8 are reported at 9, then at 4.
                int position = slot + placedAds.headMap(slot).size();
                destroy(placedAds.remove(slot));
                removed++;
                if (adLoadedListener != null) {
                    adLoadedListener.onAdRemoved(position);
                }
            }
        }
        return removed;
    }

    public void clear() {
        // Covers every ad, including ads in slots at or past adapterCount.
        applyAdRange(0, Integer.MAX_VALUE);
    }

    public void release() {
        // Ads are removed, with their onAdRemoved calls, before the core is destroyed; afterwards
        // fill does nothing until loadAds runs again.
        clear();
        if (core != null) {
            core.destroy();
            core = null;
        }
    }

    public final void destroy(PlacedAd ad) {
        if (ad != null && ad.adWrapper != null) {
            // Only the adapter is destroyed; the wrapper view is not detached here.
            ad.adWrapper.innerDestroy();
        }
    }
}
