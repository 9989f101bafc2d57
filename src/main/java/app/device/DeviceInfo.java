/*
 * Static probes that read device and app facts and environment flags, such as debugging, proxies,
 * tunnels, root and emulator traits. Most catch every Exception and Error and return "", 0 or
 * false instead of throwing. The probes share no state, so they can be called in any order.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.io.File;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

/**
 * Device facts and environment checks sent with the SDK's requests; each is read from the device.
 */
public class DeviceInfo {

    public static String getUserAgent(Context context) {
        try {
            // Falls back to the JVM's http.agent property when WebView cannot supply a user agent.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception | Error e) {
            return System.getProperty("http.agent");
        }
    }

    public static String getCpuAbi() {
        // The first ABI is the device's preferred one; "" if the list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    // MCC+MNC of the registered network.
    public static String getOperatorInfo(Context context) {
        try {
            // A missing telephony service makes the cast call throw, which yields "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        } catch (Exception | Error e) {
            return "";
        }
    }

    // Number of SIM slots whose card is ready.
    public static int getSimCount(Context context) {
        int count = 0;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure mid-loop keeps the slots counted so far; on releases without per-slot
            // getSimState the Error is caught and 0 is returned.
            for (int slot = 0; slot < tm.getPhoneCount(); slot++) {
                if (tm.getSimState(slot) == TelephonyManager.SIM_STATE_READY) count++;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return count;
    }

    public static String getBluetoothName(Context context) {
        try {
            // Settings.Secure.getString returns null when the setting is unset; only a thrown
            // failure becomes "".
            return Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
        } catch (Exception | Error e) {
            return "";
        }
    }

    // Hex MD5 of the app's first signing certificate.
    public static String getFirstSignatureHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; 16 MD5 bytes become 32 hex characters through
            // toHexString.
            return CipherUtil.toHexString(MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()));
        } catch (Exception | Error e) {
            return "";
        }
    }

    // A hooking framework is loaded into the process.
    public static boolean isVirtualEnvironment() {
        // Succeeds if either class can be loaded; catching Throwable also covers linkage errors
        // from the probe.
        for (String name : new String[]{"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"}) {
            try {
                Class.forName(name);
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    // The app is debuggable or a debugger is attached.
    public static boolean isSuspicious(Context context) {
        // Either condition alone is enough.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 || Debug.isDebuggerConnected();
    }

    public static boolean isProxySet(Context context) {
        // context is not used; only the JVM http.proxyHost property is checked, not the system
        // proxy settings.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    // A VPN tunnel interface is up.
    public static boolean hasSuspiciousInterfaces() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The interface must be up and have a "tun" or "ppp" name prefix.
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) return true;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }

    // Mock locations are allowed.
    public static boolean hasSuspiciousAccess(Context context) {
        // An absent setting reads as 0, meaning not allowed.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
    }

    // Rooted: an su binary, a root manager app, or a test-keys build.
    public static boolean isEmulator(Context context) {
        // Any of these su paths existing is enough.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/data/local/xbin/su"}) {
            if (new File(path).exists()) return true;
        }
        try {
            // The lookup succeeding means that package is installed; the not-found exception is
            // swallowed.
            context.getPackageManager().getPackageInfo("com.topjohnwu.magisk", 0);
            return true;
        } catch (Exception | Error ignored) {
        }
        // Null TAGS counts as not matching.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    // Build properties of an emulator image.
    public static boolean isSimulator() {
        // Any single build property match returns true.
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.startsWith("sdk");
    }

    public static boolean isDeveloperOptionsOn(Context context) {
        // An absent setting reads as 0, meaning developer options are off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean hasSensors(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // False when the sensor service is missing or reports no sensors.
        return sm != null && !sm.getSensorList(Sensor.TYPE_ALL).isEmpty();
    }
}
