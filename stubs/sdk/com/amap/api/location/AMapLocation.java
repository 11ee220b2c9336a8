// Stand-in for the AMap location SDK (a device's position service): not the real SDK.
package com.amap.api.location;

/**
 * Fixed position and error code; AMap's class, unlike this one, extends Android's Location.
 */
public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(double latitude, double longitude, int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return "AMapLocation[" + latitude + "," + longitude + " error " + errorCode + "]";
    }
}
