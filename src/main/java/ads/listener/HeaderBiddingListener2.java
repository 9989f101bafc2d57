package ads.listener;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;

public interface HeaderBiddingListener2 {
    /*
     * Called when an ad has been loaded.
     */
    void onHeaderBiddingLoaded(String tag, HeaderBiddingResponse bid);

    /*
     * Called when an ad has failed to load.
     */
    void onHeaderBiddingFailed(String tag, AdError error);

}
