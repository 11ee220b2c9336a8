// Stand-in for the AMap search SDK (not the real SDK): the answer to a forecast query. The app only
// asks for live weather, so no forecast is ever delivered.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    private LocalWeatherForecastResult() {
    }
}
