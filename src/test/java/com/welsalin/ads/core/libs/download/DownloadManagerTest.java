/*
 * Downloads APK files through DownloadManager from a local HTTP server and checks the listener
 * events: start, progress and completion for a fresh download, completion at once with no new
 * request when the file is already there, an existed answer for a second call while one runs, and
 * failure after retries. Each event is stored as a string in events, and waitFor idles the main
 * looper until the wanted event appears. A new server and init per test keep the request counts
 * apart.
 */
package com.welsalin.ads.core.libs.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager manager = new DownloadManager();
    private final List<String> events = new ArrayList<>();
    private AdServerStandIn server;

    /**
     * Each event is turned into one string with its arguments, so a whole sequence can be compared
     * with a single equals.
     */
    private final DownloadListener listener = new DownloadListener() {
        public void onDownloadStart(String url) { events.add("start"); }
        public void onDownloadExisted(String url) { events.add("existed"); }
        public void onDownloadPrepareFailed(String message) { events.add("prepareFailed"); }
        public void onDownloadComplete(Uri fileUri) { events.add("complete " + fileUri); }
        public void onDownloadFailed(int errorCode, String errorMessage) { events.add("failed " + errorCode); }
        public void onDownloadProgress(long done, long total, int progress) { events.add("progress " + done + "/" + total + " " + progress); }
    };

    @Before
    public void setUp() throws Exception {
        server = new AdServerStandIn();
        manager.init(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    // Callbacks reach the main looper, which Robolectric runs only when told.
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to about ten seconds, 1000 rounds of 10 ms; on timeout the assertion
        // message prints the events seen so far.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), done.getAsBoolean());
    }

    @Test
    public void downloadsTheApkWithProgressAndThenReusesIt() throws Exception {
        // An APK of this build's own resources, served as bytes.
        byte[] apk = Files.readAllBytes(Paths.get("target/res/resources.ap_"));
        server.answer("/app.apk", 200, apk);
        String url = server.url() + "/app.apk";
        manager.downloadApk(url, listener);
        // The file path comes from the URL alone, so it can be read before the download ends to
        // build the expected completion event.
        String path = manager.getDownloadFilePath(url);
        String complete = "complete " + Uri.fromFile(new File(path));
        waitFor(() -> events.contains(complete));

        String done = "progress " + apk.length + "/" + apk.length + " 100";
        // Only the first and last two events are compared, since the number of progress events
        // between depends on how the bytes arrive; the last progress reports all bytes of all, at
        // 100 percent.
        assertEquals(List.of("start", done, complete), List.of(events.get(0), events.get(events.size() - 2), events.get(events.size() - 1)));
        assertFalse(manager.isDownloading(url));
        assertTrue(manager.hasApkFile(url));

        events.clear();
        manager.downloadApk(url, listener);
        // The second call finds the finished file and reports completion at once, with no start
        // event, and the server still counts one request.
        assertEquals(List.of(complete), events);
        assertEquals(1, server.received.size());
    }

    @Test
    public void sameUrlIsNotStartedTwiceAndAFailureIsRetriedThenReported() throws Exception {
        // A 500 with an empty body makes every attempt fail.
        server.answer("/broken.apk", 500, "");
        String url = server.url() + "/broken.apk";
        manager.downloadApk(url, listener);
        manager.downloadApk(url, listener);
        // A second call for a URL still downloading gets existed straight away instead of a second
        // start.
        assertEquals(List.of("start", "existed"), events);

        waitFor(() -> events.contains("failed 500"));
        // Three requests reach the server before the failure is reported with 500 as its error
        // code; afterwards the URL is no longer downloading and no file is left at its path.
        assertEquals(3, server.received.size());
        assertFalse(manager.isDownloading(url));
        assertFalse(new File(manager.getDownloadFilePath(url)).exists());
    }
}
