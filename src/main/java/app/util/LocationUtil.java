/*
 * Returns LocationProvider.fetch's result for LocationProvider.PROVIDER, argument 6 and the given
 * context.
 */
package app.util;

import android.content.Context;
import android.location.Location;

public class LocationUtil {
    /**
     * 获取上次最近坐标值
     */
    public static Location getLastLocation(Context context) {
        return LocationProvider.fetch(context, 6, LocationProvider.PROVIDER);
    }
}
