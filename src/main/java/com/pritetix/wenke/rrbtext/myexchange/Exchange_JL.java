/*
 * Plain data holder for one exchange record: dbid, name, img, zt, a time value and a jiage amount,
 * each with a getter and setter.
 */
package com.pritetix.wenke.rrbtext.myexchange;

/**
 * 兑换记录
 */
public class Exchange_JL {
    private String dbid;
    private String name;
    private String img;
    private String zt;
    /**
     * time is a primitive long and jiage a primitive double, so both read as 0 when never set,
     * while the String fields read as null.
     */
    private long time;
    private double jiage;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getJiage() {
        return jiage;
    }

    public void setJiage(double jiage) {
        this.jiage = jiage;
    }
}
