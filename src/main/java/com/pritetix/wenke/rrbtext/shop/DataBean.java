/*
 * Holds one shopping cart row as plain data, with a double unit price and an int quantity. Nothing
 * here validates the fields, so numbers stay 0 and strings stay null until they are set.
 */
package com.pritetix.wenke.rrbtext.shop;

/**
 * 购物车的一行: 本地编号 id(选中状态按它记)、单价、数量、购物车行的 dbid、商品的 dbid、
 * 商品名(content)、图片、商品状态(10 在售, 其他为失效)、店名
 */
public class DataBean {
    private int id;
    private double price;
    private int carNum;
    private String dbid;
    private String produceDbid;
    private String content;
    private String carImg;
    /**
     * Compared as an int: only 10 means on sale, so any other number, including the default 0 of a
     * row whose status was never set, counts as no longer valid.
     */
    private int status;
    private String shopName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public void setProduceDbid(String produceDbid) {
        this.produceDbid = produceDbid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShopName() {
        return shopName;
    }
}
