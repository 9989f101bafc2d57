/*
 * Holds the media file list parsed from the "MediaFile" key and picks the entry whose size best
 * suits the device screen. getBestMediaFile measures the screen, scores each usable file with
 * calculateFitness, keeps the lowest score and caches the winner in mBestMediaFile, so later calls
 * skip the work even if the list has changed. The selection also removes files without a value
 * from the list itself, which getMediaFile then reflects.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import app.StringLookup;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MediaFiles {
    /**
     * Weights for the two fitness terms, so a mismatch in aspect ratio costs more than a mismatch
     * in area.
     */
    private final double ASPECT_RATIO_WEIGHT = 70D;
    private final double AREA_WEIGHT = 30D;
    private final List<String> VIDEO_MIME_TYPES = Arrays.asList(StringLookup.lookup(""),
            StringLookup.lookup(""));

    @SerializedName("MediaFile")
    private List<MediaFile> MediaFile;
    private MediaFile mBestMediaFile;
    /**
     * Both are filled by initializeScreenDimensions; the ratio is long side over short side, so it
     * is at least 1.
     */
    private int mScreenAreaDp;
    private double mScreenAspectRatio;

    /**
     * Lower is better and a perfect match scores 0; each term is the absolute log of a ratio, so
     * twice or half the size costs the same. On a 1920x1080 screen at density 3 (ratio about
     * 1.778, area 640x360 = 230400 dp), a 640x360 file scores 0, a 1280x720 file scores 30 x ln 4,
     * about 41.6, and a portrait 360x640 file scores 70 x |ln 0.316|, about 80.6.
     */
    private double calculateFitness(final int width, final int height) {
        double aspectDiff = (double) width / height / mScreenAspectRatio;
        double areaDiff = (double) (width * height) / mScreenAreaDp;

        return ASPECT_RATIO_WEIGHT * Math.abs(Math.log(aspectDiff)) + AREA_WEIGHT * Math.abs(Math.log(areaDiff));
    }

    private void initializeScreenDimensions(@NonNull final Context context) {
        Display display = ((WindowManager) context.getSystemService(StringLookup.lookup(""))).getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();
        float density = context.getResources().getDisplayMetrics().density;

        // Keeps the divisions below from using a zero or negative density.
        if (density <= 0.0F) {
            density = 1.0F;
        }

        int maxSide = Math.max(width, height);
        int minSide = Math.min(width, height);

        mScreenAspectRatio = (double) maxSide / minSide;
        // Each side is converted from pixels to dp before multiplying, so the screen area is in dp
        // while media sizes are used as given.
        mScreenAreaDp = (int) ((float) maxSide / density * ((float) minSide / density));
    }

    /**
     * Synchronized so the cache check and fill happen as one step across threads. A null result,
     * from a null or empty list, is not cached and is recomputed on the next call.
     */
    public synchronized MediaFile getBestMediaFile(final Context context) {
        if (mBestMediaFile != null) {
            return mBestMediaFile;
        }

        double bestFitness = Double.POSITIVE_INFINITY;

        if (MediaFile == null) {
            return null;
        } else {
            // Set the screen dimensions now so that we can judge whether media files are appropriate for screen size.
            initializeScreenDimensions(context);

            for (final Iterator<MediaFile> iterator = MediaFile.iterator(); iterator.hasNext(); ) {
                MediaFile mediaFile = iterator.next();

                // drop media files without a value
                if (mediaFile.getValue() == null) {
                    // Removing through the iterator allows changing the list inside the loop; the
                    // file stays gone from the list afterwards.
                    iterator.remove();
                    continue;
                }

                Integer width = mediaFile.getWidth();
                Integer height = mediaFile.getHeight();

                // Only media files with positive dimensions are rated.
                if (width <= 0 ||
                        height <= 0) {
                    continue;
                }

                // Evaluate the suitability of this MediaFile based on our screen dimensions.
                double fitness = calculateFitness(width, height);
                // The strict comparison keeps the earlier file on a tie.
                if (fitness < bestFitness) {
                    bestFitness = fitness;
                    mBestMediaFile = mediaFile;
                }
            }

            // Fall back to the first media file when none could be rated.
            if (mBestMediaFile == null && !MediaFile.isEmpty()) {
                // Files without a value were removed above, so this fallback always has one.
                mBestMediaFile = MediaFile.get(0);
            }

            return mBestMediaFile;
        }
    }

    public List<MediaFile> getMediaFile() {
        return MediaFile;
    }

    public void setMediaFile(final List<MediaFile> MediaFile) {
        this.MediaFile = MediaFile;
    }
}
