/*
 * Batches visibility checks for a set of views. Adding a view hooks a pre-draw listener on its
 * tree, and each draw pass or add schedules at most one check 100 ms later on the main thread. The
 * check measures every tracked view with VisibilityChecker and hands the full visible and
 * invisible lists to the single listener, so it gets all views each time, not just those that
 * changed. destroy unhooks the listeners and drops the views and the listener.
 */
package com.welsalin.ads.core.internal.impression;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches views and, shortly after each draw, reports which of them are visible enough and which
 * are not.
 */
public class VisibilityTracker {

    public interface VisibilityTrackerListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

    public static final int CHECK_DELAY_MS = 100;

    /**
     * Holds each view's minimum percentage in a one-element array; weak keys let views that are no
     * longer referenced fall out.
     */
    public final Map<View, int[]> trackedViews = new WeakHashMap<>();
    /**
     * Per-view pixel minimum; a null or non-positive value means the percentage rule applies
     * instead.
     */
    public final Map<View, Integer> minVisiblePx = new WeakHashMap<>();
    public final VisibilityChecker checker = new VisibilityChecker();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public VisibilityTrackerListener listener;
    public boolean checkScheduled;

    /**
     * One shared listener is hooked to each view's observer, so destroy has to remove it view by
     * view.
     */
    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            scheduleVisibilityCheck();
            // Returning true lets the draw go ahead; the listener only schedules a check.
            return true;
        }
    };

    public final Runnable visibilityCheck = new Runnable() {
        @Override
        public void run() {
            // Cleared first so draws during or after this run can schedule the next check.
            checkScheduled = false;
            List<View> visible = new ArrayList<>();
            List<View> invisible = new ArrayList<>();
            for (Map.Entry<View, int[]> entry : new ArrayList<>(trackedViews.entrySet())) {
                View view = entry.getKey();
                if (view != null && checker.isVisible(view, entry.getValue()[0], minVisiblePx.get(view))) {
                    visible.add(view);
                } else {
                    invisible.add(view);
                }
            }
            if (listener != null) {
                listener.onVisibilityChanged(visible, invisible);
            }
        }
    };

    public VisibilityTracker(Context context) {
    }

    public void setVisibilityTrackerListener(VisibilityTrackerListener listener) {
        this.listener = listener;
    }

    public void addView(View view, int minPercentageViewed, Integer minVisiblePx) {
        if (view == null) {
            return;
        }
        // Hooking only on the first add keeps the shared listener from being registered twice on
        // one observer; adding again just updates the thresholds.
        if (!trackedViews.containsKey(view)) {
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        trackedViews.put(view, new int[]{minPercentageViewed});
        this.minVisiblePx.put(view, minVisiblePx);
        // Schedules a check even if no draw follows the add.
        scheduleVisibilityCheck();
    }

    public final void scheduleVisibilityCheck() {
        // The flag folds many draws into one check: frames drawn inside the 100 ms window schedule
        // nothing more.
        if (!checkScheduled) {
            checkScheduled = true;
            handler.postDelayed(visibilityCheck, CHECK_DELAY_MS);
        }
    }

    public void destroy() {
        handler.removeCallbacks(visibilityCheck);
        for (View view : new ArrayList<>(trackedViews.keySet())) {
            // ViewTreeObserver throws on use once it is no longer alive, so dead observers are
            // skipped.
            if (view != null && view.getViewTreeObserver().isAlive()) {
                view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        }
        trackedViews.clear();
        minVisiblePx.clear();
        listener = null;
    }

    public static class VisibilityChecker {
        public final Rect clipRect = new Rect();

        /**
         * Uses uptime, the same clock ImpressionTracker stamps with; start 5,000, now 5,900 and
         * minimum 1,000 gives false.
         */
        public boolean hasRequiredTimeElapsed(long startTimeMillis, int minTimeViewedMillis) {
            return SystemClock.uptimeMillis() - startTimeMillis >= minTimeViewedMillis;
        }

        public boolean isVisible(View view, int minPercentageViewed, Integer minVisiblePx) {
            // Passes the view's own root so the attachment check applies to its window.
            return view != null && isVisible(view.getRootView(), view, minPercentageViewed, minVisiblePx);
        }

        /**
         * Whether the view is shown in an attached tree with at least minVisiblePx pixels (when
         * given and above 0) or else minPercentageViewed percent of its area on screen.
         */
        public boolean isVisible(View rootView, View view, int minPercentageViewed, Integer minVisiblePx) {
            // Fails for a root with no parent, a view that is hidden or has a hidden ancestor, a
            // zero-sized view, or one wholly off screen; getGlobalVisibleRect fills clipRect with
            // the part on screen.
            if (view == null || rootView == null || rootView.getParent() == null || !view.isShown()
                    || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(clipRect)) {
                return false;
            }
            // Long math keeps large areas from overflowing int.
            long visibleArea = (long) clipRect.width() * clipRect.height();
            if (minVisiblePx != null && minVisiblePx > 0) {
                return visibleArea >= minVisiblePx;
            }
            long totalArea = (long) view.getWidth() * view.getHeight();
            // Cross-multiplied to avoid rounding: a 400×300 view at 50% needs 100·visible ≥
            // 50·120,000, so at least 60,000 visible pixels.
            return 100 * visibleArea >= (long) minPercentageViewed * totalArea;
        }
    }
}
