/*
 * Web view for ad HTML. It turns on JavaScript and registers itself as a JavaScript interface, so
 * page script can call onAdLoaded and onAdFailedToLoad. Those calls are passed on to the
 * AdLoadListener if one is set. Navigation and clicks go to an AdWebViewClient installed in the
 * constructor, and setAdClickListener passes its listener to that client.
 */
package app.web;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

/**
 * Extension of WebView customized to display Ads.
 */
public class AdContentWebView extends SafeWebView {

    public AdLoader.AdLoadListener adLoadListener;

    public final String logTag = StringLookup.lookup("");
    public AdWebViewClient adClient; // for click event

    public AdContentWebView(Context context) {
        super(context);

        final WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);

        // set JavascriptInterface
        final String listenerName = StringLookup.lookup("");
        // Page script can call only the methods of this object that are annotated with
        // @JavascriptInterface.
        addJavascriptInterface(this, listenerName);

        // set Custom WebViewClient: for Ad
        adClient = new AdWebViewClient(context);
        setWebViewClient(adClient);
    }

    /**
     * Load from Html Content.
     */
    public void loadAdHtml(String html) {
        loadData(html, StringLookup.lookup(""), StringLookup.lookup(""));
    }

    @JavascriptInterface
    public void onAdFailedToLoad(int errorCode, String message) {
        LogUtil.d(logTag, StringLookup.lookup("") + errorCode + StringLookup.lookup("") + message);
        // Script callbacks arrive on the WebView's JavaScript bridge thread, not the UI thread,
        // and the listener may still be null if none has been set yet.
        if (adLoadListener != null) {
            adLoadListener.onFailLoad(errorCode, message);
        }
    }

    @JavascriptInterface
    public void onAdLoaded() {
        LogUtil.d(logTag, StringLookup.lookup(""));
        if (adLoadListener != null) {
            adLoadListener.onFinishLoad();
        }
    }

    // region Public Apis
    public void setAdClickListener(View.OnClickListener listener) {
        // adClient is assigned in the constructor, so it is non-null here.
        adClient.setClickListener(listener);
    }

    public void setAdLoadListener(AdLoader.AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }
    // endregion
}
