/*
 * Ad content web view that can hold one listener for shown and close notifications. The view only
 * stores this listener and calls neither of its methods itself.
 */
package app.ad.view;

import android.content.Context;

import app.web.AdContentWebView;

public class AdShownAwareView extends AdContentWebView {

    public AdShownAwareView(Context context) {
        super(context);
    }

    public interface AdShownListener {
        void onShown();

        void onClose();
    }

    public AdShownListener adShownListener;

    public AdShownListener getAdShownListener() {
        return adShownListener;
    }

    public void setAdShownListener(AdShownListener adShownListener) {
        this.adShownListener = adShownListener;
    }
}
