/*
 * Plays a VAST ad full screen. The ad is found in VastAdCache using its XML text, and that same
 * text keys every RewardedAdListenerRegistry notice. The first prepare sends impression tracking
 * and reports shown and started; completion reports completed and rewarded and reveals the close
 * button. An error only reveals the close button. A tap opens the click-through URL and sends
 * click tracking. The close button also appears once a parseable skip offset has passed, and
 * onDestroy cancels that timer and reports closed.
 */
package com.welsalin.ads.core.internal.creative.vast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import app.ad.vast.RewardedAdListenerRegistry;
import app.ad.vast.VastAdCache;
import app.ad.vast.VastAdInfo;
import app.util.ClickTracker;
import app.web.AdLoader;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.internal.utils.videocache.VideoDownloader;

import java.io.File;

/**
 * Plays the media of a VAST ad parsed by CreativeInterstitial and reports to the listener
 * registered in RewardedAdListenerRegistry under the VAST document.
 */
public class VastActivity extends Activity {

    private static final String EXTRA_VAST = "vast";

    /**
     * Runs the skip timer on the main thread; onDestroy drops its pending callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The full VAST text is both the cache key and the registry key, so the launcher must pass
     * exactly the string the ad was cached and registered under.
     */
    private String vastXml;
    private VastAdInfo info;
    private View closeView;
    /**
     * Guards onPrepared so impression tracking and the shown and started notices go out once per
     * activity, even if the player is prepared again.
     */
    private boolean started;

    public static void launch(Context context, String vastXml) {
        Intent intent = new Intent(context, VastActivity.class);
        intent.putExtra(EXTRA_VAST, vastXml);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        vastXml = getIntent().getStringExtra(EXTRA_VAST);
        info = VastAdCache.getInstance().getAd(vastXml);
        // Closes at once when nothing is cached or the ad has no media file. In the second case
        // info is non-null, so onDestroy still sends a closed notice.
        if (info == null || info.getMediaFile() == null) {
            finish();
            return;
        }
        setContentView(R.layout.welsalin_ads_activity_vast);
        closeView = findViewById(R.id.welsalin_ads_vast_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final RewardedAdListenerRegistry registry = RewardedAdListenerRegistry.getInstance();
        VideoView videoView = findViewById(R.id.welsalin_ads_vast_video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!started) {
                    started = true;
                    ClickTracker.sendAllTracking(VastActivity.this, info.getImpressions());
                    registry.notifyAdShown(vastXml);
                    registry.notifyVideoStarted(vastXml);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion is reported before the reward, and every completed playback grants a
                // reward with amount 1.
                registry.notifyVideoCompleted(vastXml);
                registry.notifyRewarded(vastXml, new RewardedVideoAd.RewardItem("", 1));
                closeView.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                closeView.setVisibility(View.VISIBLE);
                // Returning true marks the error handled, so VideoView shows no error dialog and
                // does not call the completion listener; a failed playback therefore sends no
                // reward.
                return true;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no VideoClicks or an empty click-through URL the tap is ignored: nothing
                // opens, no click tracking is sent and no clicked notice goes out.
                String clickThrough = info.getVideoClicks() == null ? null : info.getVideoClicks().getClickThrough();
                if (!TextUtils.isEmpty(clickThrough)) {
                    new AdLoader.Builder().build().load(VastActivity.this, clickThrough);
                    ClickTracker.sendAllTracking(VastActivity.this, info.getClickTrackingUrls());
                    registry.notifyAdClicked(vastXml);
                }
            }
        });

        String url = info.getMediaFile().getValue();
        File cached = VideoDownloader.getCacheFile(this, url);
        // File.length() is 0 for a missing file, so an absent or empty cache file falls back to
        // streaming the media URL.
        videoView.setVideoURI(cached.length() > 0 ? Uri.fromFile(cached) : Uri.parse(url));
        videoView.start();

        long skipMillis = parseOffset(info.skipOffset);
        // -1 means no skip timer, so the close button appears only on completion or error; an
        // offset of 0 shows it almost at once.
        if (skipMillis >= 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, skipMillis);
        }
    }

    /** VAST time "HH:MM:SS[.mmm]" in milliseconds, -1 when absent or not a time. */
    private static long parseOffset(String offset) {
        if (offset == null || !offset.trim().matches("\\d+:\\d{1,2}:\\d{1,2}(\\.\\d+)?")) {
            return -1;
        }
        // For example, 00:00:05.5 gives 0*3600 + 0*60 + 5.5 = 5.5 s, which is 5500 ms, and
        // 01:02:03 gives 3723000 ms. Minutes and seconds are not range-checked, so 0:99:99 becomes
        // 5940 + 99 = 6039 s.
        String[] parts = offset.trim().split(":");
        return Math.round((Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60
                + Double.parseDouble(parts[2])) * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending skip runnable so it cannot touch closeView after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Sends the closed notice whenever the cache lookup found an ad, including the
        // early-finish case with no media file.
        if (info != null) {
            RewardedAdListenerRegistry.getInstance().notifyAdClosed(vastXml);
        }
    }
}
