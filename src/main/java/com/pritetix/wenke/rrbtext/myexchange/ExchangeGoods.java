/*
 * Plain data holder for one exchangeable goods item: identifier, name, two image references, a url
 * and the two numeric jiage fields, each read and written through its own getter and setter.
 */
package com.pritetix.wenke.rrbtext.myexchange;

/**
 * 兑换商品
 */
public class ExchangeGoods {
    private String dbid;
    private String name;
    private String mainImage;
    private String url;
    private String rollImage;
    /**
     * jiage and jiage02 are primitive doubles, so an item whose setters were never called reports
     * 0.0 for them, not null like the String fields.
     */
    private double jiage;
    private double jiage02;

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

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRollImage() {
        return rollImage;
    }

    public void setRollImage(String rollImage) {
        this.rollImage = rollImage;
    }

    public double getJiage() {
        return jiage;
    }

    public void setJiage(double jiage) {
        this.jiage = jiage;
    }

    public double getJiage02() {
        return jiage02;
    }

    public void setJiage02(double jiage02) {
        this.jiage02 = jiage02;
    }
}
