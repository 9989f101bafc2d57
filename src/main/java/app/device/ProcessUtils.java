/*
 * Decides whether the app is in the background by looking for a running process that has the
 * package's name and foreground importance.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;

import app.StringLookup;

import java.util.List;

public class ProcessUtils {
    public static boolean isAppInBackground(Context context) {
        // Defaults to true, so a null context, a missing ActivityManager, an empty process list or
        // any thrown failure all report background.
        boolean isInBackground = true;
        boolean foreground = false;
        if (context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(StringLookup.get(""));
                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                    if (processInfoList != null && processInfoList.size() > 0) {
                        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                            // Only an exact process-name match counts, so a separate process named
                            // with a colon suffix after the package is ignored. A null processName
                            // throws, and the catch leaves the default in place.
                            if (processInfo != null && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.processName.equals(context.getPackageName())) {
                                foreground = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e2) {
                e2.printStackTrace();
            }
        }
        if (foreground) {
            isInBackground = false;
        }
        return isInBackground;
    }
}
