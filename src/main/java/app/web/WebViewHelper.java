/*
 * Static helpers that set up a WebView for ad content. setupChromeClient installs a chrome client
 * that handles every JavaScript alert, before-unload, confirm and prompt dialog by logging its
 * message and confirming it at once, so no dialog is shown. disableThirdPartyCookies turns off
 * third-party cookies for the given view on Lollipop and later.
 */
package app.web;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

@SuppressWarnings("unused")
public class WebViewHelper {

    public static final String tag = StringLookup.decode("");

    public static void setupChromeClient(@NonNull WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * 处理       <script type="text/javascript">alert("hello");</script>
             */
            @Override
            public boolean onJsAlert(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult result) {
                LogUtil.d(StringLookup.decode(""), message);
                // Returning true marks the dialog as handled, and the confirm call releases the
                // script that is waiting for the dialog to close.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult result) {
                LogUtil.d(StringLookup.decode(""), message);
                // Confirming lets the page unload without asking the user.
                result.confirm();
                return true;
            }

            /**
             * 处理       <script type="text/javascript">confirm("确定？");</script>
             */
            @Override
            public boolean onJsConfirm(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult result) {
                LogUtil.d(StringLookup.decode(""), message);
                // The script always gets the same answer it would get if the user pressed OK.
                result.confirm();
                return true;
            }

            /**
             * 处理    <script type="text/javascript">prompt("这里输入...\n")</script>
             */
            @Override
            public boolean onJsPrompt(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull String defaultValue, @NonNull JsPromptResult result) {
                LogUtil.d(StringLookup.decode(""), message);
                // The prompt is accepted without supplying any text from this code.
                result.confirm();
                return true;
            }
        });
    }

    public static void disableThirdPartyCookies(@NonNull WebView webView) {
        // CookieManager is shared by the whole process, but this setting is applied to one view.
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from Lollipop on, so older versions are left
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, false);
        }
    }
}
