// Stand-in for the AMap search SDK's geocoding (AMap's geocoding servers can't be had): not the
// real SDK. It resolves against the app's own region data (core.Places: the districts of
// assets/region.json at their seats). A point becomes the district whose seat lies nearest
// (within reach), with that district's main street; a name becomes the street or district it
// names, else, when the query's city is one of the region list, that city; otherwise nothing.
// Answers come on the main thread with code 1000, as the real SDK's do.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** 逆地理编码: the address at a point. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Places.Place p = Places.at(context, query.point);
        final RegeocodeAddress a = p == null ? new RegeocodeAddress("", "", "", "", "")
                : new RegeocodeAddress(p.region() + p.district + p.street, p.province, p.shownCity(), p.district, p.street);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(a), 1000);
                }
            }
        });
    }

    /** 地理编码: the places a name stands for, in the query's city when it is a known one. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String name = query.name.trim();
        boolean inCity = Places.isCity(context, query.city);
        final List<GeocodeAddress> found = new ArrayList<>();
        Places.Place cityPlace = null;
        for (Places.Place p : Places.all(context)) {
            if (inCity && !p.city.equals(query.city)) {
                continue;
            }
            if (cityPlace == null) {
                cityPlace = p;
            }
            if (!name.isEmpty() && name.contains(p.street)) {
                found.add(0, new GeocodeAddress(p.region() + p.district + p.street, p.province, p.shownCity(), p.district, p.point));
            } else if (!name.isEmpty() && (name.contains(p.district) || p.district.contains(name))) {
                found.add(new GeocodeAddress(p.region() + p.district, p.province, p.shownCity(), p.district, p.point));
            }
        }
        if (found.isEmpty() && inCity && cityPlace != null) {
            // 只认得城市: 城市级的结果, 落在城市的第一个区
            found.add(new GeocodeAddress(cityPlace.region(), cityPlace.province, cityPlace.shownCity(), "", cityPlace.point));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(found), 1000);
                }
            }
        });
    }
}
