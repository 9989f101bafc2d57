package com.welsalin.ads.core.api.stream;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.StringLookup;
import ads.adapter.base.AdWrapper;
import lib.ads.internal.impl.common.placer.AdPlacer;
import lib.ads.internal.impl.common.placer.AdPlacerConfig;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.impression.VisibilityTracker;

import java.util.List;
import java.util.WeakHashMap;

public class WelsaLinAdAdapter extends BaseAdapter {

    public static String lastLogTag = StringLookup.decode("");
    @NonNull
    public final Adapter innerAdapter;
    @NonNull
    public final AdPlacer adPlacer;
    @NonNull
    public final WeakHashMap<View, Integer> viewPositions;
    @NonNull
    public final VisibilityTracker visibilityTracker;
    @Nullable
    public AdapterAdLoadedListener adLoadedListener;

    public WelsaLinAdAdapter(@NonNull final Context context,
                            @NonNull final Adapter innerAdapter) {
        this(context, innerAdapter, new AdPlacerConfig());
    }

    /**
     * Basic constructor.
     * @param context The context.
     * @param innerAdapter The content adapter.
     * @param adPlacerConfig The configuration of the ad placer.
     */
    public WelsaLinAdAdapter(@NonNull final Context context,
                            @NonNull final Adapter innerAdapter,
                            @NonNull final AdPlacerConfig adPlacerConfig) {
        this(new AdPlacer(context, adPlacerConfig), innerAdapter, new VisibilityTracker(context));
    }

    /**
     * Basic constructor.
     * @param activity The context.
     * @param innerAdapter The content adapter.
     * @param clientPositions The positions at which ads are placed.
     */
    public WelsaLinAdAdapter(@NonNull final Activity activity,
                            @NonNull final Adapter innerAdapter,
                            @NonNull ClientPosition clientPositions) {
        this(new AdPlacer(activity, clientPositions), innerAdapter, new VisibilityTracker(activity));
    }

    public WelsaLinAdAdapter(@NonNull final AdPlacer adPlacer,
                            @NonNull final Adapter contentAdapter,
                            @NonNull final VisibilityTracker visibilityTracker) {
        this.innerAdapter = contentAdapter;
        this.adPlacer = adPlacer;
        this.viewPositions = new WeakHashMap<>();
        this.visibilityTracker = visibilityTracker;
        this.visibilityTracker.setVisibilityTrackerListener(new VisibilityTracker.VisibilityTrackerListener() {
            @Override
            public void onVisibilityChanged(@NonNull List<View> visibleViews, List<View> invisibleViews) {
                updateAdRange(visibleViews);
            }
        });
        this.innerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                adPlacer.setAdapterCount(innerAdapter.getCount());
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
        this.adPlacer.setAdLoadedListener(new AdapterAdLoadedListener() {
            @Override
            public void onAdLoaded(int position) {
                notifyAdLoaded(position);
            }

            @Override
            public void onAdRemoved(int position) {
                notifyAdRemoved(position);
            }
        });
        this.adPlacer.setAdapterCount(this.innerAdapter.getCount());
    }

    public final void setAdListener(@Nullable AdapterAdLoadedListener adLoadedListener) {
        this.adLoadedListener = adLoadedListener;
    }

    @Override
    public boolean areAllItemsEnabled() {
        if (innerAdapter instanceof ListAdapter) {
            return ((ListAdapter) innerAdapter).areAllItemsEnabled();
        } else {
            return false;
        }
    }

    /**
     * Gathers the positions of the visible child views and passes the range they span to the
     * {@code AdPlacer}.
     */
    public final void updateAdRange(@NonNull List<View> visibleViews) {
        int start = Integer.MAX_VALUE;
        int end = 0;
        for (View visibleView : visibleViews) {
            Integer visiblePosition = viewPositions.get(visibleView);
            if (visiblePosition == null) {
                continue;
            }
            start = Math.min(visiblePosition, start);
            end = Math.max(visiblePosition, end);
        }
        adPlacer.onVisibleRange(start, end + 1);
    }

    public final void notifyAdLoaded(int position) {
        if (adLoadedListener != null) {
            adLoadedListener.onAdLoaded(position);
        }
        notifyDataSetChanged();
    }

    public final void notifyAdRemoved(int position) {
        if (adLoadedListener != null) {
            adLoadedListener.onAdRemoved(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes all of the ads from this WelsaLinAdAdapter.
     */
    public void clearAds() {
        adPlacer.clear();
    }

    /**
     * Releases the ad placer and stops visibility tracking.
     */
    public void destroy() {
        adPlacer.release();
        visibilityTracker.destroy();
    }

    /**
     * Converts a content position to its position in the {@code ListView}, counting placed ads.
     */
    public int getAdjustedPosition(int position) {
        return adPlacer.adjustPosition(position);
    }

    @Override
    public boolean isEnabled(final int position) {
        if (isAd(position)) {
            return true;
        } else if (innerAdapter instanceof ListAdapter) {
            return ((ListAdapter) innerAdapter).isEnabled(adPlacer.getOriginalPosition(position));
        } else {
            return false;
        }
    }

    /**
     * Returns the number of positions this {@code WelsaLinAdAdapter} represents. This will add the
     * number of placed ads to the number of positions represented by the content adapter.
     */
    @Override
    public int getCount() {
        return adPlacer.adjustCount(innerAdapter.getCount());
    }

    /**
     * If the position represents an ad, this returns its {@code AdWrapper}. Otherwise, it converts
     * the {@code position} to the content adapter's coordinates and invokes {@code getItem()} on
     * the content adapter.
     */
    @Nullable
    @Override
    public Object getItem(final int position) {
        final AdWrapper adWrapper = adPlacer.getAdWrapper(position);
        if (adWrapper != null) {
            return adWrapper;
        }
        return innerAdapter.getItem(adPlacer.getOriginalPosition(position));
    }

    /**
     * Computes and returns the item's ID. If the position represents an ad, this will return the
     * negative of the {@code identityHashCode} of the {@code AdWrapper} instance. Otherwise, it
     * will invoke {@code getItemId()} on the content adapter and return the result.
     */
    @Override
    public long getItemId(final int position) {
        final AdWrapper adWrapper = adPlacer.getAdWrapper(position);
        if (adWrapper != null) {
            return -1 * System.identityHashCode(adWrapper);
        }
        return innerAdapter.getItemId(adPlacer.getOriginalPosition(position));
    }

    /**
     * {@code ListView} calls this method to find out what type of view should be passed to
     * {@link #getView(int, View, ViewGroup)} for recycling. If the position represents an ad, this
     * method will return an appropriate view type ID; otherwise, it returns content view type ID.
     */
    @Override
    public int getItemViewType(final int position) {
        final int adViewType = adPlacer.getAdViewType(position);
        if (adViewType != 0) {
            // If this is an ad, get the ad view type, skipping past all content view types
            // (zero to getViewTypeCount() - 1) and placing ad view types last.
            return adViewType + (innerAdapter.getViewTypeCount() - 1);
        }
        // Otherwise, this is a content view type.
        return innerAdapter.getItemViewType(adPlacer.getOriginalPosition(position));
    }

    /**
     * This method returns a view for displaying the data at the {@code position}. This will get an
     * ad view from the {@code AdPlacer} for ad positions; otherwise, this methods invokes
     * {@code getView()} on the content adapter.
     */
    @Nullable
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        View result = adPlacer.getAdView(position, view, parent);
        if (result == null) {
            result = innerAdapter.getView(adPlacer.getOriginalPosition(position), view, parent);
        }

        // Every returned view, ad or content, is tracked for visibility.
        viewPositions.put(result, position);
        visibilityTracker.addView(result, 0, null);
        return result;
    }

    /**
     * Returns the number of view types the {@code ListView} can recycle. This adds the number of
     * possible ad view types and the number of possible content view types returned by the content
     * adapter.
     */
    @Override
    public int getViewTypeCount() {
        return adPlacer.getAdViewTypeCount() + innerAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return innerAdapter.hasStableIds();
    }

    /**
     * Forwards an item inserted at the given position to the {@code AdPlacer}.
     */
    public void insertItem(final int position) {
        adPlacer.insertAd(position);
    }

    @Override
    public boolean isEmpty() {
        return innerAdapter.isEmpty() && (adPlacer.adjustCount(0) == 0);
    }

    /**
     * Forwards an item removed at the given position to the {@code AdPlacer}.
     */
    public void removeItem(final int position) {
        adPlacer.removeAd(position);
    }

    /**
     * Sets a click listener on the {@code ListView} that ignores clicks on ads and passes content
     * clicks on with the position mapped to the content adapter's coordinates.
     */
    public void setOnClickListener(@NonNull ListView listView,
                                   @Nullable final AdapterView.OnItemClickListener listener) {
        if (listView == null) {
            return;
        }

        if (listener == null) {
            listView.setOnItemClickListener(null);
            return;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!adPlacer.isAdPosition(position)) {
                    listener.onItemClick(adapterView, view, adPlacer.getOriginalPosition(position), id);
                }
            }
        });
    }

    /**
     * As with {@link #setOnClickListener}, this adjusts the position for selection in the
     * listener.
     */
    public void setOnItemLongClickListener(
            @NonNull ListView listView,
            @Nullable final AdapterView.OnItemLongClickListener listener) {
        if (listView == null) {
            return;
        }

        if (listener == null) {
            listView.setOnItemLongClickListener(null);
            return;
        }

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                return isAd(position) || listener.onItemLongClick(adapterView, view, adPlacer.getOriginalPosition(position), id);
            }
        });
    }

    /**
     * As with {@link #setOnClickListener}, this adjusts the position for selection in the
     * listener.
     */
    public void setOnItemSelectedListener(
            @NonNull ListView listView,
            @Nullable final AdapterView.OnItemSelectedListener listener) {
        if (listView == null) {
            return;
        }

        if (listener == null) {
            listView.setOnItemSelectedListener(null);
            return;
        }

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isAd(position)) {
                    listener.onItemSelected(adapterView, view, adPlacer.getOriginalPosition(position), id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                listener.onNothingSelected(adapterView);
            }
        });
    }

    /**
     * When you wish to set the selection position of a {@code ListView} that sits atop a
     * {@code WelsaLinAdAdapter}, you should use this method instead. This adjusts from
     * {@code WelsaLinAdAdapter}'s coordinates (ignoring placed ads) to {@code ListView}'s
     * coordinates (counting placed ads), then uses that position to setSelection() on the
     * {@code ListView}.
     */
    public void setSelection(@NonNull ListView listView,
                             final int position) {
        if (listView == null) {
            return;
        }
        listView.setSelection(adPlacer.adjustPosition(position));
    }

    /**
     * When you wish to smooth scroll to a position in a {@code ListView} that sits atop a
     * {@code WelsaLinAdAdapter}, you should use this method instead. This adjusts from
     * {@code WelsaLinAdAdapter}'s coordinates (ignoring placed ads) to {@code ListView}'s
     * coordinates (counting placed ads), then uses that position to smoothScrollToPosition() on
     * the {@code ListView}.
     */
    public void smoothScrollToPosition(@NonNull ListView listView,
                                       final int position) {
        if (listView == null) {
            return;
        }
        listView.smoothScrollToPosition(adPlacer.adjustPosition(position));
    }

    /**
     * Returns whether the given {@code ListView} position holds an ad.
     */
    public boolean isAd(final int position) {
        return adPlacer.isAdPosition(position);
    }

    public int getOriginalPosition(final int position) {
        return adPlacer.getOriginalPosition(position);
    }

    /**
     * Starts loading ads with the given parameters.
     */
    public void loadAds(final @NonNull AdapterAdParams params) {
        lastLogTag = AdapterAdParams.TAG;
        adPlacer.loadAds(params);
    }

    public void refreshAds(final @NonNull ListView listView, final @NonNull AdapterAdParams params) {

        lastLogTag = AdapterAdParams.TAG;
        if (listView == null) {
            LogUtil.e(lastLogTag, StringLookup.decode(""));
            return;
        }

        int scrollOffset = 0;
        View firstVisibleView = listView.getChildAt(0);
        if (firstVisibleView != null) {
            scrollOffset = firstVisibleView.getTop();
        }
        int currentStartSelection = listView.getFirstVisiblePosition();
        int previousStartSelection = Math.max(currentStartSelection - 1, 0);
        while (isAd(previousStartSelection) && previousStartSelection > 0) {
            previousStartSelection--;
        }

        int currentLastSelection = listView.getLastVisiblePosition();
        int previousLastSelection = currentLastSelection;
        while (isAd(previousLastSelection) && previousLastSelection < (getCount() - 1)) {
            previousLastSelection++;
        }

        // content position of the first non-ad item before the visible area
        int previousStart = getOriginalPosition(previousStartSelection);

        // range after the visible area
        int rangeStart = adPlacer.toAdPosition(previousLastSelection + 1);
        int rangeEnd = adPlacer.toAdPosition(getCount());

        adPlacer.applyAdRange(rangeStart, rangeEnd);

        int shift = adPlacer.applyAdRange(0, previousStart);
        if (shift > 0) {
            // keep the first visible item in place
            listView.setSelectionFromTop(currentStartSelection - shift, scrollOffset);
        }

        loadAds(params);
    }
}
