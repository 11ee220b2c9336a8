/*
 * Plain data holder for the detail view of an exchangeable goods item, carrying dbid, name,
 * describe text, detail and roll image references and two prices, each with a getter and setter.
 */
package com.pritetix.wenke.rrbtext.myexchange;

/**
 * 兑换商品详情
 */
public class ExchangeGoodsXQ {
    private String dbid;
    private String name;
    private String describe;
    private String detailImage;
    private String rollImage;
    /**
     * price and marketPrice are primitive doubles, so unset values read as 0.0; they are separate
     * fields, and nothing here keeps them in any relation to each other.
     */
    private double price;
    private double marketPrice;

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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(String detailImage) {
        this.detailImage = detailImage;
    }

    public String getRollImage() {
        return rollImage;
    }

    public void setRollImage(String rollImage) {
        this.rollImage = rollImage;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }
}
