package com.welsalin.ads.core.api.ad.feedlist;

import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * 信息流广告的内容信息
 */
public class FeedData extends AdContentInfo {
}
