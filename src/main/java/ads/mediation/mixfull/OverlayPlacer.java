/*
 * Places one overlay view inside an Activity's android.R.id.content frame and keeps its
 * FrameLayout margins in step with the chosen alignment, dp offsets, size and display-cutout safe
 * insets. Construction adds the view hidden and marked detached. attach shows it, detach removes
 * it, and attachToActivity moves both the view and the layout listener to another activity. All
 * view work goes through runOnUiThread, and every repositioning path ends in getLayoutParams,
 * which rebuilds the parameters from the current fields each time. A layout-change listener on the
 * window's root view reapplies the parameters when the root bounds change while the view is
 * attached.
 */
package ads.mediation.mixfull;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.welsalin.ads.core.api.ad.UnityAdPosition;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;

import ads.adapter.base.BannerUtil;
import app.StringDecoder;

/**
 * 作用：在Activity的内容布局上控位覆盖控件,并在布局变化时刷新位置
 */
public class OverlayPlacer {
    /**
     * 是否已移除
     */
    public boolean detached;

    /**
     * Safe-area distances in pixels taken from the display cutout; all four stay 0 when no cutout
     * data is available.
     */
    public static class Insets {
        public int top = 0, bottom = 0, left = 0, right = 0;
    }

    public static final String TAG = StringDecoder.decode("");

    public final String placeholder = StringDecoder.decode("");

    public Activity activity;
    public View.OnLayoutChangeListener layoutListener;

    /**
     * 对齐位置
     */
    public int position = UnityAdPosition.POSITION_CUSTOM;
    /**
     * x偏移
     */
    public int dpX;
    /**
     * y偏移
     */
    public int dpY;
    /**
     * Requested size in pixels; a value of 0 or less leaves that dimension at WRAP_CONTENT. The
     * setters only store the value, so it takes effect on the next layout refresh.
     */
    public int width, height;
    /**
     * Screen y of the matched content child, recorded once at construction and added only to the
     * top margin of custom placement.
     */
    public int screenOffsetY;
    /**
     * 控位的parent
     */
    public ViewGroup contentParent;
    /**
     * 控位的控件
     */
    public View overlayView;

    /**
     * Field setup, the child scan and view insertion all happen inside the posted runnable, so
     * overlayView and contentParent stay null until it runs. When called on the UI thread,
     * runOnUiThread runs it immediately.
     */
    public OverlayPlacer(final Activity activity, final View overlayView) {
        this.activity = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverlayPlacer.this.overlayView = overlayView;

                OverlayPlacer.this.dpX = 0;
                OverlayPlacer.this.dpY = 0;
                OverlayPlacer.this.detached = true;
                OverlayPlacer.this.position = UnityAdPosition.POSITION_CUSTOM;
                OverlayPlacer.this.overlayView.setVisibility(View.GONE);

                OverlayPlacer.this.contentParent = OverlayPlacer.this.activity.findViewById(android.R.id.content);

                // Looks for the first content child whose class name equals a decoded constant; if
                // none matches, screenOffsetY stays 0.
                View matchedView = null;
                for (int i = 0; i < contentParent.getChildCount(); i++) {
                    View view = contentParent.getChildAt(i);
                    String className = view.getClass().getName();
                    if (className.equals(StringDecoder.decode(""))) {
                        matchedView = view;
                        break;
                    }
                }

                //记录匹配控件在屏幕上的y偏移
                if (matchedView != null) {
                    int[] location = new int[2];

                    // Any failure while reading the location is printed and leaves screenOffsetY
                    // at 0.
                    try {
                        matchedView.getLocationOnScreen(location);
                        OverlayPlacer.this.screenOffsetY = location[1];

                        LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + location[0] + StringDecoder.decode("") + location[1] + StringDecoder.decode(""));
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }

                // The view is added now but stays GONE and detached, so a later attach finds it
                // already parented and only refreshes parameters and shows it.
                contentParent.addView(OverlayPlacer.this.overlayView, getLayoutParams());
                layoutListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Layout passes that leave the root bounds unchanged are ignored, and
                        // changes while detached are skipped, so the view is repositioned only
                        // when the window geometry actually moved.
                        boolean boundsChanged = !((left == oldLeft && right == oldRight && bottom == oldBottom && top == oldTop));
                        if (!boundsChanged) return;

                        if (!detached) {
                            applyLayoutParams();
                        }
                    }
                };
                // The listener sits on the window's root view, so it must be moved in
                // attachToActivity and removed in destroy along with the activity.
                OverlayPlacer.this.activity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(layoutListener);
            }
        });
    }

    /**
     * 刷新控件的布局
     */
    public final void applyLayoutParams() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped while detached, so a late layout callback cannot push parameters onto a
                // view that detach has removed.
                if (overlayView != null && !detached) {
                    overlayView.setLayoutParams(getLayoutParams());
                }
            }
        });
    }

    public final Insets getSafeInsets() {
        Insets insets = new Insets();
        // Cutout insets exist only from API 28. Earlier devices, a missing window, root insets not
        // yet available because the view is not attached, or no cutout all yield zeros.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return insets;

        Window win = activity.getWindow();
        if (win == null) return insets;

        WindowInsets windowInsets = win.getDecorView().getRootWindowInsets();
        if (windowInsets == null) return insets;

        DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout == null) return insets;

        insets.top = cutout.getSafeInsetTop();
        insets.left = cutout.getSafeInsetLeft();
        insets.bottom = cutout.getSafeInsetBottom();
        insets.right = cutout.getSafeInsetRight();

        LogUtil.d(TAG, StringDecoder.decode("") + insets.top + StringDecoder.decode("") + insets.left + StringDecoder.decode("") + insets.bottom + StringDecoder.decode("") + insets.right);

        return insets;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Switching to POSITION_CUSTOM makes getLayoutParams use the offsets as direct margins plus
     * screenOffsetY, rather than as nudges away from an aligned edge.
     */
    public void setOffsets(final int dpX, final int dpY) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverlayPlacer.this.position = UnityAdPosition.POSITION_CUSTOM;
                OverlayPlacer.this.dpX = dpX;
                OverlayPlacer.this.dpY = dpY;

                applyLayoutParams();
            }
        });
    }

    /**
     * Unlike setOffsets, keeps the given alignment, so the offsets shift the view away from that
     * edge inside the safe insets.
     */
    public void setPositionAndOffsets(final int position, final int dpX, final int dpY) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverlayPlacer.this.position = position;
                OverlayPlacer.this.dpX = dpX;
                OverlayPlacer.this.dpY = dpY;

                applyLayoutParams();
            }
        });
    }

    /**
     * For a different activity, the view is first removed from the old content frame, so attach
     * sees no parent and adds it to the new one. For the same activity, the view is just
     * reattached. The runnable is posted through the old activity.
     */
    public void attachToActivity(final Activity activity) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != OverlayPlacer.this.activity) {
                    OverlayPlacer.this.contentParent.removeView(OverlayPlacer.this.overlayView);
                    OverlayPlacer.this.activity.getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(layoutListener);
                    OverlayPlacer.this.activity = activity;
                    activity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(layoutListener);

                    OverlayPlacer.this.contentParent = activity.findViewById(android.R.id.content);
                }
                OverlayPlacer.this.attach();
            }
        });
    }

    public boolean isAttached() {
        return !this.detached;
    }

    /**
     * Clears detached before either branch, because applyLayoutParams does nothing while detached.
     * A view still in a parent, as after construction, only gets fresh parameters and is shown. A
     * view removed by detach or attachToActivity is added again with new parameters.
     */
    public void attach() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverlayPlacer.this.detached = false;
                if (OverlayPlacer.this.overlayView.getParent() == null) {
                    OverlayPlacer.this.contentParent.addView(OverlayPlacer.this.overlayView, getLayoutParams());
                    OverlayPlacer.this.overlayView.setVisibility(View.VISIBLE);
                } else {
                    OverlayPlacer.this.applyLayoutParams();
                    OverlayPlacer.this.setOverlayVisible();
                }
            }
        });
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Removes the view from the content frame but keeps the layout listener, so attach can bring
     * it back with recalculated parameters.
     */
    public void detach() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverlayPlacer.this.detached = true;
                OverlayPlacer.this.overlayView.setVisibility(View.GONE);
                OverlayPlacer.this.contentParent.removeView(OverlayPlacer.this.overlayView);
            }
        });
    }

    /**
     * Resets both offsets to 0, so the view sits exactly at the aligned edge inside the safe
     * insets.
     */
    public void setPositionOnly(final int position) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverlayPlacer.this.position = position;

                OverlayPlacer.this.dpX = 0;
                OverlayPlacer.this.dpY = 0;

                OverlayPlacer.this.applyLayoutParams();
            }
        });
    }

    /**
     * Removes the view from whatever parent holds it, not only contentParent, then unhooks the
     * layout listener from the current activity's root view.
     */
    public void destroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OverlayPlacer.this.overlayView != null) {
                    ViewParent p = OverlayPlacer.this.overlayView.getParent();
                    if (p instanceof ViewGroup) {
                        ((ViewGroup) p).removeView(OverlayPlacer.this.overlayView);
                    }
                }
                OverlayPlacer.this.activity.getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(OverlayPlacer.this.layoutListener);
            }
        });
    }

    public final void setOverlayVisible() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverlayPlacer.this.overlayView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds fresh parameters from the current fields. Gravity comes from position, and the bottom
     * and right margins start at the cutout insets. Custom placement ignores insets and clamps
     * each offset at 0. For example, if dpY converts to 30 px, topMargin becomes 30 +
     * screenOffsetY, and a negative dpX gives leftMargin 0.
     */
    public final FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (width > 0) lp.width = this.width;
        if (height > 0) lp.height = this.height;

        LogUtil.d(TAG, StringDecoder.decode("") + UnityAdPosition.getDesc(position));

        lp.gravity = BannerUtil.toGravity(this.position);

        boolean plain = (this.position == UnityAdPosition.POSITION_CUSTOM);

        Insets safe = plain ? new Insets() : getSafeInsets();

        int startOffset = safe.left, topOffset = safe.top;

        lp.bottomMargin = safe.bottom;
        lp.rightMargin = safe.right;

        if (plain) {
            int xPx = (int) BannerUtil.dpToPx(this.dpX);
            int xOffset = xPx >= startOffset ? xPx : startOffset;
            int yPx = (int) BannerUtil.dpToPx(this.dpY);
            int yOffset = yPx >= topOffset ? yPx : topOffset;
            lp.leftMargin = xOffset;
            lp.topMargin = yOffset + screenOffsetY;
        } else {
            // Every aligned position starts its leftMargin at the left inset, including
            // right-anchored ones.
            lp.leftMargin = startOffset;

            // Only the top row starts below the top inset; the other positions keep topMargin 0
            // before the offset is applied.
            if (position == UnityAdPosition.POSITION_TOP || position == UnityAdPosition.POSITION_TOP_LEFT || position == UnityAdPosition.POSITION_TOP_RIGHT) {
                lp.topMargin = topOffset;
            }

            // Top rows and center add the vertical offset to topMargin; the rest subtract it from
            // bottomMargin. With a top inset of 80 px and dpY converting to 20 px, TOP_LEFT gets
            // topMargin 100. With a bottom inset of 40 px, BOTTOM gets bottomMargin 20.
            if (position == UnityAdPosition.POSITION_TOP || position == UnityAdPosition.POSITION_TOP_LEFT
                    || position == UnityAdPosition.POSITION_TOP_RIGHT || position == UnityAdPosition.POSITION_CENTER) {
                lp.topMargin += ScreenUtil.dp2px(activity, dpY);
            } else {
                lp.bottomMargin -= ScreenUtil.dp2px(activity, dpY);
            }

            // Left-anchored positions, TOP, BOTTOM and CENTER add the horizontal offset to
            // leftMargin; any other value subtracts it from rightMargin.
            if (position == UnityAdPosition.POSITION_TOP || position == UnityAdPosition.POSITION_BOTTOM
                    || position == UnityAdPosition.POSITION_TOP_LEFT || position == UnityAdPosition.POSITION_BOTTOM_LEFT
                    || position == UnityAdPosition.POSITION_CENTER) {
                lp.leftMargin += ScreenUtil.dp2px(activity, dpX);
            } else {
                lp.rightMargin -= ScreenUtil.dp2px(activity, dpX);
            }
        }

        return lp;
    }
}
