/*
 * Reports one impression for an ad view once it is actually visible on screen, and wires one click
 * listener through whole view trees. checkImpression stores the view and listener, clears the
 * impressed flag, and inserts a zero-size CheckWindowVisibilityView probe whose window-visibility
 * callbacks drive InnerHandler. When the window becomes VISIBLE the handler is kicked at once and
 * onVisible fires. Any other visibility cancels pending checks and fires onHiden. The handler
 * calls checkVisible on the main thread and keeps polling until it passes, then sets impressed and
 * calls onImpression. destroy() sets the flag that makes the handler ignore further messages.
 */
package com.welsalin.ads.core.api.ad.interaction;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

@Deprecated
public class InteractionChecker {
    public final String tag = StringLookup.get("");

    // Re-checks visibility every 100 ms until the view is visible, then reports a single impression.
    public static class InnerHandler extends Handler {
        /**
         * Held weakly so that delayed messages waiting in the main queue do not keep the checker
         * alive; once it is collected, handleMessage simply returns.
         */
        public WeakReference<InteractionChecker> checkerRef;

        public InnerHandler(InteractionChecker checker) {
            // Bound to the main looper so checkVisible reads view state and calls listeners on the
            // UI thread.
            super(Looper.getMainLooper());
            checkerRef = new WeakReference<>(checker);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final InteractionChecker checker = checkerRef.get();
            if (checker == null) {
                return;
            }

            // 0x01000 is the only message code posted, by the probe callback and by the retry
            // below. Messages still queued after destroy() are ignored here, because destroy()
            // only sets the flag.
            if (msg.what == 0x01000 && !checker.destroyed) {
                checker.log(StringLookup.get(""));
                if (checker.checkVisible()) {
                    checker.log(StringLookup.get(""));
                    // Once impressed, later successful checks (for example after the window is
                    // hidden and shown again) only log, until checkImpression resets the flag.
                    if (checker.impressed) {
                        checker.log(StringLookup.get(""));
                    } else {
                        checker.log(StringLookup.get(""));
                        checker.impressed = true;
                        if (checker.impressionListener != null) {
                            checker.impressionListener.onImpression();
                        }
                    }
                } else {
                    checker.log(StringLookup.get(""));
                    // Rescheduled only on failure, so polling ends with the first successful
                    // check.
                    sendEmptyMessageDelayed(0x01000, 100);
                }
            }
        }
    }

    public ViewGroup monitoredView;
    public Context context;

    public InteractionChecker(final Context context) {
        this.context = context;
        handler = new InnerHandler(this);
    }

    @Deprecated
    public void checkClick(View rootView, List<View> clickViews, View.OnClickListener clickListener) {
        checkClick(rootView, clickListener);
        if (clickViews != null && !clickViews.isEmpty()) {
            for (View clickView : clickViews) {
                checkClick(clickView, clickListener);
            }
        }
    }
    public void checkClick(List<View> clickViews, View.OnClickListener clickListener){
        if (clickViews != null && !clickViews.isEmpty()) {
            for (View clickView : clickViews) {
                checkClick(clickView, clickListener);
            }
        }
    }

    /**
     * Recursive, so a tap anywhere inside a ViewGroup reaches the same listener. Any click
     * listener a descendant already had is replaced. A null view or listener does nothing.
     */
    public void checkClick(final View view, final View.OnClickListener clickListener) {
        if (view != null && clickListener != null) {
            if (view instanceof ViewGroup) {
                view.setOnClickListener(clickListener);

                ViewGroup parent = ((ViewGroup) view);
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    checkClick(child, clickListener);
                }
            } else {
                view.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Both arguments are required; otherwise the call is a no-op and the earlier monitoring state
     * stays. Resetting impressed lets each new session report once.
     */
    public void checkImpression(final ViewGroup monitoredView, final ImpressionListener impressionListener) {
        if (monitoredView != null && impressionListener != null) {
            impressed = false;
            this.monitoredView = monitoredView;
            this.impressionListener = impressionListener;
            CheckWindowVisibilityView checkView = new CheckWindowVisibilityView(monitoredView.getContext(), new WindowVisibilityListener() {
                @Override
                public void onWindowVisibilityChanged(int visibility) {
                    if (visibility == View.VISIBLE) {
                        log(StringLookup.get(""));
                        if (handler != null) {
                            // Pending messages are removed before posting, so repeated VISIBLE
                            // callbacks never run two polling chains at once.
                            handler.removeMessages(0x01000);
                            handler.sendEmptyMessageDelayed(0x01000, 0);
                        }

                        // Reads the field rather than the captured parameter, so the listener from
                        // the most recent checkImpression call is notified.
                        if (InteractionChecker.this.impressionListener != null) {
                            InteractionChecker.this.impressionListener.onVisible();
                        }
                    } else {
                        log(StringLookup.get(""));
                        if (handler != null) {
                            handler.removeMessages(0x01000);
                        }

                        if (InteractionChecker.this.impressionListener != null) {
                            InteractionChecker.this.impressionListener.onHiden();
                        }
                    }
                }
            });
            // Only the first existing probe is removed, so repeated calls on the same container
            // keep a single probe.
            View view = null;
            int count = monitoredView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = monitoredView.getChildAt(i);
                if (child instanceof CheckWindowVisibilityView) {
                    view = child;
                    break;
                }
            }
            if (view != null) {
                monitoredView.removeView(view);
            }
            // Zero-size layout params keep the probe from taking space. It receives
            // window-visibility callbacks only while it is attached under monitoredView.
            monitoredView.addView(checkView, new ViewGroup.LayoutParams(0, 0));
        }
    }

    // Diagnostic output is disabled; messages are discarded.
    public final void log(String msgToLog){
    }

    public interface WindowVisibilityListener {
        void onWindowVisibilityChanged(int visibility);
    }

    /**
     * Inner, not static, so it can use the enclosing checker's log.
     */
    public class CheckWindowVisibilityView extends View {
        public WindowVisibilityListener listener;

        public CheckWindowVisibilityView(Context context, WindowVisibilityListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            log(StringLookup.get("") + visibility);
            super.onWindowVisibilityChanged(visibility);
            WindowVisibilityListener listener = this.listener;
            if (listener != null) {
                listener.onWindowVisibilityChanged(visibility);
            }
        }
    }

    /**
     * A view may extend up to 99% of its own size past a screen edge and still count as visible.
     * For width 200, maxOffsetX is (int)198.0 = 198, so x = -198 passes and x = -199 fails.
     */
    private static final double MAX_OFFSET_PERCENT = 99.0;

    public ImpressionListener impressionListener;

    public boolean impressed;
    public boolean destroyed;
    /**
     * Cheap null and attachment checks come first, then alpha, then on-screen bounds, and finally
     * the screen-on state. Any failing step returns false, which makes InnerHandler retry.
     */
    public final boolean checkVisible() {
        if (context == null) {
            log(StringLookup.get(""));
            return false;
        }
        if (monitoredView == null) {
            log(StringLookup.get(""));
            return false;
        }
        if (monitoredView.getParent() == null) {
            log(StringLookup.get(""));
            return false;
        }
        if (!monitoredView.isShown()) {
            log(StringLookup.get(""));
            return false;
        }
        if (!ViewCompat.isAttachedToWindow(getRootView(monitoredView))) {
            log(StringLookup.get(""));
            return false;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // An alpha below 0.9 counts as hidden. getAlpha exists only from API 11, so the check
            // is skipped on older devices.
            if(monitoredView.getAlpha() < 0.9f) {
                log(StringLookup.get(""));
                return false;
            }
        }
        int width = monitoredView.getWidth();
        int height = monitoredView.getHeight();
        int[] pos = new int[2];
        // Any throwable from getLocationOnScreen is treated as not visible rather than propagated.
        try {
            monitoredView.getLocationOnScreen(pos);
            log(StringLookup.get("") + pos[0] + StringLookup.get("") + pos[1] + StringLookup.get(""));
        } catch (Exception | Error e) {
            log(StringLookup.get(""));
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxOffsetX = (int) (width * MAX_OFFSET_PERCENT / 100.0);
        if (pos[0] < 0 && Math.abs(pos[0]) > maxOffsetX) {
            log(StringLookup.get(""));
            return false;
        }
        // Overflow past the right edge. With width 200, screen width 1080 and x = 1000, the
        // overflow is 1000 + 200 - 1080 = 120, which is at most 198, so the view passes.
        if ((pos[0] + width - metrics.widthPixels) > maxOffsetX) {
            log(StringLookup.get(""));
            return false;
        }

        int maxOffsetY = (int) (height * MAX_OFFSET_PERCENT / 100.0);
        if (pos[1] < 0 && Math.abs(pos[1]) > maxOffsetY) {
            log(StringLookup.get(""));
            return false;
        }
        // The same bottom-edge rule using height and screen height.
        if ((pos[1] + height - metrics.heightPixels) > maxOffsetY) {
            log(StringLookup.get(""));
            return false;
        }
        // When every geometric check passes, the result is whatever ScreenUtil.isScreenOn reports.
        return ScreenUtil.isScreenOn(context);
    }

    public void destroy() {
        this.destroyed = true;
    }

    /**
     * Climbs getParent while the parent is a View, returning the topmost View ancestor (or the
     * view itself). That view is what gets the attached-to-window check.
     */
    public final View getRootView(View view) {
        if (view.getParent() != null && view.getParent() instanceof View) {
            return getRootView((View) view.getParent());
        }
        return view;
    }

    public Handler handler;
}
