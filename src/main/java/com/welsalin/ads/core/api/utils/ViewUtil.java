/*
 * Static view helpers: view id generation, locating the root content view of an activity or of a
 * view, detaching a view from its parent, and building a view from a layout resource name or a
 * class name. getTopmostView combines the two root lookups and prefers the activity's content
 * view. generateViewIdCompat uses the platform generator on API 17 and newer and the local atomic
 * counter below that.
 */
package com.welsalin.ads.core.api.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.StringLookup;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {

    public static final String TAG = StringLookup.decode("");

    /**
     * @return Generate a value suitable for use in {@link View#setId(int)}.
     */
    public static final AtomicInteger viewIdCounter = new AtomicInteger(1);
    /**
     * Retries compareAndSet until no other thread changed the counter in between, then returns the
     * value read before the increment. Ids stay positive and no higher than 0x00FFFFFF: when the
     * counter holds 0x00FFFFFF, that value is returned and 1 is stored.
     */
    public static int nextViewId() {
        int result;
        int newValue;
        do {
            result = viewIdCounter.get();
            newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1; // Roll over to 1, not 0.
            }
        } while (!viewIdCounter.compareAndSet(result, newValue));
        return result;
    }


    /**
     * find out the activity root content view.
     *
     * @param context the context
     * @return the root view or null
     */
    @Nullable
    public static View findActivityContentView(@Nullable Context context) {
        // Null and any context that is not itself an Activity, including wrappers around one, give
        // null.
        if (!(context instanceof Activity)) {
            return null;
        } else {
            Window win = ((Activity) context).getWindow();
            if (win == null) {
                return null;
            } else {
                return win.getDecorView().findViewById(android.R.id.content);
            }
        }
    }

    /**
     * find out the root content view of the given view.
     *
     * @param view the hook view
     * @return the root view or null
     */
    @Nullable
    public static View findRootContentView(@Nullable View view) {
        if (view == null) {
            return null;
        }

        // A detached view is only logged and the lookup continues; getRootView then gives the
        // topmost ancestor the view currently has.
        if (!ViewCompat.isAttachedToWindow(view)) {
            LogUtil.d(TAG, StringLookup.decode(""));
        }

        final View root = view.getRootView();
        if (root == null) {
            return null;
        }

        View content = root.findViewById(android.R.id.content);
        // When no content view sits under the root, the root itself is returned.
        return content == null ? root : content;
    }

    @Nullable
    public static View getTopmostView(@Nullable Context context, @Nullable View hookView) {
        final View content = findActivityContentView(context);
        final View root = findRootContentView(hookView);
        // Example: with an application context and an attached view, the activity lookup gives
        // null, so the view's root content view is used.
        return content == null ? root : content;
    }

    public static void removeFromParent(View v) {
        // Null views and parents that are not ViewGroups are left as they are.
        if (v != null) {
            final ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        }
    }

    public static View createViewFromXmlOrClass(Context context, String defaultViewLayout) {
        View container = null;
        try {
            if (context != null && !TextUtils.isEmpty(defaultViewLayout)) {
                // Names ending in the suffix are resolved as a layout in the app package with the
                // suffix stripped; any other name is loaded as a class. Failures in either path,
                // including an unresolved layout id, are printed and null is returned.
                if (defaultViewLayout.endsWith(StringLookup.decode(""))) {
                    int layoutId = context.getResources().getIdentifier(defaultViewLayout.replace(StringLookup.decode(""), ""), StringLookup.decode(""), context.getPackageName());
                    container = LayoutInflater.from(context).inflate(layoutId, null);
                } else {
                    Class<?> clazz = Class.forName(defaultViewLayout);
                    Constructor<?> constructor = clazz.getConstructor(Context.class);
                    // The class needs a public constructor taking a single Context and must be a
                    // View; otherwise the lookup or the cast throws and null is returned.
                    container = (View) constructor.newInstance(context);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return container;
    }

    public static int generateViewIdCompat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.generateViewId() : nextViewId();
    }
}
