// Stand-in for the AMap 2D map SDK: not the real SDK. Where the map looks: its centre and zoom
// level (a 2D map keeps tilt and bearing at 0).
package com.amap.api.maps2d.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
