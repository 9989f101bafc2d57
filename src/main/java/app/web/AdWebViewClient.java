/*
 * Stops the web view from following any link itself and passes each URL to an AdLoader built with
 * DEFAULT_SOURCE. When the loader reports success, the click listener set through setClickListener
 * is called with a null view. A failure is ignored.
 */
package app.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

public class AdWebViewClient extends WebViewClient {
    public View.OnClickListener clickListener;

    public final String TAG = StringLookup.lookup("");

    public final Context context;

    public AdWebViewClient(Context context) {
        this.context = context;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.d(TAG, StringLookup.lookup(""));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d(StringLookup.lookup(""), StringLookup.lookup("") + url);
        new AdLoader.Builder().setSource(AdLoader.DEFAULT_SOURCE)
                .addCallback(new AdLoader.Callback() {
                    @Override
                    public void urlHandlingSucceeded(@NonNull String url, @NonNull UrlAction action) {
                        //点击成功
                        View.OnClickListener listener = getClickListener(AdWebViewClient.this);
                        if (listener != null) {
                            // The view passed is null, so listeners must not rely on it.
                            listener.onClick(null); // Do not make use of View.
                        }
                    }

                    @Override
                    public void urlHandlingFailed(@NonNull String url, @NonNull UrlAction action) {}
                })
                .build()
                .load(context, url);
        // Returning true tells WebView the URL is handled, so the page never navigates, even when
        // the loader later reports failure.
        return true;
    }

    public static View.OnClickListener getClickListener(AdWebViewClient webViewClient) {
        return webViewClient.clickListener;
    }
}
