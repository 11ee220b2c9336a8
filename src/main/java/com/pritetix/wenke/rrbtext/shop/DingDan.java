/*
 * Holds one order's data as plain private fields, each reached through a getter and setter:
 * product image, name, quantity and several double amounts, two money values, record ids, address
 * parts and recipient details. No method computes, checks or links one field to another, so every
 * amount is exactly what a caller last set, and fields never set stay null, 0 or 0.0. Callers that
 * change one value must update any related values themselves.
 */
package com.pritetix.wenke.rrbtext.shop;

public class DingDan {

    /**
     * Stored as given; nothing here sums other fields into it.
     */
    private double tmpTotal;

    private String managerName;

    private String shopImg;
    private String shopName;
    /**
     * A double, so fractional quantities are accepted and nothing rounds them.
     */
    private double shopNumber;
    /**
     * These amounts are doubles, so sums built from them can carry binary rounding, as 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double shopPrice;
    private double shopKDF;
    private double shopXJ;
    private double shopZJ;
    private double shopXFK;

    private double rmbMoney;
    /**
     * Whole numbers only, unlike rmbMoney, which is a double.
     */
    private int rrbMoney;
    /**
     * Ids are kept as strings, so they are compared with equals rather than ==.
     */
    private String dbid;
    private String DZdbid;
    /**
     * The address is split into four parts here, apart from SHDZ; no code keeps the two forms in
     * step.
     */
    private String province;
    private String city;
    private String county;
    private String detailedAddress;

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    /**
     * Reads threeType, which is declared further down; Java allows a field to be used before its
     * declaration inside a method.
     */
    public String getThreeType() {
        return threeType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }

    private String threeType;
    private String DDH;
    /**
     * An int that reads 0 until set, so an unset value cannot be told apart from a real 0.
     */
    private int DDZT;

//    收件人名字
     private String SHR;
    /**
     * Recipient fields are filled independently; none is required by any method.
     */
    private String SHRphone;
    private String SHDZ;

    /**
     * Three more string ids beside dbid and DZdbid; the class does not relate them.
     */
    private String SHRdbid;
    private String Shopdbid;
    private String DDdbid;

    public double getRmbMoney() {
        return rmbMoney;
    }

    /**
     * Accepts any value, including negative ones, without checks.
     */
    public void setRmbMoney(double rmbMoney) {
        this.rmbMoney = rmbMoney;
    }

    public int getRrbMoney() {
        return rrbMoney;
    }

    /**
     * Takes an int, so a caller holding a fractional amount must convert it first.
     */
    public void setRrbMoney(int rrbMoney) {
        this.rrbMoney = rrbMoney;
    }

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public double getTmpTotal() {
        return tmpTotal;
    }

    public void setTmpTotal(double tmpTotal) {
        this.tmpTotal = tmpTotal;
    }

    public String getDDH() {
        return DDH;
    }

    public void setDDH(String DDH) {
        this.DDH = DDH;
    }

    public int getDDZT() {
        return DDZT;
    }

    public void setDDZT(int DDZT) {
        this.DDZT = DDZT;
    }

    public String getDDdbid() {
        return DDdbid;
    }

    public void setDDdbid(String DDdbid) {
        this.DDdbid = DDdbid;
    }

    public String getSHR() {
        return SHR;
    }

    public void setSHR(String SHR) {
        this.SHR = SHR;
    }

    public String getSHRphone() {
        return SHRphone;
    }

    public void setSHRphone(String SHRphone) {
        this.SHRphone = SHRphone;
    }

    public String getSHDZ() {
        return SHDZ;
    }

    public void setSHDZ(String SHDZ) {
        this.SHDZ = SHDZ;
    }

    public String getSHRdbid() {
        return SHRdbid;
    }

    public void setSHRdbid(String SHRdbid) {
        this.SHRdbid = SHRdbid;
    }

    public String getShopdbid() {
        return Shopdbid;
    }

    /**
     * The parameter differs only in case from the field, so this assignment reaches the field
     * without this.
     */
    public void setShopdbid(String shopdbid) {
        Shopdbid = shopdbid;
    }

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

    public double getShopNumber() {
        return shopNumber;
    }

    public void setShopNumber(double shopNumber) {
        this.shopNumber = shopNumber;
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

    public double getShopXJ() {
        return shopXJ;
    }

    public void setShopXJ(double shopXJ) {
        this.shopXJ = shopXJ;
    }

    public double getShopZJ() {
        return shopZJ;
    }

    public void setShopZJ(double shopZJ) {
        this.shopZJ = shopZJ;
    }

    public double getShopXFK() {
        return shopXFK;
    }

    public void setShopXFK(double shopXFK) {
        this.shopXFK = shopXFK;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getDZdbid() {
        return DZdbid;
    }

    /**
     * Like every other setter, it simply overwrites the previous value.
     */
    public void setDZdbid(String DZdbid) {
        this.DZdbid = DZdbid;
    }
}
