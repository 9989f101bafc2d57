/*
 * Checks that the interstitial activity shows a view registered under a key inside its creative
 * container and tells that view when it is shown and closed, and that an unknown key makes it
 * finish at once. The view is put into AdViewRegistry before launch, and launch turns the intent
 * recorded by InterstitialActivity.launch into a running activity.
 */
package com.welsalin.ads.core.internal.creative.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;

import com.welsalin.ads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.view.AdShownAwareView;
import app.ad.view.AdViewRegistry;
import app.util.OrientationLock;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity from the very intent InterstitialActivity.launch asked the application
     * to start, so the key reaches it as the real launch passes it.
     */
    private ActivityController<InterstitialActivity> launch(String key) {
        InterstitialActivity.launch(app, key, OrientationLock.UNSPECIFIED);
        return Robolectric.buildActivity(InterstitialActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void showsTheRegisteredViewFullScreenAndReportsShownAndClosed() {
        final List<String> events = new ArrayList<>();
        AdShownAwareView view = new AdShownAwareView(app);
        view.setAdShownListener(new AdShownAwareView.AdShownListener() {
            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onClose() {
                events.add("closed");
            }
        });
        // The view must be registered before launch: the checks straight after setup show it is
        // looked up and attached while the activity is set up.
        AdViewRegistry.getInstance().putAd("<p>ad</p>1", view);

        ActivityController<InterstitialActivity> controller = launch("<p>ad</p>1");
        ViewGroup container = controller.get().findViewById(R.id.welsalin_ads_creative_container);
        assertEquals(container, view.getParent());
        assertEquals(Arrays.asList("shown"), events);

        controller.get().findViewById(R.id.welsalin_ads_creative_close).performClick();
        assertTrue(controller.get().isFinishing());
        // The closed event is only checked once the finishing activity has been taken through
        // pause, stop and destroy.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("shown", "closed"), events);
    }

    @Test
    public void unknownKeyFinishesAtOnce() {
        assertTrue(launch("nothing registered").get().isFinishing());
    }
}
