/*
 * Holds the data behind a one-product order confirmation. Because it extends Receiptaddress, the
 * address fields and dbid come from the parent class, and this class adds the product details and
 * the recipient. Each member is a bare getter or setter with no checks.
 */
package com.pritetix.wenke.rrbtext.shop;

import com.pritetix.wenke.rrbtext.entity.Receiptaddress;

/**
 * 确认订单(一件商品): 商品的图片、名称、单价、运费、分类, 以及收货地址(所继承的, dbid 为地址的 dbid)与收货人
 */
public class QueRenDingDan extends Receiptaddress {
    private String shopImg;
    private String shopName;
    /**
     * shopPrice and shopKDF are separate doubles that this class never combines, so any total is
     * worked out wherever they are read.
     */
    private double shopPrice;
    private double shopKDF;
    private String threeType;
    /**
     * Recipient name and phone are stored here beside the inherited address fields, and nothing
     * keeps them in step with those fields.
     */
    private String souhuoUser;
    private String souhuoPhone;

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public double getShopKDF() {
        return shopKDF;
    }

    public void setShopKDF(double shopKDF) {
        this.shopKDF = shopKDF;
    }

    public String getThreeType() {
        return threeType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }

    public String getSouhuoUser() {
        return souhuoUser;
    }

    public void setSouhuoUser(String souhuoUser) {
        this.souhuoUser = souhuoUser;
    }

    public String getSouhuoPhone() {
        return souhuoPhone;
    }

    public void setSouhuoPhone(String souhuoPhone) {
        this.souhuoPhone = souhuoPhone;
    }
}
