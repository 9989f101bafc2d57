/*
 * Process-wide registry that routes rewarded video callbacks to the listener registered for an ad
 * unit id. Each id holds at most one listener, so registering again replaces the earlier one. Each
 * notify method looks up the listener and forwards the call, and does nothing when no listener is
 * registered.
 */
package app.ad.vast;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class RewardedAdListenerRegistry {

    public static RewardedAdListenerRegistry instance;

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists, and the
     * second test inside it stops two threads from both creating one.
     */
    public static RewardedAdListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (RewardedAdListenerRegistry.class) {
                if (instance == null) {
                    instance = new RewardedAdListenerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Plain HashMap, so a null id is an ordinary key and removing an absent id does nothing.
     */
    public Map<String, RewardedVideoAdListener> listeners = new HashMap<>();

    public void addListener(String adUnitId, RewardedVideoAdListener listener) {
        listeners.put(adUnitId, listener);
    }

    public void removeListener(String adUnitId) {
        listeners.remove(adUnitId);
    }

    /**
     * Clicked, shown and closed use only base AdListener methods, so the listener is read through
     * that supertype.
     */
    public void notifyAdClicked(String adUnitId) {
        AdListener listener = listeners.get(adUnitId);
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void notifyAdShown(String adUnitId) {
        AdListener listener = listeners.get(adUnitId);
        if (listener != null) {
            listener.onAdShown();
        }
    }

    public void notifyAdClosed(String adUnitId) {
        AdListener listener = listeners.get(adUnitId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public void notifyVideoStarted(String adUnitId) {
        RewardedVideoAdListener listener = listeners.get(adUnitId);
        if (listener != null) {
            listener.onVideoStarted();
        }
    }

    public void notifyVideoCompleted(String adUnitId) {
        RewardedVideoAdListener listener = listeners.get(adUnitId);
        if (listener != null) {
            listener.onVideoCompleted();
        }
    }

    /**
     * The reward item is forwarded unchanged, including when it is null.
     */
    public void notifyRewarded(String adUnitId, RewardedVideoAd.RewardItem item) {
        RewardedVideoAdListener listener = listeners.get(adUnitId);
        if (listener != null) {
            listener.onRewarded(item);
        }
    }

}
