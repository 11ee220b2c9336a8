// Stand-in for the AMap search SDK's weather query (not the real SDK): the city to ask about and
// the kind of report (only live weather is asked for, so the kind is not kept).
package com.amap.api.services.weather;

public class WeatherSearchQuery {
    public static final int WEATHER_TYPE_LIVE = 1;

    private final String city;

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
