package ads.listener;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;

public interface FeedAdListener2 {
    void onFeedAdShown(String ownerId, @Nullable Feed feed);

    void onFeedAdClicked(String ownerId, @Nullable Feed feed);

    void onFeedAdClosed(String ownerId, @Nullable Feed feed);

    /*
     * Called when an ad has been successfully loaded.
     */
    void onAdLoaded(String ownerId);

    /*
     * Called when an ad has failed to load.
     */
    void onAdFailedToLoad(String ownerId, AdError error);
}
