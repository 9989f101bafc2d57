package ads.listener;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;

public interface FeedAdListener2 {
    void onFeedAdShown(String adUnit, @Nullable Feed feed);

    void onFeedAdClicked(String adUnit, @Nullable Feed feed);

    void onFeedAdClosed(String adUnit, @Nullable Feed feed);

    /*
     * Called when an ad has been successfully loaded.
     */
    void onAdLoaded(String tag);

    /*
     * Called when an ad has failed to load.
     */
    void onAdFailedToLoad(String tag, AdError error);
}
