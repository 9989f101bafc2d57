/*
 * Decides when a view group has been on screen long enough to count as an impression, and attaches
 * one click listener across whole view trees. trackImpression stores the target, listener and
 * thresholds, then adds a zero-size helper child to the target. The helper's window-visibility
 * callbacks start or stop a polling runnable on the main looper. Each poll checks the visibility
 * thresholds and whether the screen is on. The first visible poll starts a clock, a later poll
 * reports onImpression once enough time has passed, and losing visibility resets the clock.
 * impressionSent is only ever set to true, so a tracker reports at most one impression.
 */
package com.welsalin.ads.core.api.ad.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.internal.impression.VisibilityTracker;

import java.util.List;

public class InteractionTracker {

    public static final String TAG = StringLookup.lookup("");

    /**
     * These three fields are set only by trackImpression and read by the polling runnable. The
     * runnable is only posted from a helper view that trackImpression added, so these fields are
     * set before it runs.
     */
    public ViewGroup trackedGroup;
    public ImpressionFactor factor;
    public ImpressionListener listener;

    public Handler handler;
    public Runnable visibilityCheck;
    public VisibilityTracker.VisibilityChecker visibilityChecker;

    /**
     * Once true, polling stops for good, because the runnable returns without reposting itself.
     */
    public boolean impressionSent;
    /**
     * Zero means no visible streak is in progress; otherwise this holds the
     * SystemClock.uptimeMillis value from the first visible poll of the current streak.
     */
    public long viewStartTime;

    public InteractionTracker() {
        visibilityChecker = new VisibilityTracker.VisibilityChecker();
        // Bound to the main looper, so the polling reads view state on the UI thread whichever
        // thread builds the tracker.
        handler = new Handler(Looper.getMainLooper());
        visibilityCheck = new Runnable() {
            @Override
            public void run() {
                if (impressionSent) {
                    return;
                }
                boolean isVisible = visibilityChecker.isVisible(trackedGroup, trackedGroup, factor.getMinPercentageViewed(), factor.getMinVisiblePx());
                // 是否亮屏
                boolean isScreenOn = ScreenUtil.isScreenOn(trackedGroup.getContext().getApplicationContext());
                if (isVisible && isScreenOn) {
                    logMessage(StringLookup.lookup(""));
                    // An impression always needs at least two visible polls. The first only starts
                    // the clock and reschedules a check 100 ms later, and only later polls compare
                    // the elapsed time against getMinTimeViewed.
                    if (viewStartTime == 0) {
                        logMessage(StringLookup.lookup(""));
                        viewStartTime = SystemClock.uptimeMillis();
                        postDelayedCheck(100);
                    } else if (visibilityChecker.hasRequiredTimeElapsed(viewStartTime, factor.getMinTimeViewed())) {
                        logMessage(StringLookup.lookup(""));
                        impressionSent = true;
                        if (listener != null) {
                            listener.onImpression();
                        }
                    } else {
                        logMessage(StringLookup.lookup(""));
                        postDelayedCheck(100);
                    }
                } else {
                    // A hidden view or an off screen breaks the streak, so the clock restarts from
                    // zero. Polling slows to every 200 ms but keeps going until the window is
                    // hidden or an impression is sent.
                    logMessage(StringLookup.lookup(""));
                    viewStartTime = 0;
                    postDelayedCheck(200);
                }
            }
        };
    }

    /**
     * The same Runnable instance is posted every time, which lets removeCallbacks(visibilityCheck)
     * cancel any pending check.
     */
    public final void postDelayedCheck(int delay) {
        handler.postDelayed(visibilityCheck, delay);
    }

    /**
     * Sets the listener on a group and recursively on every descendant, so a tap anywhere in the
     * tree reaches the same listener. setOnClickListener replaces any earlier click listener on
     * those views and makes them clickable. A null target or null listener does nothing.
     */
    public void trackClick(View target, View.OnClickListener listener) {
        if (target != null && listener != null) {
            if (target instanceof ViewGroup) {
                target.setOnClickListener(listener);
                ViewGroup viewGroup = (ViewGroup) target;
                int childCount = viewGroup.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View child = viewGroup.getChildAt(index);
                    trackClick(child, listener);
                }
            } else {
                target.setOnClickListener(listener);
            }
        }
    }

    /**
     * A null or empty list is a no-op.
     */
    public void trackClick(List<View> targets, View.OnClickListener listener) {
        if (targets != null && !targets.isEmpty()) {
            for (View target : targets) {
                trackClick(target, listener);
            }
        }
    }

    public void trackImpression(ViewGroup target, ImpressionListener listener) {
        trackImpression(target, null, listener);
    }

    /**
     * Does nothing if the target or listener is null. A repeat call replaces the target, listener
     * and factor, but it leaves impressionSent untouched.
     */
    public void trackImpression(ViewGroup target, ImpressionFactor factor, ImpressionListener listener) {
        if (target != null && listener != null) {
            this.trackedGroup = target;
            this.listener = listener;
            if (factor != null) {
                this.factor = factor;
            } else {
                // 默认值处理
                this.factor = new ImpressionFactor() {
                    @Override
                    public int getMinPercentageViewed() {
                        return 1;
                    }

                    @Override
                    public Integer getMinVisiblePx() {
                        return 1;
                    }

                    @Override
                    public int getMinTimeViewed() {
                        return 0;
                    }
                };
            }
            logMessage(StringLookup.lookup("") + this.factor.getMinPercentageViewed()
                    + StringLookup.lookup("") + this.factor.getMinVisiblePx() +
                    StringLookup.lookup("") + this.factor.getMinTimeViewed());
            CheckWindowVisibilityView checkWindowVisibilityView = new CheckWindowVisibilityView(target.getContext(),
                    new CheckWindowVisibilityView.WindowVisibilityListener() {
                        @Override
                        public void onWindowVisibilityChanged(int visibility) {
                            // Removing before posting keeps at most one check queued, then starts
                            // polling at once, because each run may repost itself.
                            if (visibility == View.VISIBLE) {
                                logMessage(StringLookup.lookup(""));
                                if (handler != null) {
                                    handler.removeCallbacks(visibilityCheck);
                                    handler.post(visibilityCheck);
                                }
                                if (InteractionTracker.this.listener != null) {
                                    InteractionTracker.this.listener.onVisible();
                                }
                            } else {
                                // Hiding stops polling and resets the clock, so time spent before
                                // the hide does not count toward getMinTimeViewed.
                                logMessage(StringLookup.lookup(""));
                                viewStartTime = 0;
                                if (handler != null) {
                                    handler.removeCallbacks(visibilityCheck);
                                }
                                if (InteractionTracker.this.listener != null) {
                                    InteractionTracker.this.listener.onHidden();
                                }
                            }
                        }
                    });
            // 移除原有的视图
            View previousView = null;
            // Removes the first helper left by an earlier call, so repeat calls on the same target
            // do not stack helpers that each drive polling.
            int childCount = target.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = target.getChildAt(index);
                if (child instanceof CheckWindowVisibilityView) {
                    previousView = child;
                    break;
                }
            }
            if (previousView != null) {
                target.removeView(previousView);
            }
            // The 0 by 0 size takes no layout space, yet the helper is still attached to the
            // target's window and so receives its visibility changes.
            target.addView(checkWindowVisibilityView, new ViewGroup.LayoutParams(0, 0));
        }
    }

    // Logging is disabled
    public final void logMessage(String message) {
    }

    /**
     * An invisible child whose only job is to forward its window-visibility changes to the
     * listener given at construction.
     */
    public static class CheckWindowVisibilityView extends View {

        public WindowVisibilityListener listener;

        public CheckWindowVisibilityView(Context context, WindowVisibilityListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            // The superclass runs first, then the change is passed on; a null listener is ignored.
            super.onWindowVisibilityChanged(visibility);
            if (listener != null) {
                listener.onWindowVisibilityChanged(visibility);
            }
        }

        public interface WindowVisibilityListener {
            void onWindowVisibilityChanged(int visibility);
        }
    }
}
