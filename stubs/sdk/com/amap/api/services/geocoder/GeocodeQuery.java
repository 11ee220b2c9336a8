// Stand-in for the AMap search SDK (AMap's geocoding servers can't be had): not the real SDK.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String name;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.name = locationName == null ? "" : locationName;
        this.city = city;
    }
}
