/*
 * Reads the host app's own package info and checks whether another package is installed, turning
 * any lookup failure into an empty or zero value.
 */
package com.welsalin.ads.core.internal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class AppUtil {

    /**
     * Flag 0 asks for the basic fields only; unlike the other methods, this one lets
     * NameNotFoundException reach the caller.
     */
    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getFirstInstallTime(Context context) {
        try {
            return getPackageInfo(context).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean hasInstalled(Context context, String packageName) {
        try {
            // Any exception counts as not installed, including packages hidden from this app by
            // Android's package visibility rules.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
