package app.adid;

import android.content.Context;
import android.text.TextUtils;

import app.cache.Text;

/**
 * Caches the identifier retrieved by {@link AdInfoFetcher}.
 */
public final class AdIdCache {
    public static final String unknownValue = Text.decode("");
    public static String cachedId;

    /**
     * Kick off a background worker that fetches and caches the identifier.
     */
    public static void prefetch(final Context context) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                AdIdCache.getId(context);
            }
        }).start();
    }

    public interface Callback {
        void onResult(String id);
    }

    /**
     * Fetch the identifier on a background worker and hand it to the callback ("" when unknown).
     */
    public static void loadIdAsync(final Context context, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                callback.onResult(AdIdCache.getId(context));
            }
        }).start();
    }

    public static String getId(Context context) {
        if (context == null) {
            // Without a context only the cached value can be returned.
            if (unknownValue.equals(cachedId)) {
                return "";
            } else {
                return cachedId;
            }
        } else if (TextUtils.isEmpty(cachedId)) {
            // Mark as unknown until the fetch succeeds.
            cachedId = unknownValue;
            try {
                AdInfoFetcher.AdInfo adInfo = AdInfoFetcher.fetchInfo(context);
                cachedId = adInfo.id;
            } catch (Exception ex) {
                // On failure the value stays unknown.
                cachedId = unknownValue;
            } catch (Error err) {
                // On failure the value stays unknown.
                cachedId = unknownValue;
            }
            return cachedId;
        } else if (unknownValue.equals(cachedId)) {
            return "";
        } else { // An ID was already fetched.
            return cachedId;
        }
    }
}
