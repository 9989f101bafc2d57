/*
 * Static helpers for screen geometry and state: dp/px conversion, screen size in pixels and dp,
 * status bar height, orientation resolution, tablet and orientation checks, notch detection, and
 * whether the screen is on and unlocked. Several lookups catch failures and fall back to 0 or
 * false instead of throwing. hasNotchScreen ORs a system-property read with several reflective
 * vendor checks and an API 28 check, each returning false when its class or method cannot be
 * reached. getScreenOrientation reads rotation and configuration from an Activity and passes them
 * to resolveOrientation.
 */
package com.welsalin.ads.core.api.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.StringLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 屏幕尺寸工具类<br/>
 * get screen height/width tool.
 */
public class ScreenUtil {

    /**
     * @param screenRotation {@link android.view.Display#getRotation()}
     * @param screenOrientation {@link Configuration#orientation}
     * @return {@link ActivityInfo#screenOrientation}
     */
    public static int resolveOrientation(int screenRotation, int screenOrientation) {
        if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {
            // In portrait, ROTATION_90 or ROTATION_180 give REVERSE_PORTRAIT; ROTATION_0 and
            // ROTATION_270 give PORTRAIT.
            if(Surface.ROTATION_90 == screenRotation || Surface.ROTATION_180 == screenRotation) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
            // In landscape, ROTATION_180 or ROTATION_270 give REVERSE_LANDSCAPE; ROTATION_0 and
            // ROTATION_90 give LANDSCAPE.
            if(Surface.ROTATION_180 == screenRotation || Surface.ROTATION_270 == screenRotation) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else {
            // Any other orientation value, such as ORIENTATION_UNDEFINED, is logged at debug level
            // and resolves to REVERSE_PORTRAIT.
            LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
    }

    /**
     * 旧dp2px转化方法<br/>
     * @param context Context
     * @param dp dp
     * @return px
     */
    @Deprecated
    public static int dip2px(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The cast truncates toward zero: density 2.75 and 10 dp give 27.5, returned as 27.
        return (int) (dm.density * dp);
    }
    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies dp by the display density for DIP units, then the cast drops
        // the fraction.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }
    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float)dp);
    }
    public static int px2dp(Context context, float px) {
        // Truncating division, so a round trip can lose a unit: at density 2.75, 27 px gives 9.8,
        // returned as 9 dp.
        return (int)(px / context.getResources().getDisplayMetrics().density);
    }
    public static int px2dp(Context context, int px) {
        return px2dp(context, (float)px);
    }


    /**
     * Reads an integer system property through reflection, but only when isMiui returns true; on
     * other systems, or when any of the caught reflective steps fails, the result stays 0.
     */
    public static int getInt(String key, Context context) {
        int result = 0;
        if (isMiui()) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass(StringLookup.decode(""));
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                @SuppressWarnings("unchecked")
                Method getInt = SystemProperties.getMethod(StringLookup.decode(""), paramTypes);
                //参数
                Object[] params = new Object[2];
                // Arguments line up with paramTypes: the key as a String and 0 as the int second
                // argument.
                params[0] = new String(key);
                params[1] = new Integer(0);
                result = (Integer) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取屏幕高度<br/>
     * Gets the screen height.
     *
     * @param context Context
     * @return 屏幕高(px)
     */
    public static int getScreenHeight(Context context) {
        // Any exception, such as a null service from getSystemService, is printed and the height
        // is reported as 0.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowMgr = (WindowManager) context.getSystemService(StringLookup.decode(""));
            windowMgr.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取屏幕的宽度<br/>
     * Gets the screen width.
     *
     * @param context Context
     * @return 屏幕宽(px)
     */
    public static int getScreenWidth(Context context) {
        // Same lookup as getScreenHeight but returning widthPixels, with 0 on any exception.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowMgr = (WindowManager) context.getSystemService(StringLookup.decode(""));
            windowMgr.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    public static int getScreenHeightDp(Context context) {
        // A failed pixel lookup gives 0 px, which converts to 0 dp.
        return px2dp(context, getScreenHeight(context));
    }
    public static int getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }

    public static float getStatusBarHeight(Context context){
        int result = 0;
        // getIdentifier returns 0 when no matching resource exists, so the result stays 0 instead
        // of throwing; the int pixel size is widened to float on return.
        int resourceId = context.getApplicationContext()
                .getResources()
                .getIdentifier(StringLookup.decode(""), StringLookup.decode(""), StringLookup.decode(""));
        if (resourceId > 0) {
            result = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 华为官方提供的刘海屏适配方案<br/>
     * @param context Context
     * @return 是否是华为刘海屏手机
     */
    public static boolean hasNotchAtHuawei(Context context) {
        // Reflective lookup: any Throwable, including a class that cannot be loaded on this
        // device, yields false.
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass(StringLookup.decode(""));
            Method get = HwNotchSizeUtil.getMethod(StringLookup.decode(""));
            // The reflective result is unboxed to boolean; a null result would throw and be caught
            // as false.
            return (boolean)get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * 屏幕方向<br/>
     * Resolve orientation from screen.
     *
     * @param activity Activity
     * @return  {@link ActivityInfo#screenOrientation}
     */
    public static int getScreenOrientation(@NonNull Activity activity) {
        int screenRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int screenOrientation = activity.getResources().getConfiguration().orientation;
        return resolveOrientation(screenRotation, screenOrientation);
    }

    /**
     * OPPO自带工具包检测刘海屏<br/>
     * @param context Context
     * @return 该设备是否有刘海
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // Answers through the package manager's system feature list and, unlike the reflective
        // checks, has no try/catch.
        return context.getPackageManager().hasSystemFeature(StringLookup.decode(""));
    }

    /**
     * Vivo官方提供的刘海屏适配方案<br/>
     * @param context Context
     * @return 是否是Vivo刘海屏手机
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有凹槽
    /**
     * Flags for a feature query; hasNotchAtVivo passes the notch flag declared just above.
     */
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角
    /**
     * Same reflective pattern as the check above, with the notch flag passed as the single int
     * argument; any Throwable yields false.
     */
    public static boolean hasNotchAtVivo(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass(StringLookup.decode(""));
            Method get = FtFeature.getMethod(StringLookup.decode(""), int.class);
            return (boolean)get.invoke(FtFeature, VIVO_NOTCH);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 刘海屏检测
     * API 28 - Android P
     * {@link android.view.DisplayCutout}<br/>
     * @param context Context
     * @return True if this device has cutout.
     */
    public static boolean isAndroidPHasNotch(Context context) {
      // Only attempted on API 28 and newer; true when the reflected no-argument method returns a
      // non-null object, false otherwise or on any exception.
      boolean ret = false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        try {
            Class<?> cls = Class.forName(StringLookup.decode(""));
            Method get = cls.getMethod(StringLookup.decode(""));
            Object rect = get.invoke(cls);
            ret = null != rect;
        } catch (Exception e) {
            e.printStackTrace();
        }
      }
      return ret;
    }
    public static boolean hasNotchScreen(Context context) {
        // Short-circuits left to right: the property read first, where only the value 1 counts,
        // then each vendor check, then the API 28 check, stopping at the first true.
        return getInt(StringLookup.decode(""), context) == 1
                || hasNotchAtHuawei(context)
                || hasNotchAtOPPO(context)
                || hasNotchAtVivo(context)
                || isAndroidPHasNotch(context);
    }

    /**
     * check  whether the system is MIUI.
     * @return True if the system is MIUI.
     */
    public static boolean isMiui() {
        // Decides by whether a named class can be loaded; a failed load caught as Exception gives
        // false.
        try {
            Class.forName(StringLookup.decode(""));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isTablet(Context context) {
        // Masks screenLayout down to its size bits and compares with LARGE, so LARGE and XLARGE
        // count as tablets while SMALL, NORMAL and UNDEFINED do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isScreenLandscape(Context context) {
        // Both orientation checks return false when the configuration orientation is undefined.
        return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
    }
    public static boolean isScreenPortrait(Context context) {
        return Configuration.ORIENTATION_PORTRAIT == context.getResources().getConfiguration().orientation;
    }

    /**
     * 屏幕是否打开。<br/>
     * Whether the screen is in an interactive state.
     *
     * @param context {@link Context}
     * @return 若返回true，则表示屏幕已打开。
     */
    public static boolean isScreenOn(Context context) {
        // Returns false when the power service reports the screen off; otherwise true unless the
        // keyguard is in restricted input mode. A null service does not block the result, while
        // any Exception or Error gives false.
        try {
            PowerManager pm = (PowerManager) context.getSystemService(StringLookup.decode(""));
            if (null != pm && !pm.isScreenOn()) {
                return false;
            }
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(StringLookup.decode(""));
            return null == keyguardManager || !keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            return false;
        } catch (Error e) {
            return false;
        }
    }
}
