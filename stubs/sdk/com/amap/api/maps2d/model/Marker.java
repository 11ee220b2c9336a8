// Stand-in for the AMap 2D map SDK: not the real SDK. A marker on the map.
package com.amap.api.maps2d.model;

public class Marker {
    final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
