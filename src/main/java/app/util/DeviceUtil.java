/*
 * Static device helpers. One group turns the display rotation and configuration orientation into
 * an ActivityInfo screen-orientation constant, and lockOrientation applies it to an activity.
 * Another group sizes a disk cache from the size of its file system and clamps it between 30 MiB
 * and 100 MiB. A last helper reports whether a permission is granted.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.StatFs;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.welsalin.ads.core.api.utils.LogUtil;

import app.StringLookup;

import java.io.File;

/** Device Utilities */
public class DeviceUtil {

    public static final String TAG = StringLookup.lookup("");

    /**
     * 精准计算当前的 orientation
     */
    public static int computeOrientation(int rotation, int orientation) {
        // In portrait, ROTATION_90 or ROTATION_180 gives reverse portrait; for example, ROTATION_0
        // gives plain portrait.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            return Surface.ROTATION_90 == rotation || Surface.ROTATION_180 == rotation
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // In landscape, ROTATION_180 or ROTATION_270 gives reverse landscape, and ROTATION_90
        // gives plain landscape.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return Surface.ROTATION_180 == rotation || Surface.ROTATION_270 == rotation
                  ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                  : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        // Any other configuration orientation (for example, undefined) logs and yields
        // SCREEN_ORIENTATION_UNSPECIFIED.
        LogUtil.d(StringLookup.lookup(""), StringLookup.lookup(""));
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /**
     * 计算磁盘缓存大小
     *
     * @param cacheFile 缓存目录
     * @return 缓存大小
     */
    public static long getCacheSize(File cacheFile) {
        // 30 × 1024 × 1024 = 31,457,280 bytes.
        final long DEFAULT_DISK_CACHE_MAX_SIZE = 30 * 1024 * 1024; // 30M

        return computeCacheSize(cacheFile, DEFAULT_DISK_CACHE_MAX_SIZE);
    }

    public static long computeCacheSize(File cacheDir, long defaultSize) {
        long cacheSize = defaultSize;
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // getBlockCount is the total block count, not the free count, so the estimate is one
            // fiftieth of the file system's whole capacity.
            final long availableBlocks = statFs.getBlockCount();
            final long blockSize = statFs.getBlockSize();
            // For example, 1 GiB total gives about 21.5 MB, raised to 31,457,280 bytes by the
            // clamp; 64 GiB gives about 1.37 GB, cut to 104,857,600 bytes.
            cacheSize = availableBlocks * blockSize / 50;
        } catch (IllegalArgumentException ex) {
            // On a bad path, cacheSize keeps defaultSize; it still passes the clamp below, so a
            // default above 100 MiB is capped.
            LogUtil.d(TAG, StringLookup.lookup(""));
        }
        // Cap at 100MB
        return Math.max(Math.min(cacheSize, 100* 1024 * 1024), 30* 1024 * 1024);
    }

    /**
     * 锁定当前Activity的 orientation，保持 adc页面的横竖屏模式是可以预测
     */
    public static void lockOrientation(@NonNull Activity activity, @NonNull OrientationLock orientationLock) {
        Display display = ((WindowManager) activity.getSystemService(StringLookup.lookup("")))
                .getDefaultDisplay();
        int rotation = display.getRotation();
        int requestedOrientation = computeOrientation(rotation, activity.getResources().getConfiguration().orientation);
        // A reverse orientation that matches the requested lock is kept; any other value becomes
        // the plain orientation for that lock. Other lock values return without changing the
        // activity.
        switch (orientationLock) {
            case LANDSCAPE:
                if (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE != requestedOrientation) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                break;
            case PORTRAIT:
                if (ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT != requestedOrientation) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                break;
            default:
                return;
        }
        activity.setRequestedOrientation(requestedOrientation);
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        boolean result = false;
        try {
            // Any exception or error is treated as the permission not being granted.
            result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception | Error e) {
            // just ignore
        }
        return result;
    }

}
