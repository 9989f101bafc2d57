/*
 * Seven callbacks, each passed the Activity concerned, so one listener can tell events from
 * different screens apart; onBackPressed sits next to the six lifecycle stages.
 */
package com.welsalin.ads.core.api.ad.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Activity 生命周期回调, 注册到 ActivityLifecycleRegistry 后接收 app 内所有 Activity 的事件
 */
public interface LifecycleListener {
    void onCreate(@NonNull Activity activity);

    void onStart(@NonNull Activity activity);

    void onResume(@NonNull Activity activity);

    void onPause(@NonNull Activity activity);

    void onStop(@NonNull Activity activity);

    void onDestroy(@NonNull Activity activity);

    void onBackPressed(@NonNull Activity activity);
}
