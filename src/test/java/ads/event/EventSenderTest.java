/*
 * Tests the event sender's two paths against a local HTTP server: enqueue writes the URL to the
 * disk cache, and postEvent reports its outcome through a callback. setUp points the SDK core at
 * the Robolectric application and clears the static EventSender and DiskCache instances, so
 * getInstance builds fresh ones for each test. tearDown closes the server. Both tests assert that
 * the server recorded no request.
 */
package ads.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.internal.adcore.SdkCore;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class EventSenderTest {
    AdServerStandIn server;
    String url;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((SdkCore) WelsaLinAds.getDefault()).appContext = context;
        // Both instances are cleared after the context is set, so the next getInstance call
        // creates new objects rather than reusing ones from an earlier test.
        EventSender.instance = null;
        DiskCache.instance = null;
        server = new AdServerStandIn();
        // The /imp answer is registered so that any request reaching that path would be answered
        // with 200.
        server.answer("/imp", 200, "ok");
        url = server.url() + "/imp?id=7";
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void offlineUrlIsKeptOnDiskAndNotResent() throws Exception {
        // The connectivity service's name is hidden, so the device always counts as offline.
        EventSender.getInstance().enqueue(url);
        List<DiskCache.CacheEntry> entries = DiskCache.getInstance().listEntries();
        // enqueue writes to disk off the test thread, so this polls up to 100 times at 20 ms
        // (about 2 s). The sleep sits in the loop update, so it runs only after a check that still
        // found the list empty.
        for (int i = 0; i < 100 && entries.isEmpty(); i++, Thread.sleep(20)) entries = DiskCache.getInstance().listEntries();
        assertEquals(url, entries.get(0).content);
        EventSender.getInstance().resendPending();
        // A fixed 300 ms wait gives resendPending time to act; afterwards the single entry must
        // still be cached and the server count must be zero.
        Thread.sleep(300);
        assertEquals(1, DiskCache.getInstance().listEntries().size());
        assertEquals(0, server.received.size());
    }

    @Test
    public void sentUrlFailsOnItsHiddenHeaderName() throws Exception {
        BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(1);
        // results::add puts the callback's Boolean into a one-slot queue. poll waits up to 5 s and
        // returns null on timeout, and unboxing that null throws, so a missing callback fails the
        // test instead of passing.
        EventSender.getInstance().postEvent(url, true, results::add);
        // The request carries a header with an empty (hidden) name, which the server refuses (400).
        assertFalse(results.poll(5, TimeUnit.SECONDS));
        assertEquals(0, server.received.size());
    }
}
