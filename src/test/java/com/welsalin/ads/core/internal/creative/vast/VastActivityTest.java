/*
 * Runs a VAST video ad end to end against a local HTTP server: the XML is parsed, the chosen media
 * file is downloaded into the video cache, and the VAST activity plays the cached file, opens the
 * click-through address, shows its close button on completion and reports each step to a
 * rewarded-video listener. A second test checks that a download with no answer set up reports
 * false. Download results arrive on the main looper, which download idles by hand.
 */
package com.welsalin.ads.core.internal.creative.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.internal.utils.videocache.VideoDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.vast.RewardedAdListenerRegistry;
import app.ad.vast.VastAdCache;
import app.ad.vast.VastAdInfo;
import app.ad.vast.VastParser;
import app.ad.vast.VastParserTest;
import server.AdServerStandIn;
import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class VastActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits up to about five seconds, 250 rounds of 20 ms, idling the main looper each round so
     * the posted callback can run; null means no answer came in that time.
     */
    private Boolean download(String url) throws InterruptedException {
        Boolean[] result = new Boolean[1];
        VideoDownloader.download(app, url, ok -> result[0] = ok);
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void downloadsTheBestMediaPlaysItAndReportsToTheListener() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            // Only the 400x300 file is answered, so the successful download below requires
            // getMediaFile to have picked that file over the 1920x1080 one.
            server.answer("/fit.mp4", 200, "mp4-bytes");
            String xml = "<VAST version=\"3.0\"><Ad><InLine><Impression>" + server.url() + "/imp</Impression><Creatives><Creative><Linear>"
                    + "<VideoClicks><ClickThrough>http://land/page</ClickThrough></VideoClicks><MediaFiles>"
                    + "<MediaFile width=\"1920\" height=\"1080\">" + server.url() + "/big.mp4</MediaFile>"
                    + "<MediaFile width=\"400\" height=\"300\">" + server.url() + "/fit.mp4</MediaFile>"
                    + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
            VastAdInfo info = VastAdInfo.fromVast(VastParserTest.windowUnderHiddenName(), VastParser.parse(xml));
            // The raw XML string is the key shared by the ad cache, the listener registry and
            // VastActivity.launch, which ties the three together.
            VastAdCache.getInstance().putAd(xml, info);
            TestSdk.start();
            String media = info.getMediaFile().getValue();
            assertTrue(download(media));
            // The cached file is checked byte for byte, and its Uri is what the video view must be
            // given.
            File cached = VideoDownloader.getCacheFile(app, media);
            assertEquals("mp4-bytes", new String(Files.readAllBytes(cached.toPath())));

            List<String> events = new ArrayList<>();
            // A dynamic proxy records the name of each listener method called, in order, and
            // returns null for every call, so the whole callback sequence can be compared at the
            // end.
            RewardedAdListenerRegistry.getInstance().addListener(xml, (RewardedVideoAdListener) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{RewardedVideoAdListener.class},
                    (proxy, method, args) -> {
                        events.add(method.getName());
                        return null;
                    }));
            VastActivity.launch(app, xml);
            Intent intent = shadowOf(app).getNextStartedActivity();
            ActivityController<VastActivity> controller = Robolectric.buildActivity(VastActivity.class, intent).setup();
            VideoView videoView = controller.get().findViewById(R.id.welsalin_ads_vast_video);
            ShadowVideoView video = shadowOf(videoView);
            assertEquals(Uri.fromFile(cached).toString(), video.getVideoURIString());
            // START shows playback was begun during setup, before any prepared callback.
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

            // The shadow video view never prepares or completes on its own, so the test fires the
            // prepared and completion listeners the activity registered.
            video.getOnPreparedListener().onPrepared(null);
            videoView.performClick();
            // A tap on the video starts an activity viewing the ClickThrough address.
            assertEquals(Uri.parse("http://land/page"), shadowOf(app).getNextStartedActivity().getData());
            View close = controller.get().findViewById(R.id.welsalin_ads_vast_close);
            // The close button stays gone until completion is reported.
            assertEquals(View.GONE, close.getVisibility());
            video.getOnCompletionListener().onCompletion(null);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            controller.pause().stop().destroy();
            // Expected order: shown, started after prepare, clicked, completed, rewarded, and
            // closed after the teardown.
            assertEquals(Arrays.asList("onAdShown", "onVideoStarted", "onAdClicked", "onVideoCompleted", "onRewarded", "onAdClosed"), events);
        }
    }

    @Test
    public void failedDownloadReportsFalse() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            // No answer was set up for this path, so the download fails and reports false rather
            // than timing out with null.
            assertFalse(download(server.url() + "/missing.mp4"));
        }
    }
}
