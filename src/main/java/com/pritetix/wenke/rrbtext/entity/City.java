/*
 * Plain data pair of a city's string dbid and its name, each with a getter and a setter and no
 * logic.
 */
package com.pritetix.wenke.rrbtext.entity;

/**
 * 城市: dbid 与城市名
 */
public class City {
    private String dbid;
    private String cityName;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
