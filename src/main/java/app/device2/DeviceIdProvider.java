/*
 * Extends IdSource with a config setter and five per-context string readers, which
 * DeviceIdProviderImpl implements.
 */
package app.device2;

import android.content.Context;

import app.cache.config.ConfigHolder;
import app.cache.config.IdSource;

/**
 * The tracker's source of device and app values.
 */
public interface DeviceIdProvider extends IdSource {
    void setConfig(ConfigHolder config);

    String getOaid(Context context);

    String getCarrierName(Context context);

    String getNetworkName(Context context);

    String getDeviceName(Context context);

    String getAppName(Context context);
}
