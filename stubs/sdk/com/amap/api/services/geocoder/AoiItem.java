// Stand-in for the AMap search SDK (AMap's geocoding servers can't be had): not the real SDK. An
// area of interest; the place data has none, so no answer holds one.
package com.amap.api.services.geocoder;

public class AoiItem {
    private String name;

    public String getAoiName() {
        return name;
    }
}
