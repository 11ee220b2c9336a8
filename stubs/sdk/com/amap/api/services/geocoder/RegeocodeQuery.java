// Stand-in for the AMap search SDK (AMap's geocoding servers can't be had): not the real SDK.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    /** radius (metres) and latLonType are what the real service searches with; places here are districts. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
