package androidx.core.view;

import android.view.View;

// Stand-in for androidx.core's ViewCompat (not served as a jar), with the member called.
public final class ViewCompat {
    private ViewCompat() {}

    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
