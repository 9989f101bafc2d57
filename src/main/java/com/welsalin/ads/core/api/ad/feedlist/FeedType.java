/*
 * Material kind of a feed ad; UNKNOWN doubles as the layout fallback key.
 */
package com.welsalin.ads.core.api.ad.feedlist;

/**
 * 信息流广告的素材类型
 */
public enum FeedType {
    UNKNOWN, LARGE_IMAGE, SMALL_IMAGE, VIDEO, SMALL_IMAGE_VERTICAL, GROUP_IMAGE
}
