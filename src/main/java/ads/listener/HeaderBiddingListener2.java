package ads.listener;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;

public interface HeaderBiddingListener2 {
    /*
     * Called when an ad has been loaded.
     */
    void onHeaderBiddingLoaded(String ownerId, HeaderBiddingResponse bid);

    /*
     * Called when an ad has failed to load.
     */
    void onHeaderBiddingFailed(String ownerId, AdError error);

}
