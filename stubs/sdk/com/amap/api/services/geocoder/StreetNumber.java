// Stand-in for the AMap search SDK (AMap's geocoding servers can't be had): not the real SDK.
package com.amap.api.services.geocoder;

public class StreetNumber {
    private final String street;

    StreetNumber(String street) {
        this.street = street;
    }

    public String getStreet() {
        return street;
    }

    /** The place data has no door numbers. */
    public String getNumber() {
        return "";
    }
}
