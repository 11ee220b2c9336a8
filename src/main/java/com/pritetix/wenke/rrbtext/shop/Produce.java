/*
 * Holds one product in the shop list as plain data. Every field is a String, price included, so a
 * price is shown exactly as received and is not parsed or rounded here. Each member is a bare
 * getter or setter with no checks, so unset fields stay null.
 */
package com.pritetix.wenke.rrbtext.shop;

/**
 * 商城列表里的一件商品: 主图、名称(describe)、价格、所在区县、dbid、标签(急/精/空)
 */
public class Produce {
    private String mainImage;
    private String describe;
    private String price;
    private String address;
    private String dbid;
    private String model;

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
