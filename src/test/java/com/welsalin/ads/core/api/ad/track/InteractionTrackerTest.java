/*
 * Drives the impression tracker on a real view inside a Robolectric activity and checks that an
 * impression needs one unbroken spell in sight. The main looper only moves when advance is called,
 * so the tracker's timed checks run only as the test moves the clock.
 */
package com.welsalin.ads.core.api.ad.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InteractionTrackerTest {

    /**
     * Runs every main-looper task due within the given time, moving the clock forward by that
     * much.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The minimum view time counts from the start each time the view comes back into sight: after it was hidden
     * in its window, and after its window was hidden (the screen went off). Windows here stay hidden unless told.
     */
    @Test
    public void impressionNeedsTheMinimumTimeInSightWithoutABreak() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box, new FrameLayout.LayoutParams(100, 100));
        final int[] impressions = {0};
        new InteractionTracker().trackImpression(box, new ImpressionFactor() {
            public int getMinPercentageViewed() { return 50; }
            public Integer getMinVisiblePx() { return null; }
            public int getMinTimeViewed() { return 1000; }
        }, new ImpressionListener() {
            public void onImpression() { impressions[0]++; }
            public void onVisible() { }
            public void onHidden() { }
        });
        // Marking the window visible by hand starts the first spell in sight, which lasts 500 ms
        // before hiding the view breaks it.
        box.dispatchWindowVisibilityChanged(View.VISIBLE);
        advance(500);
        box.setVisibility(View.INVISIBLE);
        advance(1000);
        box.setVisibility(View.VISIBLE);
        advance(300);
        box.dispatchWindowVisibilityChanged(View.GONE);
        advance(1000);
        box.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Worked timeline: 500 ms then a break, 300 ms then the window goes away, so no spell
        // reaches 1000 ms; after the window returns only 300 ms have passed here, and the next
        // 1000 ms brings the spell to 1300 ms and exactly one impression.
        advance(300);
        assertEquals(0, impressions[0]);
        advance(1000);
        assertEquals(1, impressions[0]);
    }
}
