/*
 * Holds one order record as plain mutable state: order identifiers and status, timestamps, payment
 * amounts, receiver details, one item's figures and a split-up address. There is no logic beyond
 * paired getters and setters, so every value is exactly what a caller last set, and nothing keeps
 * related fields consistent with each other.
 */
package com.pritetix.wenke.rrbtext.shop_my_dingdan;

/**
 * Only the implicit no-argument constructor exists, and equals, hashCode and toString are not
 * overridden, so two instances with identical fields still compare unequal.
 */
public class DaiPingJia {
    /**
     * An int that stays 0 until set; no range or allowed set of values is checked.
     */
    private int payWay;
    /**
     * The four long fields start at 0, and the class does not check their order against each
     * other.
     */
    private long CJSJ;
    private long FKSJ;
    private long FHSJ;
    private long CJiaoSJ;
    private String threeType;
    /**
     * rmbMoney is a double and rrbMoney an int, kept apart with no conversion or sum between them.
     */
    private double rmbMoney;
    private int rrbMoney;
    private String dbid;
    /**
     * This is stored, not computed, so it does not follow changes to the money or item fields.
     */
    private double tmpTotal;
    private String DDH;
    /**
     * This is stored as given with no validation, and its default is 0 before any call to setDDZT.
     */
    private int DDZT;
    private String DDdbid;
    private String SHR;
    private String SHRphone;
    private String SHDZ;
    private String SHRdbid;
    private String Shopdbid;

    private String shopImg;
    private String shopName;
    /**
     * shopXJ, shopZJ and shopXFK are separate fields, not derived from shopNumber, shopPrice and
     * shopKDF. For example, setting 2 and 5.0 leaves shopXJ at whatever was last set.
     */
    private double shopNumber;
    private double shopPrice;
    private double shopKDF;
    private double shopXJ;
    private double shopZJ;
    private double shopXFK;
    /**
     * These four parts are kept separately from SHDZ and are never joined into it, so callers must
     * update both if both are used.
     */
    private String province;
    private String city;
    private String county;
    private String detailedAddress;
    private String DZdbid;
    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public long getCJSJ() {
        return CJSJ;
    }

    public void setCJSJ(long CJSJ) {
        this.CJSJ = CJSJ;
    }

    public long getFKSJ() {
        return FKSJ;
    }

    public void setFKSJ(long FKSJ) {
        this.FKSJ = FKSJ;
    }

    public long getFHSJ() {
        return FHSJ;
    }

    public void setFHSJ(long FHSJ) {
        this.FHSJ = FHSJ;
    }

    public long getCJiaoSJ() {
        return CJiaoSJ;
    }

    public void setCJiaoSJ(long CJiaoSJ) {
        this.CJiaoSJ = CJiaoSJ;
    }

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

    public int getRrbMoney() {
        return rrbMoney;
    }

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
     * The parameter differs from the field only in case, so the assignment needs no this. Under
     * JavaBeans naming, this accessor pair gives the property shopdbid, while getCJSJ keeps CJSJ
     * because its first two letters are uppercase.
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
     * Like every setter here, this accepts null or any string and stores it unchanged.
     */
    public void setDZdbid(String DZdbid) {
        this.DZdbid = DZdbid;
    }
}
