/*
 * Keeps one process-wide list of lifecycle listeners and relays each Activity callback it receives
 * to all of them. Each dispatch method walks the list in registration order. Listeners are added
 * and removed through register and unregister, and the list itself is shared state that is safe to
 * change during dispatch.
 */
package ads.lifecycle;

import android.app.Activity;

import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 保存注册的 LifecycleListener, 并把 SdkCore 收到的 Activity 生命周期事件分发给它们.
 * 回调中可以注销自己.
 */
public class ActivityLifecycleRegistry {
    /**
     * Eagerly created singleton, so every caller of getInstance shares the same listener list.
     */
    private static final ActivityLifecycleRegistry instance = new ActivityLifecycleRegistry();

    /**
     * Iteration runs over a snapshot, so a listener may unregister itself (or others) mid-dispatch
     * without a ConcurrentModificationException; a removed listener still receives the event in
     * progress.
     */
    private final CopyOnWriteArrayList<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityLifecycleRegistry getInstance() {
        return instance;
    }

    public void register(LifecycleListener listener) {
        if (listener != null) {
            // Duplicates, compared with equals, are ignored, so a listener registered twice is
            // still called once per event; null is dropped before it reaches the list.
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(LifecycleListener listener) {
        // Removing a listener that was never registered does nothing.
        listeners.remove(listener);
    }

    public void onCreate(Activity activity) {
        // Listeners run in registration order; an exception thrown by one stops delivery to the
        // rest and reaches the caller.
        for (LifecycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void onBackPressed(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onBackPressed(activity);
        }
    }
}
