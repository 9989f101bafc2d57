package app.cache.config;

import android.content.Context;

/**
 * Source of device and app values, each read with a {@link Context}.
 */
public interface IdSource {
    public String getAdvertisingId(Context context);

    public String getAppVersionName(Context context);

    public String getOsVersion(Context context);

    public String getInstallerId(Context context);

}
