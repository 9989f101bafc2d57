/*
 * Checks MixFullAdActivity's static hand-off. showAd stores a holder carrying the ad type, view,
 * line item and close listener, then starts the activity by intent. The activity built from that
 * intent places the holder's view inside layout_adview and shows the close button. Clicking the
 * button calls the listener, finishes the activity and leaves the static holders collection empty.
 */
package com.welsalin.ads.core.api.ad.mixfull;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.ads.lineitem.LineItem;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.model.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MixFullAdActivityTest {

    @Test
    public void showAdOpensActivityWithAdAndCloseButton() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda record the close call, because captured locals must
        // be effectively final.
        final boolean[] closed = {false};
        MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
        holder.adType = AdType.Native;
        holder.view = new View(app);
        holder.lineItem = LineItem.create();
        holder.listener = () -> closed[0] = true;
        MixFullAdActivity.showAd(app, holder);

        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MixFullAdActivity.class.getName(), intent.getComponent().getClassName());
        MixFullAdActivity activity = Robolectric.buildActivity(MixFullAdActivity.class, intent).setup().get();
        assertSame(activity.findViewById(R.id.layout_adview), holder.view.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageview_close).getVisibility());

        activity.findViewById(R.id.imageview_close).performClick();
        assertTrue(closed[0]);
        assertTrue(activity.isFinishing());
        // The holder is removed once the activity closes, so nothing stays in the static
        // collection.
        assertTrue(MixFullAdActivity.holders.isEmpty());
    }
}
