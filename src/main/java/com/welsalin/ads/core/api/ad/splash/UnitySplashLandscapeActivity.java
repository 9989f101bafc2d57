package com.welsalin.ads.core.api.ad.splash;

/**
 * {@link UnitySplashActivity} locked to landscape orientation in the manifest.
 */
public class UnitySplashLandscapeActivity extends UnitySplashActivity {
}
