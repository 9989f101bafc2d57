/*
 * Returns the running process's name, either directly from the platform or by matching this pid
 * against the running app processes.
 */
package app.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * 取得当前进程名
 */
public class ProcessNameResolver {

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and up the platform reports the name directly.
            return Application.getProcessName();
        }
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Older releases search the running processes for this pid; a missing ActivityManager is
        // treated like an empty list.
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // "" when no running process matches this pid.
        return "";
    }
}
