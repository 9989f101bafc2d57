/*
 * Banner-specific content info; it adds nothing, so it holds only AdContentInfo's fields.
 */
package com.welsalin.ads.core.api.tracker.contentinfo;

public class BannerData extends AdContentInfo {
}
