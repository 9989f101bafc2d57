/*
 * Keeps one process-wide cache of ad objects keyed by ad unit id, so each id maps to at most one
 * ad of any of eight ad types. Each obtain method asks its matching find method for a cached ad of
 * the wanted type. If none fits, it creates one with the given context. It then sets the unit id
 * and stores the ad under that id. destroyAd and destroyAll pick the destroy call by the object's
 * runtime type and drop the entry from the map.
 */
package app.ad.manager;

import android.content.Context;

import com.welsalin.ads.core.api.ad.BannerAdView;
import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.api.ad.MixViewAd;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.SplashAd;
import com.welsalin.ads.core.api.ad.feedlist.FeedList;
import com.welsalin.ads.core.api.ad.mixfull.MixFullScreenAd;
import com.welsalin.ads.core.api.ad.nativead.NativeAd;
import com.welsalin.ads.core.api.utils.LogUtil;

import app.StringLookup;

import java.util.Collection;
import java.util.HashMap;

public class AdViewManager {

    /**
     * Created lazily; destroyAll sets it back to null, so the next getInstance call builds a
     * fresh, empty manager.
     */
    public static AdViewManager instance;

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building a
     * manager.
     */
    public static AdViewManager getInstance() {
        if (instance == null) {
            synchronized (AdViewManager.class) {
                if (instance == null) {
                    instance = new AdViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Log tag for the creation messages, with its text taken from the string lookup.
     */
    public final String tag = StringLookup.decode("");

    /**
     * Values may be any of the eight ad types. Putting a different type under an existing id
     * replaces the older object without calling destroy on it.
     */
    public HashMap<String, Object> ads = new HashMap<>();

    /**
     * The singleton reference is cleared first, so a getInstance call made afterwards gets a new
     * manager while this one destroys its ads and empties its own map.
     */
    public void destroyAll() {
        AdViewManager.instance = null;

        Collection<Object> adObjects = ads.values();
        if (!adObjects.isEmpty()) {
            // Each value is tested against the types in turn, and continue skips the remaining
            // tests once one matches; a value of any other type is not destroyed but is still
            // dropped by the clear below.
            for (Object c : adObjects) {
                if (c instanceof BannerAdView) {
                    ((BannerAdView) c).destroy();
                    continue;
                }

                if (c instanceof NativeAd) {
                    ((NativeAd) c).destroy();
                    continue;
                }

                if (c instanceof InterstitialAd) {
                    ((InterstitialAd) c).destroy();
                    continue;
                }

                if (c instanceof RewardedVideoAd) {
                    ((RewardedVideoAd) c).destroy();
                    continue;
                }

                if (c instanceof MixViewAd) {
                    ((MixViewAd) c).destroy();
                    continue;
                }

                if (c instanceof MixFullScreenAd) {
                    ((MixFullScreenAd) c).destroy();
                    continue;
                }

                if (c instanceof SplashAd) {
                    ((SplashAd) c).destroy();
                    continue;
                }

                if (c instanceof FeedList) {
                    ((FeedList) c).destroy();
                }
            }
        }

        // The map is emptied only after the loop, because removing entries while iterating its
        // values view would make the HashMap iterator fail.
        ads.clear();
    }

    /**
     * An unknown id does nothing. An entry of an unlisted type is removed without a destroy call.
     */
    public void destroyAd(String adUnitId) {
        Object obj = getCachedAd(adUnitId);
        if (obj != null) {
            if (obj instanceof BannerAdView) {
                ((BannerAdView) obj).destroy();
            } else if (obj instanceof NativeAd) {
                ((NativeAd) obj).destroy();
            } else if (obj instanceof InterstitialAd) {
                ((InterstitialAd) obj).destroy();
            } else if (obj instanceof RewardedVideoAd) {
                ((RewardedVideoAd) obj).destroy();
            } else if (obj instanceof MixViewAd) {
                ((MixViewAd) obj).destroy();
            } else if (obj instanceof MixFullScreenAd) {
                ((MixFullScreenAd) obj).destroy();
            } else if (obj instanceof SplashAd) {
                ((SplashAd) obj).destroy();
            } else if (obj instanceof FeedList) {
                ((FeedList) obj).destroy();
            }

            ads.remove(adUnitId);
        }
    }

    /**
     * Returns null when the id is absent; a null id is an ordinary HashMap key here.
     */
    public Object getCachedAd(String adUnitId) {
        return ads.get(adUnitId);
    }

    /**
     * If this id already holds a banner, that same view comes back and the new context is unused.
     * In both cases the id is set again and the entry is re-stored.
     */
    public BannerAdView obtainBannerAd(Context context, String adUnitId) {
        BannerAdView ad = findBannerAd(adUnitId);
        if (ad == null) {
            // Logged only on a cache miss, when a new banner is built.
            LogUtil.d(tag, StringLookup.decode("") + adUnitId);
            ad = new BannerAdView(context);
        }
        ad.setAdUnitId(adUnitId);
        ads.put(adUnitId, ad);
        return ad;
    }

    /**
     * Gives null both for an absent id and for an entry of another type; the obtain method treats
     * either as a miss.
     */
    public BannerAdView findBannerAd(String adUnitId) {
        BannerAdView result = null;
        if (ads.containsKey(adUnitId)) {
            Object ad = ads.get(adUnitId);
            if (ad instanceof BannerAdView) {
                result = (BannerAdView) ad;
            }
        }
        return result;
    }

    /**
     * Same reuse-or-create flow as the banner method, for native ads.
     */
    public NativeAd obtainNativeAd(Context context, String adUnitId) {
        NativeAd ad = findNativeAd(adUnitId);
        if (ad == null) {
            LogUtil.d(tag, StringLookup.decode("") + adUnitId);
            ad = new NativeAd(context);
        }
        ad.setAdUnitId(adUnitId);
        ads.put(adUnitId, ad);
        return ad;
    }

    /**
     * Null unless the entry under this id is a native ad.
     */
    public NativeAd findNativeAd(String adUnitId) {
        NativeAd result = null;
        if (ads.containsKey(adUnitId)) {
            Object ad = ads.get(adUnitId);
            if (ad instanceof NativeAd) {
                result = (NativeAd) ad;
            }
        }
        return result;
    }

    /**
     * Same reuse-or-create flow, for interstitial ads.
     */
    public InterstitialAd obtainInterstitialAd(Context context, String adUnitId) {
        InterstitialAd ad = findInterstitialAd(adUnitId);
        if (ad == null) {
            LogUtil.d(tag, StringLookup.decode("") + adUnitId);
            ad = new InterstitialAd(context);
        }
        ad.setAdUnitId(adUnitId);
        ads.put(adUnitId, ad);
        return ad;
    }

    public InterstitialAd findInterstitialAd(String adUnitId) {
        InterstitialAd result = null;
        if (ads.containsKey(adUnitId)) {
            Object ad = ads.get(adUnitId);
            if (ad instanceof InterstitialAd) {
                result = (InterstitialAd) ad;
            }
        }
        return result;
    }

    /**
     * Same reuse-or-create flow, for splash ads.
     */
    public SplashAd obtainSplashAd(Context context, String adUnitId) {
        SplashAd ad = findSplashAd(adUnitId);
        if (ad == null) {
            LogUtil.d(tag, StringLookup.decode("") + adUnitId);
            ad = new SplashAd(context);
        }
        ad.setAdUnitId(adUnitId);
        ads.put(adUnitId, ad);
        return ad;
    }

    public SplashAd findSplashAd(String adUnitId) {
        SplashAd result = null;
        if (ads.containsKey(adUnitId)) {
            Object ad = ads.get(adUnitId);
            if (ad instanceof SplashAd) {
                result = (SplashAd) ad;
            }
        }
        return result;
    }

    /**
     * Same reuse-or-create flow, for rewarded video ads.
     */
    public RewardedVideoAd obtainRewardedVideoAd(Context context, String adUnitId) {
        RewardedVideoAd ad = findRewardedVideoAd(adUnitId);
        if (ad == null) {
            LogUtil.d(tag, StringLookup.decode("") + adUnitId);
            ad = new RewardedVideoAd(context);
        }
        ad.setAdUnitId(adUnitId);
        ads.put(adUnitId, ad);
        return ad;
    }

    public RewardedVideoAd findRewardedVideoAd(String adUnitId) {
        RewardedVideoAd result = null;
        if (ads.containsKey(adUnitId)) {
            Object ad = ads.get(adUnitId);
            if (ad instanceof RewardedVideoAd) {
                result = (RewardedVideoAd) ad;
            }
        }
        return result;
    }

    /**
     * Same reuse-or-create flow, for feed lists.
     */
    public FeedList obtainFeedList(Context context, String adUnitId) {
        FeedList ad = findFeedList(adUnitId);
        if (ad == null) {
            LogUtil.d(tag, StringLookup.decode("") + adUnitId);
            ad = new FeedList(context);
        }
        ad.setAdUnitId(adUnitId);
        ads.put(adUnitId, ad);
        return ad;
    }

    public FeedList findFeedList(String adUnitId) {
        FeedList result = null;
        if (ads.containsKey(adUnitId)) {
            Object ad = ads.get(adUnitId);
            if (ad instanceof FeedList) {
                result = (FeedList) ad;
            }
        }
        return result;
    }

    /**
     * Same reuse-or-create flow, for mixed view ads.
     */
    public MixViewAd obtainMixViewAd(Context context, String adUnitId) {
        MixViewAd ad = findMixViewAd(adUnitId);
        if (ad == null) {
            LogUtil.d(tag, StringLookup.decode("") + adUnitId);
            ad = new MixViewAd(context);
        }
        ad.setAdUnitId(adUnitId);
        ads.put(adUnitId, ad);
        return ad;
    }

    public MixViewAd findMixViewAd(String adUnitId) {
        MixViewAd result = null;
        if (ads.containsKey(adUnitId)) {
            Object ad = ads.get(adUnitId);
            if (ad instanceof MixViewAd) {
                result = (MixViewAd) ad;
            }
        }
        return result;
    }

    /**
     * Same reuse-or-create flow, for mixed full-screen ads.
     */
    public MixFullScreenAd obtainMixFullScreenAd(Context context, String adUnitId) {
        MixFullScreenAd ad = findMixFullScreenAd(adUnitId);
        if (ad == null) {
            LogUtil.d(tag, StringLookup.decode("") + adUnitId);
            ad = new MixFullScreenAd(context);
        }
        ad.setAdUnitId(adUnitId);
        ads.put(adUnitId, ad);
        return ad;
    }

    /**
     * Null unless the entry under this id is a mixed full-screen ad.
     */
    public MixFullScreenAd findMixFullScreenAd(String adUnitId) {
        MixFullScreenAd result = null;
        if (ads.containsKey(adUnitId)) {
            Object ad = ads.get(adUnitId);
            if (ad instanceof MixFullScreenAd) {
                result = (MixFullScreenAd) ad;
            }
        }
        return result;
    }

}
