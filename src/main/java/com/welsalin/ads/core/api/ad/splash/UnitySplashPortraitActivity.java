package com.welsalin.ads.core.api.ad.splash;

/**
 * {@link UnitySplashActivity} locked to portrait orientation in the manifest.
 */
public class UnitySplashPortraitActivity extends UnitySplashActivity {
}
