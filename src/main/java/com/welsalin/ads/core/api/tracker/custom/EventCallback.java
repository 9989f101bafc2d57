/*
 * Single-method callback, so a lambda can receive each EventData.
 */
package com.welsalin.ads.core.api.tracker.custom;

/**
 * 接收 sdk 上报的事件
 */
public interface EventCallback {
    void onEvent(EventData eventData);
}
