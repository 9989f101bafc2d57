/*
 * Base web view that turns off scroll bars and zoom and draws a transparent background. It loads
 * only URLs that start with one looked-up prefix and logs the rest. Stopping a load also turns
 * JavaScript off.
 */
package app.web;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

public class SafeWebView extends BaseWebView {

    public final String tag = getClass().getSimpleName();

    public SafeWebView(Context context) {
        super(context);
        configureScrolling();
        setOptionEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @SuppressWarnings("deprecation")
    private void configureScrolling() {
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        getSettings().setSupportZoom(false);
    }

    @Override
    public void loadUrl(@Nullable String url) {
        // A null URL is ignored without logging.
        if (url == null) {
            return;
        }

        // Only URLs with the expected prefix are loaded
        if (!url.startsWith(StringLookup.lookup(""))) {
            LogUtil.d(tag, StringLookup.lookup("") + url);
            return;
        }

        super.loadUrl(url);
    }

    @Override
    public void stopLoading() {
        // While the inherited inactive flag is set, settings are left alone.
        if (inactive) {
            LogUtil.d(tag, StringLookup.lookup(""));
            return;
        }

        final WebSettings settings = getSettings();
        if (settings == null) {
            LogUtil.d(tag, StringLookup.lookup(""));
            return;
        }

        // JavaScript is turned off before loading stops, and nothing in this class turns it back
        // on, so scripts stay disabled on this view afterwards.
        settings.setJavaScriptEnabled(false);
        super.stopLoading();
    }
}
