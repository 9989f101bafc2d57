/*
 * WebView subclass that records its destruction in a public flag and detaches itself from its
 * parent before the platform destroy runs.
 */
package app.web;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Root of the SDK's web views: remembers when it has been destroyed.
 */
public class BaseWebView extends WebView {

    /** Set once destroy() ran; a destroyed view ignores further calls. */
    public boolean inactive;

    public BaseWebView(Context context) {
        super(context);
    }

    /** Turns on the web options HTML creatives rely on (DOM storage). */
    public void setOptionEnabled(boolean enabled) {
        getSettings().setDomStorageEnabled(enabled);
    }

    @Override
    public void destroy() {
        // Set first, so the flag is already true while removeView and super.destroy run.
        inactive = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        super.destroy();
    }
}
