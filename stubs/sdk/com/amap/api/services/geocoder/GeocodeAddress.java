// Stand-in for the AMap search SDK (AMap's geocoding servers can't be had): not the real SDK. One
// place a name stands for; the place data has no buildings.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String formatAddress, province, city, district;
    private final LatLonPoint point;

    GeocodeAddress(String formatAddress, String province, String city, String district, LatLonPoint point) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.point = point;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getBuilding() {
        return "";
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
