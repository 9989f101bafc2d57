/*
 * Splash-specific content info that adds nothing beyond AdContentInfo's fields.
 */
package com.welsalin.ads.core.api.tracker.contentinfo;

public class SplashData extends AdContentInfo {
}
