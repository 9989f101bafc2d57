/*
 * Implements the provider by reading each value straight from the platform, AdIdCache,
 * NetworkUtils or the OAID helper on every call, without caching. Only setConfig changes state;
 * the readers do not use config.
 */
package app.device2;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.adid.AdIdCache;
import app.cache.config.ConfigHolder;
import app.device.NetworkUtils;

import com.satori.sdk.io.event.oaid.Util;

/**
 * Reads each value from the device; an unreadable one is "".
 */
public class DeviceIdProviderImpl implements DeviceIdProvider {
    /**
     * Set by setConfig.
     */
    public ConfigHolder config;

    @Override
    public void setConfig(ConfigHolder config) {
        this.config = config;
    }

    @Override
    public String getAdvertisingId(Context context) {
        // Delegates to AdIdCache.
        return AdIdCache.getId(context);
    }

    @Override
    public String getAppVersionName(Context context) {
        try {
            // Flags 0; any exception, including an unknown package, yields "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception | Error e) {
            return "";
        }
    }

    @Override
    public String getOsVersion(Context context) {
        // The user-visible release string, for example "13".
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getInstallerId(Context context) {
        try {
            // Any thrown exception becomes ""; a value the platform returns is passed through
            // unchanged.
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception | Error e) {
            return "";
        }
    }

    @Override
    public String getOaid(Context context) {
        // The context is not passed on; the value comes from Util.
        return Util.getOAID();
    }

    @Override
    public String getCarrierName(Context context) {
        try {
            // The operator's display name, unlike DeviceInfo's numeric MCC+MNC; a missing service
            // yields "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        } catch (Exception | Error e) {
            return "";
        }
    }

    @Override
    public String getNetworkName(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
        // The active network's type name, for example "WIFI" or "MOBILE"; "" with no active
        // network.
        return info != null ? info.getTypeName() : "";
    }

    @Override
    public String getDeviceName(Context context) {
        // Read from the device-wide settings; not wrapped in a catch, so failures reach the
        // caller.
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    @Override
    public String getAppName(Context context) {
        // String.valueOf turns a null label into the text "null".
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
