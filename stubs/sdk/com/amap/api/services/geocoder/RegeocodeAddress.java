// Stand-in for the AMap search SDK (AMap's geocoding servers can't be had): not the real SDK. The
// address at a point: empty parts where no place is known; no door numbers and no areas of
// interest (the place data has none).
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress, province, city, district;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String formatAddress, String province, String city, String district, String street) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.streetNumber = new StreetNumber(street);
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    /** "" for a city that is its own province (直辖市), as AMap answers. */
    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    public List<AoiItem> getAois() {
        return new ArrayList<>();
    }
}
