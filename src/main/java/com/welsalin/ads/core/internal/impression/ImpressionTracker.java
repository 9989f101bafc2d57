/*
 * Turns visibility reports into one-shot impressions. track stores a view with its callback and
 * asks the VisibilityTracker to watch it at a 1% or 50% threshold. The listener set in the
 * constructor stamps when each tracked view became visible and forgets views that went out of
 * sight. The poll runnable then repeats every 250 ms on the main thread until a stamped view has
 * stayed visible for getMinTimeViewed, reports it once and drops it. setIsInnerAdapter must come
 * before track, because track reads the flag to pick the threshold, while the time rule reads it
 * again at each poll.
 */
package com.welsalin.ads.core.internal.impression;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reports a tracked view once it has stayed visible long enough: the SDK's own "call show"
 * tracking (inner adapter) counts any visible pixel at once; otherwise half of the view must be
 * visible for a second.
 */
public class ImpressionTracker {

    public static final int POLL_MS = 250;

    public final VisibilityTracker visibilityTracker;
    public final VisibilityTracker.VisibilityChecker checker = new VisibilityTracker.VisibilityChecker();
    /**
     * Weak keys let a view that is no longer referenced fall out without an explicit untrack;
     * otherwise an entry lives until its impression fires or destroy runs.
     */
    public final Map<View, SimpleImpressionInterface> trackedViews = new WeakHashMap<>();
    /**
     * Uptime in ms when the view was first seen visible since it last went invisible; only views
     * also present in trackedViews get an entry.
     */
    public final Map<View, Long> visibleSince = new WeakHashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean isInnerAdapter;

    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Iterates a copy because matched views are removed from both maps inside the loop.
            for (Map.Entry<View, Long> entry : new ArrayList<>(visibleSince.entrySet())) {
                View view = entry.getKey();
                SimpleImpressionInterface impression = trackedViews.get(view);
                // With the inner adapter the minimum is 0, so a view fires at the first poll after
                // it is seen; otherwise a view stamped at 10,000 ms fires at the first poll at or
                // after 11,000 ms.
                if (impression != null && checker.hasRequiredTimeElapsed(entry.getValue(), getMinTimeViewed())) {
                    trackedViews.remove(view);
                    visibleSince.remove(view);
                    impression.recordImpression(view);
                }
            }
            // Rescheduling stops once no view is waiting, and the next visibility report starts it
            // again.
            if (!visibleSince.isEmpty()) {
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    public ImpressionTracker(Context context) {
        visibilityTracker = new VisibilityTracker(context);
        visibilityTracker.setVisibilityTrackerListener(new VisibilityTracker.VisibilityTrackerListener() {
            @Override
            public void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews) {
                for (View view : visibleViews) {
                    // Keeps the first stamp so repeated reports of a still-visible view don't
                    // restart its timer.
                    if (trackedViews.containsKey(view) && !visibleSince.containsKey(view)) {
                        visibleSince.put(view, SystemClock.uptimeMillis());
                    }
                }
                for (View view : invisibleViews) {
                    visibleSince.remove(view);
                }
                // Removing before posting keeps a single poll pending however often reports
                // arrive.
                handler.removeCallbacks(poll);
                if (!visibleSince.isEmpty()) {
                    handler.post(poll);
                }
            }
        });
    }

    public void setIsInnerAdapter(boolean isInnerAdapter) {
        this.isInnerAdapter = isInnerAdapter;
    }

    public final int getMinTimeViewed() {
        return isInnerAdapter ? 0 : 1000;
    }

    public void track(View view, SimpleImpressionInterface impression) {
        if (view == null || impression == null) {
            return;
        }
        trackedViews.put(view, impression);
        // Null minimum pixels makes the percentage rule apply: with 1%, a 200×100 view needs 200
        // visible pixels, with 50% it needs 10,000.
        visibilityTracker.addView(view, isInnerAdapter ? 1 : 50, null);
    }

    public void destroy() {
        // The poll is removed first so no impression is reported once teardown starts.
        handler.removeCallbacks(poll);
        visibilityTracker.destroy();
        trackedViews.clear();
        visibleSince.clear();
    }
}
