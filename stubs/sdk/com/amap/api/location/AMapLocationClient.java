// Stand-in for the AMap location SDK (a device's position service): not the real SDK. The
// position is a setting: the system properties amap.latitude and amap.longitude (a point in
// Jining when they are not set). startLocation reports it once on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(current());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    static AMapLocation current() {
        try {
            double lat = Double.parseDouble(System.getProperty("amap.latitude", "35.4150"));
            double lng = Double.parseDouble(System.getProperty("amap.longitude", "116.5870"));
            return new AMapLocation(lat, lng, 0, "success");
        } catch (NumberFormatException e) {
            return new AMapLocation(0, 0, 4, "bad position setting");
        }
    }
}
