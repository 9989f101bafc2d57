/*
 * Single-method predicate, so a lambda can serve as a filter.
 */
package com.welsalin.ads.core.api.requestfilter;

import com.welsalin.ads.core.api.model.ILineItem;

/**
 * 广告源过滤器, 返回 false 的广告源不参与请求
 */
public interface LineItemFilter {
    boolean accept(ILineItem lineItem);
}
