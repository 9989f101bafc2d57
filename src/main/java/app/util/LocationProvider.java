/*
 * Reads the last known fix of the given provider and rounds both coordinates in place to precision
 * decimal places, then returns that same Location; a null fix passes through unchanged.
 */
package app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Last known location from a provider, with latitude/longitude rounded to the given number of decimals.
 */
public class LocationProvider {
    public static final String PROVIDER = LocationManager.PASSIVE_PROVIDER;

    public static Location fetch(Context context, int precision, String provider) {
        try {
            Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(provider);
            if (location != null) {
                // HALF_DOWN rounds a tie toward zero: with precision 2, 12.345 becomes 12.34 while
                // 12.346 becomes 12.35. BigDecimal.valueOf goes through the double's shortest
                // decimal text, so ties are seen as written.
                location.setLatitude(BigDecimal.valueOf(location.getLatitude()).setScale(precision, RoundingMode.HALF_DOWN).doubleValue());
                location.setLongitude(BigDecimal.valueOf(location.getLongitude()).setScale(precision, RoundingMode.HALF_DOWN).doubleValue());
            }
            return location;
        } catch (Exception | Error e) {
            // No permission or no such provider.
            return null;
        }
    }
}
