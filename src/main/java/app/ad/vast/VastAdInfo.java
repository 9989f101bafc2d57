/*
 * Holds the parts of a parsed VAST response that playback needs: impression URLs, skip offset,
 * duration, tracking events, click data and one chosen media file. fromVast copies them from the
 * first ad's inline section and that section's first linear creative. The getters return the
 * stored references, and getClickTrackingUrls flattens the click tracking entries into plain URL
 * strings.
 */
package app.ad.vast;

import android.content.Context;

import com.welsalin.ads.core.internal.creative.vast.model.ClickTracking;
import com.welsalin.ads.core.internal.creative.vast.model.InLine;
import com.welsalin.ads.core.internal.creative.vast.model.Linear;
import com.welsalin.ads.core.internal.creative.vast.model.MediaFile;
import com.welsalin.ads.core.internal.creative.vast.model.TrackingEvents;
import com.welsalin.ads.core.internal.creative.vast.model.VAST;
import com.welsalin.ads.core.internal.creative.vast.model.VideoClicks;

import java.util.ArrayList;
import java.util.List;

public class VastAdInfo {

    /**
     * An empty ad, creative or linear list makes a get(0) call throw, so callers must pass a VAST
     * that has at least one of each.
     */
    public static VastAdInfo fromVast(Context context, VAST vast) {
        VastAdInfo vastAdInfo = new VastAdInfo();
        /*
         * Only the first ad and its first linear creative are used
         */
        InLine inLine = vast.getAd().get(0).getInLine();
        vastAdInfo.impressions = inLine.getImpression();
        Linear linear = inLine.getCreatives().getCreative().get(0).getLinear().get(0);
        vastAdInfo.skipOffset = linear.getSkipoffset();
        vastAdInfo.duration = linear.getDuration();
        vastAdInfo.trackingEvents = linear.getTrackingEvents();
        vastAdInfo.videoClicks = linear.getVideoClicks();
        // Choosing among the media files is left to the library, which receives the context.
        vastAdInfo.mediaFile = linear.getMediaFiles().getBestMediaFile(context);

        return vastAdInfo;
    }

    public List<String> impressions;

    /**
     * Kept as the raw strings from the VAST; nothing here parses them into times.
     */
    public String skipOffset;
    public String duration;
    public TrackingEvents trackingEvents;
    public VideoClicks videoClicks;
    public MediaFile mediaFile;

    public List<String> getImpressions() {
        return impressions;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    /**
     * Builds a new list on every call. Null entries are skipped, and missing click data gives an
     * empty list rather than null.
     */
    public List<String> getClickTrackingUrls() {
        List<String> result = new ArrayList<>();

        if (videoClicks != null) {
            List<ClickTracking> clickTrackings = videoClicks.getClickTracking();
            if (clickTrackings != null && !clickTrackings.isEmpty()) {
                for (ClickTracking clickTracking : clickTrackings) {
                    if (clickTracking != null) {
                        result.add(clickTracking.getValue());
                    }
                }
            }
        }

        return result;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

}
