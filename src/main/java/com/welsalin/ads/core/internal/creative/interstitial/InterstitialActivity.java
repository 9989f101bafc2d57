/*
 * launch passes a registry key and an orientation lock in the intent. onCreate looks up the
 * AdShownAwareView in AdViewRegistry and finishes at once if the key or the view is missing.
 * Otherwise it locks the orientation, moves the view into the full-screen container and reports
 * onShown. The close button finishes the activity, and onDestroy detaches the view and reports
 * onClose, so only a view that was actually found gets either callback.
 */
package com.welsalin.ads.core.internal.creative.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.ad.view.AdShownAwareView;
import app.ad.view.AdViewRegistry;
import app.util.DeviceUtil;
import app.util.OrientationLock;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.utils.ViewUtil;

/**
 * Shows full screen the HTML interstitial that CreativeInterstitial registered in AdViewRegistry.
 */
public class InterstitialActivity extends Activity {

    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_ORIENTATION = "orientation";

    /**
     * Stays null when the lookup failed; onDestroy relies on that to skip detaching and onClose.
     */
    private AdShownAwareView adView;

    public static void launch(Context context, String key, OrientationLock orientation) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        // The enum goes in as a Serializable extra, which is why onCreate reads it back with
        // getSerializableExtra.
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it Android throws instead of starting it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this stays ahead of the
        // layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String key = getIntent().getStringExtra(EXTRA_KEY);
        adView = key == null ? null : AdViewRegistry.getInstance().getAd(key);
        if (adView == null) {
            finish();
            return;
        }
        OrientationLock orientation = (OrientationLock) getIntent().getSerializableExtra(EXTRA_ORIENTATION);
        // A missing or UNSPECIFIED lock leaves the orientation free.
        if (orientation != null && orientation != OrientationLock.UNSPECIFIED) {
            DeviceUtil.lockOrientation(this, orientation);
        }

        setContentView(R.layout.welsalin_ads_activity_creative_interstitial);
        // A view can have only one parent, so it is detached from any earlier parent first;
        // addView would throw IllegalStateException otherwise.
        ViewUtil.removeFromParent(adView);
        ((ViewGroup) findViewById(R.id.welsalin_ads_creative_container)).addView(adView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.welsalin_ads_creative_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reported only after the view is in the layout; the shown listener is optional.
        if (adView.getAdShownListener() != null) {
            adView.getAdShownListener().onShown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            // Detaching frees the registered view to be attached elsewhere and removes it from
            // this activity's view tree.
            ViewUtil.removeFromParent(adView);
            if (adView.getAdShownListener() != null) {
                adView.getAdShownListener().onClose();
            }
        }
    }
}
