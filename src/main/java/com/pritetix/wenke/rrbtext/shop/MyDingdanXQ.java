/*
 * Holds the fields of one order detail: order number, status and id, receiver and address parts,
 * product id, image, name, amount and prices, and the payment totals. It has only fields with
 * getters and setters, no logic and no constructor, so every String starts as null and every
 * number starts as 0 until a setter runs. Nothing links shopXJ, shopZJ or shopXFK to the price and
 * amount, so each value is whatever its caller last stored.
 */
package com.pritetix.wenke.rrbtext.shop;

public class MyDingdanXQ {

    private String DDH;   //订单号
    private int DDZT;  //订单状态
    /**
     * An order id kept separately from dbid further down; the class itself never relates the two.
     */
    private String DDdbid;

    private String SHR;  //收货人
    /**
     * Stored alongside SHR but without a comment of its own; it is a String id like the other dbid
     * fields.
     */
    private String SHRdbid;
    private String SHRphone; //收货人手机
    private String SHDZ;  //收货地址
    private String DZdbid;//地址id
    /**
     * These four address parts are held apart from the combined SHDZ string, and no method joins
     * them or keeps the two in step.
     */
    private String province;//省
    private String city;  //市
    private String county; //区
    private String detailedAddress;//地址


    /**
     * The product id, stored as a String like the other ids in this class.
     */
    private String Shopdbid;
    private String shopImg;
    private String shopName;
    private double shopNumber;  //数量
    private double shopPrice;   //单价
    private double shopKDF;   //物流费
    /**
     * Only stored: the setter does not compute it from shopPrice and shopNumber, so a caller must
     * set it if it is needed.
     */
    private double shopXJ;   //小计
    private double shopZJ;   //总计
    private double shopXFK;   //需付款

    /**
     * tmpTotal, rmbMoney and rrbMoney are held as doubles with no rounding, so the caller must
     * format them before display.
     */
    private double tmpTotal;   //总金额
    private String dbid;    //订单表；dbid
    private double rmbMoney;   //现金
    private double rrbMoney;   //学币
    /**
     * Has no comment of its own and no rule on its values; it is stored and returned as given.
     */
    private String threeType;

    public String getThreeType() {
        return threeType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }

    public double getRmbMoney() {
        return rmbMoney;
    }

    public void setRmbMoney(double rmbMoney) {
        this.rmbMoney = rmbMoney;
    }

    public double getRrbMoney() {
        return rrbMoney;
    }

    /**
     * Accepts any double, including fractions and negative values, since no check is made.
     */
    public void setRrbMoney(double rrbMoney) {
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

    public void setDZdbid(String DZdbid) {
        this.DZdbid = DZdbid;
    }
}
