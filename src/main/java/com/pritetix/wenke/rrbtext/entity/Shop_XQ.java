/*
 * Mutable holder for one product detail page: strings for images, title, price and counts, two
 * long times, an int cart count and a nested Evaluate object. Every field has a plain getter and
 * setter pair with no validation. There is no explicit constructor, so a new object starts with
 * null references and zero numbers until setters fill it. The block comments name JSON responses
 * as the sources of the fields, but nothing here parses JSON; a caller must copy each value in
 * through the setters.
 */
package com.pritetix.wenke.rrbtext.entity;

public class Shop_XQ {
   /* 总:手机端所有的商品详情页面对象*/
    private String managerName;

    private String detailImage;

    private int shopcarNum;//店铺购物车的商品数量

    private String rollImage;//轮播图
    private long ctime;
    /* json_1,总菜单请求回来的对象*/
    private String shop_mainImage;//商品主图
    /**
     * Held by reference: the getter returns this same Evaluate object, so changes made through it
     * are seen by every holder of this Shop_XQ.
     */
    private Evaluate evaluate;//评论集合
    /* json_2*/
    private String shop_title;//商品标题
    private long shop_time;//商品销售时间
    /**
     * Price, postage, sales, likes and review counts are all kept as strings, so arithmetic or
     * sorting on them needs parsing first.
     */
    private String shop_price;//商品价格
    private String shop_yf;//商品运费
    private String shop_xl;//商品销量
    private String shop_dz;//商品点赞数
    private String shop_pj;//商品评价
    private String shop_qbpj;//商品全部评价
    /* json_3(多条)标签*/
    private String shop_js;//介绍
    /* json_4(多条)*/
    private String shop_gx;

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(String detailImage) {
        this.detailImage = detailImage;
    }

    public int getShopcarNum() {
        return shopcarNum;
    }

    public void setShopcarNum(int shopcarNum) {
        this.shopcarNum = shopcarNum;
    }

    public String getRollImage() {
        return rollImage;
    }

    public void setRollImage(String rollImage) {
        this.rollImage = rollImage;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getShop_mainImage() {
        return shop_mainImage;
    }

    public void setShop_mainImage(String shop_mainImage) {
        this.shop_mainImage = shop_mainImage;
    }

    public Evaluate getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(Evaluate evaluate) {
        this.evaluate = evaluate;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public long getShop_time() {
        return shop_time;
    }

    public void setShop_time(long shop_time) {
        this.shop_time = shop_time;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getShop_yf() {
        return shop_yf;
    }

    public void setShop_yf(String shop_yf) {
        this.shop_yf = shop_yf;
    }

    public String getShop_xl() {
        return shop_xl;
    }

    public void setShop_xl(String shop_xl) {
        this.shop_xl = shop_xl;
    }

    public String getShop_dz() {
        return shop_dz;
    }

    public void setShop_dz(String shop_dz) {
        this.shop_dz = shop_dz;
    }

    public String getShop_pj() {
        return shop_pj;
    }

    public void setShop_pj(String shop_pj) {
        this.shop_pj = shop_pj;
    }

    public String getShop_qbpj() {
        return shop_qbpj;
    }

    public void setShop_qbpj(String shop_qbpj) {
        this.shop_qbpj = shop_qbpj;
    }

    /**
     * Returns the whole value as one string; although its source is marked as having several
     * entries, nothing here splits it.
     */
    public String getShop_js() {
        return shop_js;
    }

    public void setShop_js(String shop_js) {
        this.shop_js = shop_js;
    }

    public String getShop_gx() {
        return shop_gx;
    }

    public void setShop_gx(String shop_gx) {
        this.shop_gx = shop_gx;
    }
}
