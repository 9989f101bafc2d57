/*
 * Classifies a URL by its scheme and opens it only if the configured source set allows that
 * action. It then reports the outcome once per load call to the optional Callback. Instances come
 * only from Builder, which starts with every action allowed and no callback.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.EnumSet;
import java.util.Set;

/**
 * Opens an ad's link: http(s) in the browser, other schemes through {@link IntentLauncher}.
 */
public class AdLoader {

    /**
     * Every UrlAction; a Builder keeps this set unless setSource replaces it.
     */
    public static final Set<UrlAction> DEFAULT_SOURCE = EnumSet.allOf(UrlAction.class);

    /** Load result of an ad's HTML in an AdContentWebView. */
    public interface AdLoadListener {
        void onFinishLoad();

        void onFailLoad(int errorCode, String message);
    }

    public interface Callback {
        void urlHandlingSucceeded(@NonNull String url, @NonNull UrlAction action);

        void urlHandlingFailed(@NonNull String url, @NonNull UrlAction action);
    }

    private final Set<UrlAction> source;
    private final Callback callback;

    private AdLoader(Set<UrlAction> source, Callback callback) {
        this.source = source;
        this.callback = callback;
    }

    /**
     * A null or empty url is never opened and ends in urlHandlingFailed, with "null" or "" as the
     * url. Any exception while opening is printed and also counts as a failure.
     */
    public void load(@NonNull Context context, String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        // The scheme match ignores case, so an upper-case HTTPS scheme still opens in the browser.
        // A URL without a scheme has a null scheme and is treated as an intent.
        UrlAction action = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                ? UrlAction.OPEN_IN_BROWSER : UrlAction.OPEN_INTENT;
        boolean opened = false;
        if (!TextUtils.isEmpty(url) && source.contains(action)) {
            try {
                if (action == UrlAction.OPEN_IN_BROWSER) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Starting an activity from a non-Activity context without
                    // FLAG_ACTIVITY_NEW_TASK throws, and the catch below would turn that into a
                    // failure.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    opened = true;
                } else {
                    // Opened when something resolves it; otherwise IntentLauncher tries its fallbacks.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    opened = IntentLauncher.canResolve(context, intent);
                    IntentLauncher.openIntent(context, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            if (opened) {
                callback.urlHandlingSucceeded(String.valueOf(url), action);
            } else {
                callback.urlHandlingFailed(String.valueOf(url), action);
            }
        }
    }

    /**
     * Its fields go to the private constructor as they stand; build may be called more than once,
     * and every result shares the same source set.
     */
    public static class Builder {
        private Set<UrlAction> source = DEFAULT_SOURCE;
        private Callback callback;

        public Builder setSource(Set<UrlAction> source) {
            this.source = source;
            return this;
        }

        public Builder addCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(source, callback);
        }
    }
}
