/*
 * All seven callbacks have empty bodies, so a subclass overrides only the events it handles, for
 * example just onDestroy, and the rest are ignored. Being abstract, it is used through a subclass
 * or an anonymous class.
 */
package com.welsalin.ads.core.api.ad.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * LifecycleListener 的空实现, 按需覆写
 */
public abstract class SimpleLifecycleListener implements LifecycleListener {
    @Override
    public void onCreate(@NonNull Activity activity) {
    }

    @Override
    public void onStart(@NonNull Activity activity) {
    }

    @Override
    public void onResume(@NonNull Activity activity) {
    }

    @Override
    public void onPause(@NonNull Activity activity) {
    }

    @Override
    public void onStop(@NonNull Activity activity) {
    }

    @Override
    public void onDestroy(@NonNull Activity activity) {
    }

    @Override
    public void onBackPressed(@NonNull Activity activity) {
    }
}
