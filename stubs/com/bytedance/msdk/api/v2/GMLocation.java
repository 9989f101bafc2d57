package com.bytedance.msdk.api.v2;

/** Stand-in for a location an app hands GroMore. */
public class GMLocation {
    private final double latitude;
    private final double longitude;

    public GMLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
