/*
 * Reads this app's PackageInfo with flags 0, so no signatures or components are included.
 */
package app.cache.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * This app's PackageInfo, or null when it cannot be read.
 */
public final class PackageUtils {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception | Error e) {
            // Any Exception or Error, including an unknown package, yields null.
            return null;
        }
    }
}
