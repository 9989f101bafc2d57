package androidx.core.content;

import android.content.Context;
import android.os.Process;

// Stand-in for androidx.core's ContextCompat (not served as a jar), with the member called.
public final class ContextCompat {
    private ContextCompat() {}

    /**
     * There is no null check here, unlike AndroidX, which rejects a null permission.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
