/*
 * Checks that showing a splash ad for an orientation starts the matching landscape or portrait
 * splash activity, and that a started landscape activity gets its splash ad and then finishes by
 * itself. Robolectric records started intents rather than launching them, so each
 * getNextStartedActivity call takes the next recorded intent in order.
 */
package com.welsalin.ads.core.api.ad.splash;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.welsalin.ads.core.api.ad.SplashAd;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnitySplashActivityTest {

    @Test
    public void showUnityOpensTheOrientationsActivityWhichCloses() {
        Application app = RuntimeEnvironment.getApplication();
        SplashAd splashAd = new SplashAd(app);
        splashAd.setAdUnitId("splash");
        splashAd.showUnity(Configuration.ORIENTATION_LANDSCAPE);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(UnitySplashLandscapeActivity.class.getName(), intent.getComponent().getClassName());
        splashAd.showUnity(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(UnitySplashPortraitActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The intent recorded for the landscape request is reused, so the activity gets whatever
        // showUnity put in it; setup runs it through create, start and resume.
        UnitySplashActivity activity = Robolectric.buildActivity(UnitySplashLandscapeActivity.class, intent).setup().get();
        assertNotNull(activity.splashAd);
        // no ad can be served here: the activity closes on the failure or at the 5 s limit
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
