// Stand-in for the AMap search SDK's weather service (not the real SDK; the real one asks AMap's
// servers). The live weather of a city is a setting: the system property amap.weather.<city>
// (e.g. amap.weather.济宁市) holding "weather,temperature,humidity,wind direction,wind power,
// report time", e.g. "晴,26,45,东南,3,2024-05-01 10:00:00". searchWeatherAsyn answers on the main
// thread: code 1000 with the report, or 1901 (invalid parameters) with no result when the setting
// has no report for the query's city.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery q = query;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                LocalWeatherLive live = q == null ? null : live(q.getCity());
                if (live == null) {
                    listener.onWeatherLiveSearched(null, 1901);
                } else {
                    listener.onWeatherLiveSearched(new LocalWeatherLiveResult(live), 1000);
                }
            }
        });
    }

    static LocalWeatherLive live(String city) {
        String v = city == null ? null : System.getProperty("amap.weather." + city);
        if (v == null) {
            return null;
        }
        String[] p = v.split(",", -1);
        if (p.length != 6) {
            return null;
        }
        return new LocalWeatherLive(p[0].trim(), p[1].trim(), p[2].trim(), p[3].trim(), p[4].trim(), p[5].trim());
    }
}
