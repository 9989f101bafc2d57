/*
 * Parses a fixed VAST 3.0 document with VastParser.parse and converts it with VastAdInfo.fromVast,
 * which is given an Application whose window service can also be found under an extra name. The
 * tests check impression URLs, skip offset, duration, click URLs, and which of three MP4 files is
 * chosen for the screen. They also cover media files with empty values, which give no media file,
 * and truncated XML, which parses to null.
 */
package app.ad.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.welsalin.ads.core.internal.creative.vast.model.VAST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VastParserTest {

    /**
     * Three MP4 files sized 1920x1080, 400x300 and 480x270, and the test expects the 400x300 one.
     * Impression i1 wraps its URL in CDATA and i2 does not, so both text forms must parse to plain
     * URLs.
     */
    static final String VAST_XML = "<?xml version=\"1.0\"?>\n<VAST version=\"3.0\"><Ad id=\"a1\"><InLine>"
            + "<Impression id=\"i1\"><![CDATA[http://t/imp1]]></Impression><Impression id=\"i2\">http://t/imp2</Impression>"
            + "<Creatives><Creative><Linear skipoffset=\"00:00:05\"><Duration>00:00:15</Duration>"
            + "<TrackingEvents><Tracking event=\"start\">http://t/start</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://land/page</ClickThrough><ClickTracking>http://t/click</ClickTracking></VideoClicks>"
            + "<MediaFiles>"
            + "<MediaFile width=\"1920\" height=\"1080\" type=\"video/mp4\">http://m/big.mp4</MediaFile>\n"
            + "<MediaFile width=\"400\" height=\"300\" type=\"video/mp4\"><![CDATA[http://m/fit.mp4]]></MediaFile>"
            + "<MediaFile width=\"480\" height=\"270\" type=\"video/mp4\">http://m/small.mp4</MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    /** MediaFiles asks for the window service under its hidden ("") name. */
    public static Application windowUnderHiddenName() {
        Application app = RuntimeEnvironment.getApplication();
        // Shadow.extract gives the ShadowContextImpl behind the application's base context, which
        // allows an extra system-service name to be registered.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // The same window manager object is registered under the extra name, so a lookup by either
        // name returns it.
        context.setSystemService("", app.getSystemService(Context.WINDOW_SERVICE));
        return app;
    }

    @Test
    public void parsesVastAndPicksTheMediaFileThatFitsTheScreen() {
        VAST vast = VastParser.parse(VAST_XML);
        assertEquals("3.0", vast.getVersion());
        VastAdInfo info = VastAdInfo.fromVast(windowUnderHiddenName(), vast);

        assertEquals(Arrays.asList("http://t/imp1", "http://t/imp2"), info.getImpressions());
        assertEquals("00:00:05", info.skipOffset);
        assertEquals("00:00:15", info.duration);
        assertEquals("http://land/page", info.getVideoClicks().getClickThrough());
        assertEquals(Arrays.asList("http://t/click"), info.getClickTrackingUrls());
        // fit.mp4 is neither the first nor the largest entry, so this assertion shows the choice
        // is made by size against the screen and not by list order.
        assertEquals("http://m/fit.mp4", info.getMediaFile().getValue());
        assertEquals(Integer.valueOf(400), info.getMediaFile().getWidth());
    }

    @Test
    public void mediaFilesWithoutValuesGiveNoMediaFile() {
        // The regex strips every media URL, which leaves three MediaFile elements with empty
        // values; fromVast then returns no media file at all.
        VAST vast = VastParser.parse(VAST_XML.replaceAll("http://m/[a-z]+\\.mp4", ""));
        assertNull(VastAdInfo.fromVast(windowUnderHiddenName(), vast).getMediaFile());
    }

    @Test
    public void brokenXmlGivesNull() {
        // The Ad and VAST tags are never closed, so parsing fails and parse returns null instead
        // of throwing.
        assertNull(VastParser.parse("<VAST version=\"3.0\"><Ad>"));
    }
}
