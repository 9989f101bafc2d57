package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by both load calls, so the final string records the outcomes in order, each as "ok"
     * or "failed", then the action, then a semicolon.
     */
    private final StringBuilder results = new StringBuilder();

    private void load(String url) {
        new AdLoader.Builder().setSource(AdLoader.DEFAULT_SOURCE).addCallback(new AdLoader.Callback() {
            @Override
            public void urlHandlingSucceeded(@NonNull String url, @NonNull UrlAction action) {
                results.append("ok ").append(action).append(';');
            }

            @Override
            public void urlHandlingFailed(@NonNull String url, @NonNull UrlAction action) {
                results.append("failed ").append(action).append(';');
            }
        }).build().load(app, url);
    }

    @Test
    public void otherSchemesGoThroughIntentLauncherAndFailWhenNothingResolves() {
        load("market://details?id=unresolved");
        // No activity matches the first URL, so nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=game"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        // Robolectric matches the resolve info against this intent, so the second load must use
        // the same URI, id=game, for resolution to succeed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        load("market://details?id=game");

        assertEquals(Uri.parse("market://details?id=game"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals("failed OPEN_INTENT;ok OPEN_INTENT;", results.toString());
    }
}
